/*
 * Drives the mod end to end through the stub events. It writes a config with threshold 0, builds
 * the mod and registers its command into a local dispatcher. It runs the command as a client and
 * has it refused to a level-1 server source, then fires player join, client start and client stop.
 * Command feedback and player chat share one queue read in arrival order, and the test ends by
 * checking that no Timer thread is left.
 */
package com.quanetro.memorysweep;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.mojang.brigadier.CommandDispatcher;
import com.quanetro.memorysweep.forge.MemorySweepForge;
import dev.architectury.event.events.client.ClientLifecycleEvent;
import dev.architectury.event.events.client.ClientPlayerEvent;
import dev.architectury.event.events.common.CommandRegistrationEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import org.junit.Test;

public class MemorySweepTest {
    /**
     * Either decimal separator is accepted, so both 3.25GB and 3,25GB match.
     */
    private static final String GB = "\\d+[.,]\\d\\dGB";
    private static final String START = "Sweeping memory: heap " + GB + ", system " + GB + " in use";
    private static final String END = "Memory swept: heap " + GB + ", system " + GB + " in use";

    // Feedback and chat, in order; null when none comes in time
    private final BlockingQueue<String> messages = new LinkedBlockingQueue<>();

    private String next() throws InterruptedException {
        // Waits up to 30 seconds. On timeout the null makes the caller's matches throw
        // NullPointerException, so the test fails instead of hanging.
        return messages.poll(30, TimeUnit.SECONDS);
    }

    @Test
    public void commandAndAutomaticSweep() throws Exception {
        // The file must exist before the mod is built, because the stub serializer reads it only
        // when AutoConfig.register runs. Without it the defaults, with threshold 75, would be
        // written instead.
        Files.writeString(Files.createDirectories(Path.of("config")).resolve("memorysweep.json5"), "{ baseCfg: { minMemoryUsage: 0 } }");
        new MemorySweepForge();
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        CommandRegistrationEvent.EVENT.invoke(listener -> listener.register(dispatcher, null, null));

        // On a client anyone may sweep, on a server level 2 is needed
        dispatcher.execute("memorysweep", new CommandSourceStack(0) {
            @Override
            public void m_243053_(Component message) {
                messages.add(message.text());
            }
        });
        assertTrue(next().matches(START));
        assertTrue(next().matches(END));
        // The stub Platform reads this property as the side, and clearing it returns the later
        // steps to CLIENT.
        System.setProperty("env", "SERVER");
        // The stub dispatcher reports the level-1 source's unmet requirement as
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> dispatcher.execute("memorysweep", new CommandSourceStack(1)));
        System.clearProperty("env");

        // A player joins, the client starts; the file's minMemoryUsage of 0 makes the sweep collect
        ClientPlayerEvent.CLIENT_PLAYER_JOIN.invoke(listener -> listener.accept(new LocalPlayer() {
            @Override
            public void m_213846_(Component message) {
                messages.add(message.text());
            }
        }));
        ClientLifecycleEvent.CLIENT_STARTED.invoke(listener -> listener.accept(null));
        assertTrue(next().matches(START));
        assertTrue(next().matches(END));
        ClientLifecycleEvent.CLIENT_STOPPING.invoke(listener -> listener.accept(null));
        // The sweep's and the sampling's timer threads both end
        Thread.sleep(1000);
        assertTrue(Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> thread.getName().startsWith("Timer")));
    }
}
