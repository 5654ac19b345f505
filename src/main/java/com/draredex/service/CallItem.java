package com.draredex.service;

/**
 * One call known to the service: its engine call id, the other party and when it was added.
 */
public class CallItem {
    public final String callId;
    public final String userId;
    public final String number;
    public final String name;
    public final boolean incoming;
    public final boolean pbx;
    /**
     * Wall-clock milliseconds at construction. No argument is checked, so any field may be null.
     */
    public final long startedAt = System.currentTimeMillis();

    public CallItem(String callId, String userId, String number, String name, boolean incoming, boolean pbx) {
        this.callId = callId;
        this.userId = userId;
        this.number = number;
        this.name = name;
        this.incoming = incoming;
        this.pbx = pbx;
    }
}
