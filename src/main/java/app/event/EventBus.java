package app.event;

import java.util.concurrent.Executor;

public interface EventBus {

    <T> void subscribe(Class<T> clazz, EventListener<? super T> listener);

    <T> void subscribeOn(Class<T> clazz, Executor executor, EventListener<? super T> listener);
}
