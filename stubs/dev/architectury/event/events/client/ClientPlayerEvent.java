// Stand-in for Architectury's ClientPlayerEvent.
package dev.architectury.event.events.client;

import dev.architectury.event.Event;
import net.minecraft.client.player.LocalPlayer;

import java.util.function.Consumer;

public interface ClientPlayerEvent {
    Event<Consumer<LocalPlayer>> CLIENT_PLAYER_JOIN = new Event<>();
    Event<Consumer<LocalPlayer>> CLIENT_PLAYER_QUIT = new Event<>();
}
