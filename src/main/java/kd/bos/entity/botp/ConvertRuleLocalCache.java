package kd.bos.entity.botp;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 转换规则的 JVM 缓存
 */
public class ConvertRuleLocalCache {
    /**
     * Shared by every thread. ConcurrentHashMap rejects null keys and values, which is why a null
     * rule is removed rather than put.
     */
    private static final Map<String, ConvertRuleElement> rules = new ConcurrentHashMap<>();

    public static ConvertRuleElement getConvertRule(String id) {
        return rules.get(id);
    }

    /**
     * Only the ids found in the cache appear in the returned map.
     */
    public static Map<String, ConvertRuleElement> getConvertRules(String[] ids) {
        // Sized for every id. A null array or a null id throws.
        Map<String, ConvertRuleElement> found = new HashMap<>(ids.length);
        for (String id : ids) {
            ConvertRuleElement rule = rules.get(id);
            if (rule != null) {
                found.put(id, rule);
            }
        }
        return found;
    }

    /**
     * A null rule removes the id from the cache.
     */
    public static void putConvertRule(String id, ConvertRuleElement rule) {
        if (rule == null) {
            rules.remove(id);
        } else {
            rules.put(id, rule);
        }
    }

    public static void clearAllConvertRuleCache() {
        rules.clear();
    }
}
