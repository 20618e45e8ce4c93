package com.hm.base.android.mob.service;

/**
 * A failed service call: a code and a message.
 */
public class ApiException extends Exception {

    /**
     * In the shown code, 1 means an unreachable server and 5 a parse failure; any other code is
     * the HTTP status.
     */
    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
