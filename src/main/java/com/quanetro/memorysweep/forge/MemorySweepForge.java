/*
 * Forge builds this class for the mod id, and its constructor only runs MemorySweep.init.
 */
package com.quanetro.memorysweep.forge;

import com.quanetro.memorysweep.MemorySweep;

import net.minecraftforge.fml.common.Mod;

@Mod(MemorySweep.MOD_ID)
public final class MemorySweepForge {
    public MemorySweepForge() {
        MemorySweep.init();
    }
}
