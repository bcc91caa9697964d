// Stand-in for the Smaato SDK's reactive flow type of the same name (com.smaato.sdk.core.flow), which no registry serves.
package com.smaato.sdk.core.flow;

final class Exceptions {
    private Exceptions() {
    }

    /** Rethrows the errors that no flow may swallow. */
    static void throwIfFatal(Throwable t) {
        if (t instanceof VirtualMachineError) throw (VirtualMachineError) t;
        if (t instanceof LinkageError) throw (LinkageError) t;
    }
}
