// Stand-in for Architectury's Platform: the side is -Denv, CLIENT when unset.
package dev.architectury.platform;

import dev.architectury.utils.Env;

public final class Platform {
    public static Env getEnvironment() {
        return Env.valueOf(System.getProperty("env", "CLIENT"));
    }
}
