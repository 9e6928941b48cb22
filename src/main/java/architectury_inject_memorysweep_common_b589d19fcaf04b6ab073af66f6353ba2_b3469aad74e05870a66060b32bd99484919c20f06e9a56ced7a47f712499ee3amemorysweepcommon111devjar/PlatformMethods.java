/*
 * Reports the platform this build targets, always returning the fixed string "forge".
 */
package architectury_inject_memorysweep_common_b589d19fcaf04b6ab073af66f6353ba2_b3469aad74e05870a66060b32bd99484919c20f06e9a56ced7a47f712499ee3amemorysweepcommon111devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "forge";
    }
}
