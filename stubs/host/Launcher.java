// Stand-in for the game: loads the mod, fires its events and runs each typed line as a command.
package host;

import com.mojang.brigadier.CommandDispatcher;
import com.quanetro.memorysweep.forge.MemorySweepForge;
import dev.architectury.event.events.client.ClientLifecycleEvent;
import dev.architectury.event.events.client.ClientPlayerEvent;
import dev.architectury.event.events.common.CommandRegistrationEvent;
import dev.architectury.event.events.common.LifecycleEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;

import java.util.Scanner;

public final class Launcher {
    public static void main(String[] args) {
        new MemorySweepForge();
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        CommandRegistrationEvent.EVENT.invoke(listener -> listener.register(dispatcher, null, null));
        ClientPlayerEvent.CLIENT_PLAYER_JOIN.invoke(listener -> listener.accept(new LocalPlayer()));
        ClientLifecycleEvent.CLIENT_STARTED.invoke(listener -> listener.accept(null));
        LifecycleEvent.SERVER_STARTED.invoke(listener -> listener.accept(null));
        // One permission level from -Dlevel, 0 when unset, serves every line, unlike the game's
        // per-sender levels.
        CommandSourceStack source = new CommandSourceStack(Integer.getInteger("level", 0));
        Scanner input = new Scanner(System.in);
        while (input.hasNextLine()) {
            try {
                dispatcher.execute(input.nextLine().trim(), source);
            } catch (IllegalArgumentException e) {
                System.out.println(e.getMessage());
            }
        }
        ClientPlayerEvent.CLIENT_PLAYER_QUIT.invoke(listener -> listener.accept(null));
        ClientLifecycleEvent.CLIENT_STOPPING.invoke(listener -> listener.accept(null));
        LifecycleEvent.SERVER_STOPPED.invoke(listener -> listener.accept(null));
    }
}
