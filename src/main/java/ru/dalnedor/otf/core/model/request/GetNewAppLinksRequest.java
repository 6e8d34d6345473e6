/*
 * Request body with only the inherited platform type and app id; toString logs the app id.
 */
package ru.dalnedor.otf.core.model.request;

public class GetNewAppLinksRequest extends BaseRequest {
    @Override
    public String toString() {
        return "GetNewAppLinks called with appID: " + appID;
    }
}
