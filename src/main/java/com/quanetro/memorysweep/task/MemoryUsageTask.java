/*
 * Each run adds one heap-use sample to a running sum. On the fifth run the task cancels its own
 * schedule and counts the latch down, so a thread waiting on the latch can then read the mean.
 * Both methods lock the task, which keeps the sum and the count in step.
 */
package com.quanetro.memorysweep.task;

import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

public class MemoryUsageTask extends TimerTask {
    private static final int SAMPLES = 5;

    private final CountDownLatch latch;
    private double total;
    private int count;

    public MemoryUsageTask(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public synchronized void run() {
        Runtime runtime = Runtime.getRuntime();
        // Heap in use as a fraction of the maximum heap
        total += (double) (runtime.totalMemory() - runtime.freeMemory()) / runtime.maxMemory();
        // For example, samples of 0.5, 0.6, 0.7, 0.8 and 0.9 sum to 3.5, so getAverageUsage
        // returns 0.7.
        if (++count == SAMPLES) {
            cancel();
            latch.countDown();
        }
    }

    // Mean of the samples taken so far, 0 before the first
    public synchronized double getAverageUsage() {
        return count == 0 ? 0 : total / count;
    }
}
