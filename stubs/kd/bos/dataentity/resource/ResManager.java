// Stand-in for the platform's resource manager: no resource bundles here, so each text is its own.
package kd.bos.dataentity.resource;

public class ResManager {
    public static String loadKDString(String text, String key, String project, Object... args) {
        return text;
    }
}
