// Stand-in for the platform's multi-language text: texts by locale key, the current locale being zh_CN.
package kd.bos.dataentity.entity;

import java.util.HashMap;

public class LocaleString extends HashMap<String, String> {
    private static final long serialVersionUID = 1L;

    /**
     * 当前语言，此处没有用户上下文，固定为中文
     */
    public static final String CURRENT_LOCALE = "zh_CN";

    public LocaleString() {
    }

    public LocaleString(String text) {
        put(CURRENT_LOCALE, text);
    }

    public String getLocaleValue() {
        return get(CURRENT_LOCALE);
    }

    @Override
    public String toString() {
        return getLocaleValue();
    }
}
