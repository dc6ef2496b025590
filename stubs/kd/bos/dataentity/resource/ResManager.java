/*
 * Stand-in for the host platform's resource manager: it has no translations, so every text comes
 * back as the caller wrote it.
 */
package kd.bos.dataentity.resource;

public class ResManager {
    public static String loadKDString(String text, String key, String project, Object... args) {
        return text;
    }
}
