// Stand-in for the Smaato SDK's reactive flow type of the same name (com.smaato.sdk.core.flow), which no registry serves.
package com.smaato.sdk.core.flow;

final class FlowPlugins {
    private FlowPlugins() {
    }

    /** An error that can no longer be delivered downstream: reported, not thrown. */
    static void onError(Throwable t) {
        t.printStackTrace();
    }
}
