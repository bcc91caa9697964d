/*
 * Set-backed package whitelist with a shared DEFAULT instance that is filled once with fixed keyed
 * package names when the class is initialized. Lookups and additions go straight to a HashSet, and
 * replacePackages swaps the whole contents. Because DEFAULT is public and mutable, an add or
 * replace made through it is seen by every user of DEFAULT.
 */
package com.smart.cleaner.data.memorymodel;

import com.smart.cleaner.KeyedStrings;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class DefaultPackageWhitelist implements PackageWhitelist {

    public static final DefaultPackageWhitelist DEFAULT;

    static {
        DEFAULT = new DefaultPackageWhitelist();
        // The names are built in a temporary set and handed over with replacePackages, so
        // identical names collapse to one entry.
        Set<String> protectedApps = new HashSet<>();
        protectedApps.add(KeyedStrings.decrypt(""));
        protectedApps.add(KeyedStrings.decrypt(""));
        protectedApps.add(KeyedStrings.decrypt(""));
        protectedApps.add(KeyedStrings.decrypt(""));
        protectedApps.add(KeyedStrings.decrypt(""));
        protectedApps.add(KeyedStrings.decrypt(""));
        protectedApps.add(KeyedStrings.decrypt(""));
        protectedApps.add(KeyedStrings.decrypt(""));
        protectedApps.add(KeyedStrings.decrypt(""));
        protectedApps.add(KeyedStrings.decrypt(""));
        protectedApps.add(KeyedStrings.decrypt(""));
        protectedApps.add(KeyedStrings.decrypt(""));
        protectedApps.add(KeyedStrings.decrypt(""));
        protectedApps.add(KeyedStrings.decrypt(""));
        protectedApps.add(KeyedStrings.decrypt(""));
        protectedApps.add(KeyedStrings.decrypt(""));
        protectedApps.add(KeyedStrings.decrypt(""));
        protectedApps.add(KeyedStrings.decrypt(""));
        protectedApps.add(KeyedStrings.decrypt(""));
        protectedApps.add(KeyedStrings.decrypt(""));
        protectedApps.add(KeyedStrings.decrypt(""));
        protectedApps.add(KeyedStrings.decrypt(""));
        DEFAULT.replacePackages(protectedApps);
    }

    /**
     * Instance field initializers run inside the constructor, so this set already exists when the
     * static block above calls replacePackages, even though it is declared later.
     */
    private Set<String> packages = new HashSet<>();

    @Override
    public boolean contains(String pkg) {
        return packages.contains(pkg);
    }

    @Override
    public void add(String pkg) {
        packages.add(pkg);
    }

    /**
     * Clears first and then copies the elements, so later changes to the argument collection do
     * not reach this whitelist; a null argument fails after the clear and leaves the whitelist
     * empty.
     */
    public void replacePackages(Collection<String> packages) {
        this.packages.clear();
        this.packages.addAll(packages);
    }
}
