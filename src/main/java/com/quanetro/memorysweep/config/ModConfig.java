/*
 * Settings read through AutoConfig from the file named by the mod id: a top-level memorySweep
 * switch plus a nested BaseCfg holding silent and the sweep threshold. get() returns the instance
 * held for this class, so it works only after the class is registered.
 */
package com.quanetro.memorysweep.config;

import com.quanetro.memorysweep.MemorySweep;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;

@Config(name = MemorySweep.MOD_ID)
public class ModConfig implements ConfigData {
    public boolean memorySweep = true;

    public BaseCfg baseCfg = new BaseCfg();

    public static class BaseCfg {
        public boolean silent = false;
        // Percent of the maximum heap in use above which the automatic sweep collects
        public int minMemoryUsage = 75;
    }

    public static ModConfig get() {
        return AutoConfig.getConfigHolder(ModConfig.class).getConfig();
    }
}
