/*
 * Stores rule text, rule versions and per-pair id lists in Redis as plain string keys, split into
 * rule:, version: and ids: sub-prefixes. A single pooled client, created when the class loads,
 * serves every call. Single reads and writes use GET and SET, batch reads use MGET in key order,
 * batch writes use one MSET, and the full clear walks the keyspace with SCAN and deletes each
 * page.
 */
package kd.bos.entity.botp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import redis.clients.jedis.JedisPooled;
import redis.clients.jedis.params.ScanParams;
import redis.clients.jedis.resps.ScanResult;

/**
 * 转换规则的 Redis 缓存，所有键都在同一前缀下。Redis 地址取系统属性 redis.host 与 redis.port
 */
public class ConvertRuleRedisCache {
    private static final String PREFIX = "botp_convertrule:";
    private static final String RULE = PREFIX + "rule:";
    private static final String VERSION = PREFIX + "version:";
    private static final String IDS = PREFIX + "ids:";

    /**
     * Built once at class load, so the host and port properties must be set before first use.
     * Later changes to them have no effect.
     */
    private static final JedisPooled jedis = new JedisPooled(System.getProperty("redis.host", "localhost"),
            Integer.getInteger("redis.port", 6379));

    public static String getConvertRule(String id) {
        return jedis.get(RULE + id);
    }

    public static void putConvertRule(String id, String rule) {
        jedis.set(RULE + id, rule);
    }

    public static String getConvertRuleVersion(String id) {
        return jedis.get(VERSION + id);
    }

    public static void putConvertRuleVersion(String id, String version) {
        jedis.set(VERSION + id, version);
    }

    /**
     * One value per id, in the order of ids, null where Redis has none.
     */
    public static List<String> getConvertRuleVersions(String[] ids) {
        return mget(VERSION, ids);
    }

    /**
     * The id list of a bill pair, under the key "source_to_target".
     */
    public static String getConvertRuleIds(String sourceEntityNumber, String targetEntityNumber) {
        // For example, the pair ("a", "b") reads the key "botp_convertrule:ids:a_to_b".
        return jedis.get(IDS + idsKey(sourceEntityNumber, targetEntityNumber));
    }

    public static void putConvertRuleIds(String sourceEntityNumber, String targetEntityNumber, String ruleIds) {
        jedis.set(IDS + idsKey(sourceEntityNumber, targetEntityNumber), ruleIds);
    }

    /**
     * @param keys keys of the form "source_to_target"; one value per key, in order
     */
    public static List<String> batchGetConvertRuleIds(String[] keys) {
        // Only the ids: prefix is added, so callers must build each key with the same "_to_" form
        // that idsKey uses.
        return mget(IDS, keys);
    }

    public static void batchPutConvertRuleIds(Map<String, String> ruleIds) {
        // Sized for two slots per entry, because MSET takes keys and values alternately in one
        // flat array.
        List<String> keysAndValues = new ArrayList<>(ruleIds.size() * 2);
        for (Map.Entry<String, String> entry : ruleIds.entrySet()) {
            keysAndValues.add(IDS + entry.getKey());
            keysAndValues.add(entry.getValue());
        }
        jedis.mset(keysAndValues.toArray(new String[0]));
    }

    /**
     * 清除一条规则的文本与版本
     */
    public static void clearConvertRuleCache(String id) {
        // One DEL removes both keys. Redis ignores keys that do not exist.
        jedis.del(RULE + id, VERSION + id);
    }

    /**
     * 清除前缀下的所有键
     */
    public static void clearAllConvertRuleCache() {
        // The pattern limits the scan to this cache's keys. The count of 1000 is a per-page hint
        // to Redis, not a cap.
        ScanParams params = new ScanParams().match(PREFIX + "*").count(1000);
        String cursor = ScanParams.SCAN_POINTER_START;
        // SCAN starts from cursor "0" and returns "0" when the walk is complete, so the do-while
        // runs at least once and stops there.
        do {
            ScanResult<String> result = jedis.scan(cursor, params);
            // DEL needs at least one key, and a SCAN page can come back empty while the cursor is
            // not yet done.
            if (!result.getResult().isEmpty()) {
                jedis.del(result.getResult().toArray(new String[0]));
            }
            cursor = result.getCursor();
        } while (!ScanParams.SCAN_POINTER_START.equals(cursor));
    }

    private static String idsKey(String sourceEntityNumber, String targetEntityNumber) {
        // For example, "a" and "b" give "a_to_b". A null number prints as "null".
        return String.format("%s_to_%s", sourceEntityNumber, targetEntityNumber);
    }

    private static List<String> mget(String prefix, String[] keys) {
        // MGET needs at least one key, so an empty input returns an empty list without calling
        // Redis.
        if (keys.length == 0) {
            return new ArrayList<>(0);
        }
        String[] fullKeys = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            fullKeys[i] = prefix + keys[i];
        }
        return jedis.mget(fullKeys);
    }
}
