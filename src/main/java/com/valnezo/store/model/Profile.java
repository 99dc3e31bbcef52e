/*
 * Holds the newest package's guid and the count of new packages, filled in through setProfile and
 * setStatus.
 */
package com.valnezo.store.model;

/** The store's record of what is new: the guid of the newest package and how many are new. */
public class Profile {
    private String guid;
    private int count;

    public String getGuid() {
        return guid;
    }

    public void setProfile(String guid) {
        this.guid = guid;
    }

    public int getCount() {
        return count;
    }

    public void setStatus(int count) {
        this.count = count;
    }
}
