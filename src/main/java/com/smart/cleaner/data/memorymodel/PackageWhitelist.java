/*
 * Minimal whitelist contract: test a package name for membership, or add one.
 */
package com.smart.cleaner.data.memorymodel;

public interface PackageWhitelist {

    boolean contains(String pkg);

    void add(String pkg);

}
