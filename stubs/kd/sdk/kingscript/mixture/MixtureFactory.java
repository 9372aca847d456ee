// Stand-in for the mixture engine: runs the plug-in's script in a script scope and returns its plugin.
package kd.sdk.kingscript.mixture;

import kd.bos.entity.EntityMetadataCache;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.script.ScriptExecutor;

public class MixtureFactory {
    private static final Log log = LogFactory.getLog(MixtureFactory.class);

    /**
     * 没有脚本时返回 null
     */
    @SuppressWarnings("unchecked")
    public static <T> T createMixtureProxy(PluginMixtureProxy proxy) {
        String script = EntityMetadataCache.getPluginScripts(proxy.getClassName());
        if (script == null) {
            return null;
        }
        if (proxy.isDebug()) {
            log.info("mixture plugin " + proxy.getClassName());
        }
        ScriptExecutor executor = ScriptExecutor.getOrCreate();
        executor.begin();
        executor.exec(script);
        return (T) executor.getContext().get("plugin");
    }
}
