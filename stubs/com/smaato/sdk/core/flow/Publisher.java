// Stand-in for the Smaato SDK's reactive flow type of the same name (com.smaato.sdk.core.flow), which no registry serves.
package com.smaato.sdk.core.flow;

import androidx.annotation.NonNull;

public interface Publisher<T> {
    void subscribe(@NonNull Subscriber<? super T> s);
}
