// Stand-in for Forge's EventBus: one bus per event type, listeners called in order.
package net.minecraftforge.eventbus.api.bus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public final class EventBus<T> {
    private static final Map<Class<?>, EventBus<?>> BUSES = new HashMap<>();
    private final List<Consumer<T>> listeners = new ArrayList<>();

    /**
     * Asking twice for the same type gives the same bus, so the type's BUS field and a bus made
     * with create share their listeners.
     */
    @SuppressWarnings("unchecked")
    public static <T> EventBus<T> create(Class<T> type) {
        return (EventBus<T>) BUSES.computeIfAbsent(type, key -> new EventBus<>());
    }

    public void addListener(Consumer<T> listener) {
        listeners.add(listener);
    }

    /**
     * Returns whether a cancellable event ended cancelled.
     */
    public boolean post(T event) {
        for (Consumer<T> listener : listeners) {
            listener.accept(event);
        }
        return event instanceof Cancellable cancellable && cancellable.isCanceled();
    }

    public interface Cancellable {
        boolean isCanceled();
    }
}
