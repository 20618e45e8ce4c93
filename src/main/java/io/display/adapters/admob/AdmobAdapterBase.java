package io.display.adapters.admob;

import io.display.sdk.A_2;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdmobAdapterBase {

    public String appId;
    public String placementId;
    public A_2 sdk;

    // Reads the app id and placement id from the mediation server parameter JSON.
    protected void loadConfig(String json) {
        // On malformed JSON or a missing key the stack trace is printed and nothing is thrown; any
        // id not yet read keeps its previous value.
        try {
            JSONObject obj = new JSONObject(json);
            this.appId = obj.getString("appid");
            this.placementId = obj.getString("placementid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
