// Stand-in for the Smaato SDK's reactive flow type of the same name (com.smaato.sdk.core.flow), which no registry serves.
package com.smaato.sdk.core.flow;

import androidx.annotation.NonNull;

public abstract class Flow<T> implements Publisher<T> {

    @Override
    public final void subscribe(@NonNull Subscriber<? super T> s) {
        subscribeActual(s);
    }

    abstract void subscribeActual(@NonNull Subscriber<? super T> s);
}
