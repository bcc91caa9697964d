/*
 * Applies a mapping function to each item a source publisher emits and passes the results to a
 * downstream subscriber. Subscribing to the flow subscribes the source with a MapSubscriber. That
 * subscriber hands itself to the downstream as its subscription, passes request and cancel
 * upstream, and stops delivering after cancellation, completion or a mapper failure.
 */
package com.smaato.sdk.core.flow;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

class MapFlow<T, U> extends Flow<U> {
    private final Publisher<T> source;
    private final Function1<? super T, ? extends U> mapper;

    MapFlow(Publisher<T> source, Function1<? super T, ? extends U> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    void subscribeActual(@NonNull Subscriber<? super U> s) {
        source.subscribe(new MapSubscriber<>(s, mapper));
    }

    /**
     * Acts both as the source's subscriber and as the subscription seen by the downstream, so
     * downstream requests and cancels go through it to the upstream subscription.
     */
    private static class MapSubscriber<T, U> implements Subscriber<T>, Subscription {

        private final Subscriber<? super U> downstream;
        private final AtomicReference<Subscription> subscription = new AtomicReference<>();
        private final AtomicLong requested = new AtomicLong();
        private final Function1<? super T, ? extends U> mapper;

        /**
         * These two flags gate every later signal: once either is set, onNext and onComplete do
         * nothing and onError is diverted.
         */
        private volatile boolean cancelled;
        private volatile boolean completed;

        MapSubscriber(Subscriber<? super U> downstream, Function1<? super T, ? extends U> mapper) {
            this.downstream = downstream;
            this.mapper = mapper;
        }

        @Override
        public void cancel() {
            SubscriptionHelper.cancel(subscription);
            cancelled = true;
        }

        @Override
        public void onComplete() {
            if (!cancelled && !completed) {
                downstream.onComplete();
                completed = true;
            }
        }

        @Override
        public void onError(@NonNull Throwable t) {
            if (!cancelled && !completed) {
                downstream.onError(t);
                completed = true;
            } else {
                // An error arriving after cancel or termination goes to FlowPlugins.onError so it
                // is not silently lost.
                FlowPlugins.onError(t);
            }
        }

        @Override
        public void onNext(@NonNull T t) {
            if (!cancelled && !completed) {
                final U value;
                try {
                    value = mapper.apply(t);
                } catch (Throwable error) {
                    // Cancels upstream before signalling onError so the source stops sending, and
                    // the completed flag then drops any items already in flight.
                    Exceptions.throwIfFatal(error);
                    SubscriptionHelper.cancel(subscription);
                    downstream.onError(error);
                    completed = true;
                    return;
                }
                downstream.onNext(value);
                // Keeps the requested count in step with delivery: request(3) adds 3, and each
                // mapped item delivered subtracts 1.
                SubscriptionHelper.produced(requested, 1);
            }
        }

        @Override
        public void onSubscribe(@NonNull Subscription s) {
            // Only the first subscription is accepted, so the downstream's onSubscribe is called
            // at most once.
            if (SubscriptionHelper.setOnce(subscription, s)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void request(long n) {
            // Invalid amounts are handled by validate and never reach the upstream.
            if (SubscriptionHelper.validate(downstream, n)) {
                SubscriptionHelper.addRequested(requested, n);
                subscription.get().request(n);
            }
        }
    }
}
