// Stand-in for the platform's script scope: its variables, and the classes scripts may create.
package kd.bos.script;

import javax.script.Bindings;

import jdk.dynalink.beans.StaticClass;
import kd.bos.script.annotations.KSObject;

public class ScriptContext {
    private final Bindings bindings;

    ScriptContext(Bindings bindings) {
        this.bindings = bindings;
    }

    /**
     * 把类绑定为脚本可 new 的类型，名称取 @KSObject 的 name，没有时取类的简单名
     */
    public void require(String className) {
        try {
            Class<?> type = Class.forName(className, true, Thread.currentThread().getContextClassLoader());
            KSObject ksObject = type.getAnnotation(KSObject.class);
            String name = ksObject != null && !ksObject.name().isEmpty() ? ksObject.name() : type.getSimpleName();
            bindings.put(name, StaticClass.forClass(type));
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public Object get(String name) {
        return bindings.get(name);
    }

    Bindings getBindings() {
        return bindings;
    }
}
