// Stand-in for the script engine's project settings: auto debug from the system property kingscript.autodebug.
package kd.bos.script;

public class ProjectInitializerManager {
    public static boolean getEngineAutoDebug() {
        return Boolean.getBoolean("kingscript.autodebug");
    }
}
