package com.obrivio.impl.model;

public class ReferrerRecord {
    public final long time;
    public final String packageName;

    public ReferrerRecord(long time, String packageName) {
        this.time = time;
        this.packageName = packageName;
    }

    /** The 13-digit time followed by the package name. */
    @Override
    public String toString() {
        return time + packageName;
    }
}
