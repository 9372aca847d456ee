/*
 * Keeps a static, thread-safe registry from key to a default text and a type. Values are resolved
 * again on every get, so a system property set at any time takes effect at the next read.
 */
package kd.bos.entity.botp.mc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 转换运行参数：按键登记缺省文本与类型，读取时取同名系统属性，没有则取缺省文本
 */
public class BotpMCParam {
    private static final Map<String, Param> params = new ConcurrentHashMap<>();

    public static void register(String key, String defaultValue, Class<?> type) {
        // Registering a key again replaces its default and type.
        params.put(key, new Param(defaultValue, type));
    }

    /**
     * The text read as the registered type: Integer, Boolean, or else the text itself; null for an
     * unregistered key.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key) {
        Param param = params.get(key);
        if (param == null) {
            return null;
        }
        // For example, after register("x", "5", Integer.class), get("x") gives 5, or 7 when the
        // JVM runs with -Dx=7.
        String text = System.getProperty(key, param.defaultValue);
        if (param.type == Integer.class) {
            // Integer.valueOf throws NumberFormatException for text that is not a number.
            // Boolean.valueOf gives true only for "true", ignoring case.
            return (T) Integer.valueOf(text);
        } else if (param.type == Boolean.class) {
            return (T) Boolean.valueOf(text);
        }
        // For any other registered type, the raw String is returned. Because the cast is
        // unchecked, a caller that assigns it to another type gets a ClassCastException there.
        return (T) text;
    }

    private static class Param {
        private final String defaultValue;
        private final Class<?> type;

        Param(String defaultValue, Class<?> type) {
            this.defaultValue = defaultValue;
            this.type = type;
        }
    }
}
