// Stand-in for Minecraft's Util.
package net.minecraft;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;

public final class Util {
    public static ExecutorService m_183992_() {
        return ForkJoinPool.commonPool();
    }
}
