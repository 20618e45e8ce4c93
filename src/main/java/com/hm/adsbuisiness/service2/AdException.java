package com.hm.adsbuisiness.service2;

/**
 * A failed ad call: the placement or unit id, the network it went to, and what went wrong.
 */
public class AdException extends Exception {

    private final String id;
    private final String source;
    /**
     * Optional; it stays null, and prints as null, until setDetail is called.
     */
    private String detail;

    public AdException(String id, String source, String msg) {
        super(msg);
        this.id = id;
        this.source = source;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    @Override
    public String toString() {
        return "AdException{id=" + id + ", source=" + source + ", msg=" + getMessage() + ", detail=" + detail + '}';
    }
}
