// Stand-in for Architectury's CommandRegistrationEvent.
package dev.architectury.event.events.common;

import com.mojang.brigadier.CommandDispatcher;
import dev.architectury.event.Event;
import net.minecraft.commands.CommandSourceStack;

@FunctionalInterface
public interface CommandRegistrationEvent {
    Event<CommandRegistrationEvent> EVENT = new Event<>();

    /**
     * Registry and selection are Object here, unlike Architectury.
     */
    void register(CommandDispatcher<CommandSourceStack> dispatcher, Object registry, Object selection);
}
