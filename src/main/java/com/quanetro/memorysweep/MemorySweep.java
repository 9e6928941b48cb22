/*
 * Adds a command that frees memory on request and, when the config enables it, a repeating
 * background check that runs garbage collection only when memory usage is high. init registers the
 * config with AutoConfig before any ModConfig.get() call here. The command measures heap and
 * system memory, collects twice one second apart, and reports before and after figures. The timer
 * starts on client or server start and averages samples from MemoryUsageTask. It messages the
 * local player, who is tracked through join and quit events.
 */
package com.quanetro.memorysweep;

import com.mojang.logging.LogUtils;
import com.quanetro.memorysweep.config.ModConfig;
import com.quanetro.memorysweep.task.MemoryUsageTask;

import dev.architectury.event.events.client.ClientLifecycleEvent;
import dev.architectury.event.events.client.ClientPlayerEvent;
import dev.architectury.event.events.common.CommandRegistrationEvent;
import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.platform.Platform;
import dev.architectury.utils.Env;

import java.lang.management.ManagementFactory;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.autoconfig.serializer.JanksonConfigSerializer;

import net.minecraft.Util;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.Commands;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;

public final class MemorySweep {
    public static final String MOD_ID = "memorysweep";
    /**
     * Formats gigabyte figures with two decimals, so 1.5 prints as "1.50".
     */
    public static final DecimalFormat df = new DecimalFormat("#0.00");

    // The player (CLIENT only)
    public static LocalPlayer player = null;

    public static void init() {
        AutoConfig.register(ModConfig.class, JanksonConfigSerializer::new);

        // Register command
        CommandRegistrationEvent.EVENT.register((dispatcher, registry, selection) -> dispatcher.register(Commands.m_82127_(MOD_ID)
                .requires(source -> {
                    // On a client any source passes, since level 0 is required. Elsewhere the
                    // source needs level 2.
                    int requiredPermission = (Platform.getEnvironment() == Env.CLIENT) ? 0 : 2; // Allow players to use command
                    return source.m_6761_(requiredPermission);
                })
                .executes(context -> {
                    // Execute the GC operation asynchronously
                    Util.m_183992_().submit(() -> {
                        try {
                            // Fetch the Language instance
                            Language language = Language.m_128107_();

                            double usageBefore = getMemoryUsage();
                            double systemUsageBefore = getSystemMemoryUsage();
                            // Use the current language to fetch the appropriate translation
                            String startText = language.m_6834_("memorysweep.gc.start")
                                    .formatted(df.format(usageBefore), df.format(systemUsageBefore));

                            context.getSource().m_243053_(Component.m_237113_(startText));
                            // Collecting twice with a pause between gives objects released by the
                            // first pass time to be reclaimed by the second.
                            System.gc(); // Call Garbage Collection
                            Thread.sleep(1000);
                            System.gc(); // Call Garbage Collection

                            double usageAfter = getMemoryUsage();
                            double systemUsageAfter = getSystemMemoryUsage();
                            String endText = language.m_6834_("memorysweep.gc.end")
                                    .formatted(df.format(usageAfter), df.format(systemUsageAfter));

                            context.getSource().m_243053_(Component.m_237113_(endText));
                            LogUtils.getLogger().info("MemorySweep: Garbage Collection executed.");
                        } catch (InterruptedException e) {
                            // Restores the interrupt flag so the executor can still see that the
                            // thread was interrupted.
                            Thread.currentThread().interrupt();
                        }
                    });

                    // Returns at once, before the submitted collection has finished.
                    return 0;
                }))
        );

        // The flag is read only once, during init, so changing it later does not add or remove the
        // timers.
        if (ModConfig.get().memorySweep) {
            // Register lifecycle event CLIENT
            if (Platform.getEnvironment() == Env.CLIENT) {
                ClientPlayerEvent.CLIENT_PLAYER_JOIN.register(newPlayer -> player = newPlayer);

                ClientPlayerEvent.CLIENT_PLAYER_QUIT.register(oldPlayer -> player = null);

                // The lambdas need an effectively final holder, and the timer only exists once the
                // start event fires.
                AtomicReference<Timer> timer = new AtomicReference<>();

                ClientLifecycleEvent.CLIENT_STARTED.register(minecraft -> timer.set(task()));

                ClientLifecycleEvent.CLIENT_STOPPING.register(minecraft -> timer.get().cancel());
            }

            // Register lifecycle event SERVER
            if (Platform.getEnvironment() == Env.SERVER) {
                AtomicReference<Timer> timer = new AtomicReference<>();
                LifecycleEvent.SERVER_STARTED.register(server -> timer.set(task()));

                LifecycleEvent.SERVER_STOPPED.register(server -> timer.get().cancel());
            }
        }
    }

    /**
     * Each call starts a new java.util.Timer on its own thread and returns it so the caller can
     * cancel it at shutdown.
     */
    public static Timer task() {
        Timer timer = new Timer();

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                try {
                    Boolean silent = ModConfig.get().baseCfg.silent;

                    // Fetch the Language instance
                    Language language = Language.m_128107_();

                    // Chat output needs a joined player and silent mode off. Logging below happens
                    // either way.
                    if (player != null && !silent) {
                        String startText = language.m_6834_("memorysweep.gc.start")
                                .formatted(df.format(getMemoryUsage()), df.format(getSystemMemoryUsage()));
                        player.m_213846_(Component.m_237113_(startText));
                    }

                    CountDownLatch latch = new CountDownLatch(1);
                    Timer memoryTimer = new Timer();
                    MemoryUsageTask memoryTask = new MemoryUsageTask(latch);
                    // Takes a sample at once and then every second until MemoryUsageTask counts
                    // the latch down.
                    memoryTimer.scheduleAtFixedRate(memoryTask, 0, 1000);

                    try {
                        // Blocks this timer's only thread, so the next 10-second run waits until
                        // sampling ends.
                        latch.await();
                        memoryTimer.cancel();
                    } catch (InterruptedException e) {
                        memoryTimer.cancel();
                    }

                    double averageUsage = memoryTask.getAverageUsage();
                    // The config value is a percentage, so 80 becomes 0.80 before the comparison
                    // with the average.
                    if (averageUsage > ModConfig.get().baseCfg.minMemoryUsage / 100D) {
                        System.gc();
                        if (player != null && !silent) {
                            String endText = language.m_6834_("memorysweep.gc.end")
                                    .formatted(df.format(getMemoryUsage()), df.format(getSystemMemoryUsage()));
                            player.m_213846_(Component.m_237113_(endText));
                        }
                        LogUtils.getLogger().info("MemorySweep: Garbage Collection executed.");
                    } else {
                        if (player != null && !silent) {
                            String notgcText = language.m_6834_("memorysweep.gc.failed")
                                    .formatted(language.m_6834_("memorysweep.gc.failed.cause.not-gc"));
                            player.m_213846_(Component.m_237113_(notgcText));
                        }
                        // The logged figure is the current system memory usage from
                        // getSystemMemoryUsage, with "G" appended.
                        LogUtils.getLogger().info("MemorySweep: No Garbage Collection needed. Average memory usage: {}{}", df.format(getSystemMemoryUsage()), "G");
                    }
                } catch (Exception e) {
                    // Catching everything keeps the timer alive, because an exception escaping a
                    // TimerTask would end the Timer's thread and all later runs.
                    LogUtils.getLogger().error("MemorySweep encountered an unexpected error: ", e);
                }
            }
        };

        // Runs immediately and then with a 10000 ms delay measured from each run's start. Since
        // runs share one thread, a long run pushes the next one back.
        timer.schedule(task, 0L, 10000L);
        return timer;
    }

    private static double getMemoryUsage() {
        Runtime runtime = Runtime.getRuntime();
        // Heap in use is allocated minus free, in GiB: a 4 GiB total with 1 GiB free gives 3.00.
        return (runtime.totalMemory() - runtime.freeMemory()) / (1024.0 * 1024 * 1024);
    }

    private static double getSystemMemoryUsage() {
        // Only the com.sun.management variant of the bean has the physical memory size getters
        // used on the next line.
        com.sun.management.OperatingSystemMXBean osBean = (com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        // Physical memory in use across the whole machine, in GiB: 16 GiB total with 6 GiB free
        // gives 10.00.
        return (osBean.getTotalMemorySize() - osBean.getFreeMemorySize()) / (1024.0 * 1024 * 1024);
    }
}
