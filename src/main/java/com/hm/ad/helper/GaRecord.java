package com.hm.ad.helper;

/**
 * One analytics event that AdGaReporter posts to the app: category, action, label, and a value
 * that is -1 when the event carries none.
 */
public class GaRecord {

    /**
     * All fields except extra are final, so a record's event never changes after construction.
     */
    private final String category;
    private final String action;
    private final String label;
    private final long value;
    private Object extra;

    public GaRecord(String category, String action, String label) {
        // -1 means no value, so an event with a real value of -1 reads the same as one without.
        this(category, action, label, -1);
    }

    public GaRecord(String category, String action, String label, long value) {
        this.category = category;
        this.action = action;
        this.label = label;
        this.value = value;
    }

    public String getCategory() {
        return category;
    }

    public String getAction() {
        return action;
    }

    public String getLabel() {
        return label;
    }

    public long getValue() {
        return value;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }
}
