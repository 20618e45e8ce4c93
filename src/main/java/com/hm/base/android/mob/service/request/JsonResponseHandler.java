package com.hm.base.android.mob.service.request;

import com.hm.base.android.mob.service.ApiException;

import org.json.JSONObject;

/**
 * Parses a response body as a JSON object and hands it to handleResult.
 */
public abstract class JsonResponseHandler {

    public void parse(byte[] body) throws ApiException {
        try {
            // Any failure becomes ApiException code 5 carrying the original exception's text. This
            // covers malformed JSON, a null body and anything handleResult throws.
            handleResult(new JSONObject(new String(body, "UTF-8")));
        } catch (Exception e) {
            throw new ApiException(5, String.valueOf(e));
        }
    }

    protected abstract void handleResult(JSONObject json) throws Exception;
}
