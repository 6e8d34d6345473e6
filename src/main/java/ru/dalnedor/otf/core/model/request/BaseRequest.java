/*
 * Supplies the fields every subclass sends: a platform type fixed to "android" and the app id read
 * from App.Companion when each request object is constructed.
 */
package ru.dalnedor.otf.core.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ru.dalnedor.otf.App;

public class BaseRequest {
    @SerializedName("platform_type")
    @Expose
    protected String platformType = "android";
    @SerializedName("appID")
    @Expose
    protected String appID = App.Companion.getAppID();
}
