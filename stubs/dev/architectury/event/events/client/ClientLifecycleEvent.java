// Stand-in for Architectury's ClientLifecycleEvent.
package dev.architectury.event.events.client;

import dev.architectury.event.Event;

import java.util.function.Consumer;

public interface ClientLifecycleEvent {
    /**
     * Architectury passes the client, not Object.
     */
    Event<Consumer<Object>> CLIENT_STARTED = new Event<>();
    Event<Consumer<Object>> CLIENT_STOPPING = new Event<>();
}
