package com.smart.cleaner.data.memorymodel;

/**
 * A running process of an app service: its pid, its uid and the package it belongs to.
 */
public class ProcessEntry {

    public int pid;

    public int uid;

    private final String packageName;

    public ProcessEntry(int pid, int uid, String packageName) {
        this.pid = pid;
        this.uid = uid;
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
