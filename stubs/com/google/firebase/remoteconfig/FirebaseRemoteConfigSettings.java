package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase Remote Config's settings. The method names are the ones the app's code calls:
 * Builder.b = developer mode on/off, Builder.a = build, c = whether developer mode is on.
 */
public class FirebaseRemoteConfigSettings {

    private final boolean developerMode;

    private FirebaseRemoteConfigSettings(boolean developerMode) {
        this.developerMode = developerMode;
    }

    public boolean c() {
        return developerMode;
    }

    public static class Builder {

        private boolean developerMode;

        public Builder b(boolean enabled) {
            developerMode = enabled;
            return this;
        }

        public FirebaseRemoteConfigSettings a() {
            return new FirebaseRemoteConfigSettings(developerMode);
        }
    }
}
