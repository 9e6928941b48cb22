// Stand-in for Architectury's LifecycleEvent.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;

import java.util.function.Consumer;

public interface LifecycleEvent {
    /**
     * Architectury passes MinecraftServer, not Object.
     */
    Event<Consumer<Object>> SERVER_STARTED = new Event<>();
    Event<Consumer<Object>> SERVER_STOPPED = new Event<>();
}
