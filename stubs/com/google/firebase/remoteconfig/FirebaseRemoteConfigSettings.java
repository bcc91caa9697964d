package com.google.firebase.remoteconfig;

/** Stand-in for Firebase Remote Config's settings: whether developer mode is on. */
public class FirebaseRemoteConfigSettings {

    /**
     * Firebase relaxes fetch throttling in developer mode; this stub's fetch ignores it.
     */
    private final boolean developerMode;

    private FirebaseRemoteConfigSettings(boolean developerMode) {
        this.developerMode = developerMode;
    }

    public boolean isDeveloperModeEnabled() {
        return developerMode;
    }

    public static class Builder {

        private boolean developerMode;

        public Builder setDeveloperModeEnabled(boolean enabled) {
            developerMode = enabled;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(developerMode);
        }
    }
}
