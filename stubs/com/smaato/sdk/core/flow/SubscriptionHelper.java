// Stand-in for the Smaato SDK's reactive flow type of the same name (com.smaato.sdk.core.flow), which no registry serves.
package com.smaato.sdk.core.flow;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

final class SubscriptionHelper {
    private static final Subscription CANCELLED = new Subscription() {
        @Override
        public void request(long n) {
        }

        @Override
        public void cancel() {
        }
    };

    private SubscriptionHelper() {
    }

    static void cancel(AtomicReference<Subscription> ref) {
        Subscription current = ref.getAndSet(CANCELLED);
        if (current != null && current != CANCELLED) current.cancel();
    }

    static boolean setOnce(AtomicReference<Subscription> ref, Subscription s) {
        if (ref.compareAndSet(null, s)) return true;
        s.cancel();
        return false;
    }

    /** A request must be positive; otherwise the subscriber gets the error. */
    static boolean validate(Subscriber<?> subscriber, long n) {
        if (n > 0) return true;
        subscriber.onError(new IllegalArgumentException("request must be positive, was " + n));
        return false;
    }

    static void addRequested(AtomicLong requested, long n) {
        long current;
        do {
            current = requested.get();
            if (current == Long.MAX_VALUE) return;
        } while (!requested.compareAndSet(current, current + n < 0 ? Long.MAX_VALUE : current + n));
    }

    static void produced(AtomicLong requested, long n) {
        long current;
        do {
            current = requested.get();
            if (current == Long.MAX_VALUE) return;
        } while (!requested.compareAndSet(current, Math.max(0, current - n)));
    }
}
