/*
 * Parses a JSON response into a flag: 1 when the object has a result key, whatever its value,
 * otherwise 0, which is also the value before any response arrives.
 */
package com.hm.coolerx.response;

import com.hm.base.android.mob.service.request.JsonResponseHandler;

import org.json.JSONObject;

public class ResultCheckService extends JsonResponseHandler {

    private int result = 0;

    @Override
    protected void handleResult(JSONObject json) throws Exception {
        if (json.has("result")) {
            result = 1;
        } else {
            result = 0;
        }
    }

    public int getResult() {
        return result;
    }
}
