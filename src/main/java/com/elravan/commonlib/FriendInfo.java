package com.elravan.commonlib;

/**
 * A friend or extension looked up in the local friend table; the empty form means not found.
 */
public class FriendInfo {
    public boolean found;
    public boolean approved;
    public String name = "";
    public String cell = "";
    public String approve = "";
    public String nick = "";

    /**
     * Not-found form: both flags false and every string empty rather than null. The full
     * constructor stores its arguments as given.
     */
    public FriendInfo() {
    }

    public FriendInfo(boolean found, boolean approved, String name, String cell, String approve, String nick) {
        this.found = found;
        this.approved = approved;
        this.name = name;
        this.cell = cell;
        this.approve = approve;
        this.nick = nick;
    }
}
