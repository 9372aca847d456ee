// Stand-in for the platform's plug-in switches: kingscript.<key> as a system property, on by default.
package kd.bos.entity.plugin;

public class Plugin {
    public static boolean enableKingScript(String key) {
        return Boolean.parseBoolean(System.getProperty("kingscript." + key, "true"));
    }
}
