// Stand-in for the Smaato SDK's reactive flow type of the same name (com.smaato.sdk.core.flow), which no registry serves.
package com.smaato.sdk.core.flow;

public interface Function1<T, R> {
    R apply(T t);
}
