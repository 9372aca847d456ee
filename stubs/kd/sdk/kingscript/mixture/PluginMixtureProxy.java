// Stand-in for the mixture engine's plug-in proxy: the plug-in's class name and the debug switch.
package kd.sdk.kingscript.mixture;

import java.util.function.Supplier;

public class PluginMixtureProxy {
    private final String className;
    private final Supplier<Boolean> debug;

    public PluginMixtureProxy(String className, Supplier<Boolean> debug) {
        this.className = className;
        this.debug = debug;
    }

    public String getClassName() {
        return className;
    }

    public boolean isDebug() {
        return debug.get();
    }
}
