// Stand-in for the platform's script executor, on the Nashorn JavaScript engine: one per thread.
package kd.bos.script;

import java.util.function.Consumer;

import javax.script.ScriptEngine;
import javax.script.ScriptException;

import org.openjdk.nashorn.api.scripting.NashornScriptEngineFactory;

public class ScriptExecutor {
    private static final ThreadLocal<ScriptExecutor> executors = ThreadLocal.withInitial(ScriptExecutor::new);
    private final ScriptEngine engine = new NashornScriptEngineFactory().getScriptEngine();
    private Consumer<ScriptContext> initializer;
    private ScriptContext context;

    public static ScriptExecutor getOrCreate() {
        return executors.get();
    }

    /**
     * 初始化动作，每次 begin 时执行
     */
    public void init(Consumer<ScriptContext> initializer) {
        this.initializer = initializer;
    }

    /**
     * 开启新的脚本作用域
     */
    public void begin() {
        context = new ScriptContext(engine.createBindings());
        if (initializer != null) {
            initializer.accept(context);
        }
    }

    public void exec(String script) {
        try {
            engine.eval(script, context.getBindings());
        } catch (ScriptException e) {
            throw new IllegalStateException(e);
        }
    }

    public ScriptContext getContext() {
        return context;
    }

    public void end() {
        context = null;
    }
}
