/*
 * Builds a json-simple request body already holding the platform type and the application ID.
 */
package ru.dalnedor.otf.core.model;

import org.json.simple.JSONObject;

import ru.dalnedor.otf.App;

public class PostParams extends JSONObject {
    public PostParams() {
        super();
        put("platform_type",    "android");
        put("appID",    App.Companion.getAppID());
    }
}
