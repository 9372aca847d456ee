/*
 * Loads conversion rules through two cache tiers, the per-JVM ConvertRuleLocalCache and the shared
 * ConvertRuleRedisCache, and falls back to MetadataService on a shared miss. Each shared rule
 * string has a version string. A local copy is reused only while its version matches the shared
 * one and it was checked within 600000 ms; otherwise it is rebuilt from the shared string. Rule id
 * lists per source/target pair are cached the same way, and batchLoadRules resolves many pairs at
 * once.
 */
package kd.bos.entity.botp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.serialization.DcJsonSerializer;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.service.ServiceFactory;
import kd.bos.service.metadata.MetadataService;
import kd.sdk.annotation.SdkPublic;

import org.apache.commons.collections.CollectionUtils;

@SdkPublic
public class ConvertRuleCache {
    private static final Log log = LogFactory.getLog(ConvertRuleCache.class);


    /**
     * 根据传入的规则id列表加载规则列表
     */
    public static List<ConvertRuleElement> loadRules(String[] ids) {
        // One timestamp for the whole batch, used in the 600000 ms (10 minute) freshness test.
        long ts = System.currentTimeMillis();
        List<ConvertRuleElement> ruleElements = new ArrayList<>(10);
        // 先处理jvm cache中的
        Map<String, ConvertRuleElement> rules = ConvertRuleLocalCache.getConvertRules(ids);
        // 处理完jvm cache中的，再处理Redis cache中的
        List<String> convertRuleVersions = ConvertRuleRedisCache.getConvertRuleVersions(ids);
        for (int i = 0; i < ids.length; i++) {
            String id = ids[i];
            ConvertRuleElement rule = rules.get(id);
            // Reuse needs a non-blank version equal to the shared one and a check no more than
            // 600000 ms ago. Example: a copy checked at ts-600000 passes, but one checked at
            // ts-600001 is reloaded. Reuse does not refresh the check time.
            if (rule != null) {
                // 版本没有变化，直接返回，否则走Redis Cache
                if (!StringUtils.isBlank(rule.getCacheVersion())
                        && StringUtils.equals(rule.getCacheVersion(), convertRuleVersions.get(i))
                        && Long.compare(ts - rule.getCheckVersionTimeMillis(), 600000L) <= 0) {
                    ruleElements.add(rule);
                } else {
                    ruleElements.add(getRedisCacheRule(id));
                }
            } else {
                ruleElements.add(getRedisCacheRule(id));
            }
        }

        // One entry per id in input order; an entry is null when getRedisCacheRule yields no rule.
        return ruleElements;

    }

    /**
     * 从Redis缓存获取转换规则
     */
    private static ConvertRuleElement getRedisCacheRule(String id) {
        // Resolves one rule from the shared tier, filling that tier from MetadataService on a
        // miss, then puts the parsed rule in the local tier stamped with the shared version and
        // the current time.
        String cacheVersion = null;
        // 从Redis缓存获取
        String ruleXml = ConvertRuleRedisCache.getConvertRule(id);
        // Any non-null string counts as a hit, including the empty placeholder written below, so
        // ids without a rule do not reach MetadataService again while that entry lasts.
        if (ruleXml != null) {
            cacheVersion = ConvertRuleRedisCache.getConvertRuleVersion(id);
            if (StringUtils.isBlank(cacheVersion)) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
                cacheVersion = sdf.format(new Date());
                ConvertRuleRedisCache.putConvertRuleVersion(id, cacheVersion);
            }
        } else {
            MetadataService service = ServiceFactory.getService(MetadataService.class);
            ruleXml = service.loadConvertRule(id);
            if (StringUtils.isBlank(ruleXml)) {
                ruleXml = "";// 防止空值穿透
            }
            // The string and a fresh timestamp version are written together, so local copies
            // holding an older version fail the version test.
            ConvertRuleRedisCache.putConvertRule(id, ruleXml);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
            cacheVersion = sdf.format(new Date());
            ConvertRuleRedisCache.putConvertRuleVersion(id, cacheVersion);
        }

        if (StringUtils.isNotBlank(ruleXml)) {
            DcJsonSerializer serializer = getSerializer();
            ConvertRuleElement rule = deserializeFromString(serializer, ruleXml);
            // A string that fails to deserialize still puts a null into the local cache.
            if (rule != null) {
                rule.setCacheVersion(cacheVersion);
                rule.setCheckVersionTimeMillis(System.currentTimeMillis());
            }
            // 放本地cache-jvm
            ConvertRuleLocalCache.putConvertRule(id, rule);
            return rule;
        }

        // A blank string, the placeholder included, yields null and leaves the local cache
        // unchanged.
        return null;
    }


    /**
     * 根据规则id加载规则
     */
    public static ConvertRuleElement loadRule(String id) {
        // Same three checks as loadRules(String[]), but the shared version is fetched for this id
        // alone; any failing check discards the local copy.
        long ts = System.currentTimeMillis();
        ConvertRuleElement rule = ConvertRuleLocalCache.getConvertRule(id);
        if (rule != null) {
            if (StringUtils.isBlank(rule.getCacheVersion())) {
                // 错误数据，需要重新加载
                rule = null;
            } else if (!StringUtils.equals(rule.getCacheVersion(), ConvertRuleRedisCache.getConvertRuleVersion(id))) {
                // 版本变了，重新加载
                rule = null;
            } else if (Long.compare(ts - rule.getCheckVersionTimeMillis(), 600000L) > 0) {
                // 版本校验太久，强制走Redis Cache
                rule = null;
            }
        }
        if (rule != null) {
            return rule;
        }

        // Repeats getRedisCacheRule, except that a rule that fails to deserialize returns null
        // without being put into the local cache.
        String cacheVersion = null;
        // 从Redis缓存获取
        String ruleXml = ConvertRuleRedisCache.getConvertRule(id);
        if (ruleXml != null) {
            cacheVersion = ConvertRuleRedisCache.getConvertRuleVersion(id);
            if (StringUtils.isBlank(cacheVersion)) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
                cacheVersion = sdf.format(new Date());
                ConvertRuleRedisCache.putConvertRuleVersion(id, cacheVersion);
            }
        } else {
            MetadataService service = ServiceFactory.getService(MetadataService.class);
            ruleXml = service.loadConvertRule(id);
            if (StringUtils.isBlank(ruleXml)) {
                ruleXml = "";// 防止空值穿透
            }
            ConvertRuleRedisCache.putConvertRule(id, ruleXml);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
            cacheVersion = sdf.format(new Date());
            ConvertRuleRedisCache.putConvertRuleVersion(id, cacheVersion);
        }
        if (StringUtils.isNotBlank(ruleXml)) {
            DcJsonSerializer serializer = getSerializer();
            rule = deserializeFromString(serializer, ruleXml);
            if (rule == null) {
                return null;
            }
            rule.setCacheVersion(cacheVersion);
            rule.setCheckVersionTimeMillis(System.currentTimeMillis());
            // 放本地cache-jvm
            ConvertRuleLocalCache.putConvertRule(id, rule);
            return rule;
        }
        return null;
    }


    /**
     * 根据源类型与目标类型加载对应的转换规则列表
     */
    public static List<ConvertRuleElement> loadRules(String sourceEntityNumber, String targetEntityNumber) {
        List<String> ruleIds = null;
        // 获取Redis cache
        String cacheRuleIds = ConvertRuleRedisCache.getConvertRuleIds(sourceEntityNumber, targetEntityNumber);
        // A cached list counts as a hit even when empty; on a miss the list from MetadataService
        // is cached whatever its size.
        if (cacheRuleIds != null) {
            ruleIds = SerializationUtils.fromJsonString(cacheRuleIds, List.class);
        } else {
            MetadataService service = ServiceFactory.getService(MetadataService.class);
            ruleIds = service.loadConvertRuleIds(sourceEntityNumber, targetEntityNumber);
            cacheRuleIds = SerializationUtils.toJsonString(ruleIds);
            ConvertRuleRedisCache.putConvertRuleIds(sourceEntityNumber, targetEntityNumber, cacheRuleIds);
        }

        List<ConvertRuleElement> rules = new ArrayList<>();
        // Ids whose rule resolves to null are left out, so the result may be shorter than the id
        // list.
        for(String ruleId : ruleIds) {
            ConvertRuleElement rule = loadRule(ruleId);
            if(rule != null){
                rules.add(rule);
            }
        }

        return rules;
    }


    /**
     * 批量加载规则,供批量操作时调用
     */
    public static Map<ConvertRuleKeyPair, List<ConvertRuleElement>> batchLoadRules(List<ConvertRuleKeyPair> keys) {
        if(keys == null || keys.isEmpty()){
            return new HashMap<>(0);
        }
        List<String> ruleIds = null;
        Map<ConvertRuleKeyPair, List<ConvertRuleElement>> convertRuleElementMap = new HashMap<>(16);
        List<String> keyList = new ArrayList<>(10);
        // Iteration follows insertion order, which the index i below relies on to pair each key
        // with its batch result.
        Map<ConvertRuleKeyPair, String> keyPair = new LinkedHashMap<>(16);
        for(ConvertRuleKeyPair convertRuleKeyPair : keys){
            String key = String.format("%s_to_%s", convertRuleKeyPair.getSourceEntityNumber(),convertRuleKeyPair.getTargetEntityNumber());
            keyList.add(key);
            keyPair.put(convertRuleKeyPair,key);
        }
        // 获取Redis cache
        List<String> cacheRuleIdss = ConvertRuleRedisCache.batchGetConvertRuleIds(keyList.toArray(new String[0]));
        int i = 0;
        Map<String,String> batchCacheRules = new HashMap<>(16);
        for(Map.Entry<ConvertRuleKeyPair, String> entry : keyPair.entrySet()){
            String cacheRuleIds = null;
            // A missing or short result list is treated as a miss for the remaining keys.
            if(cacheRuleIdss != null && cacheRuleIdss.size() > i){
                cacheRuleIds = cacheRuleIdss.get(i);
            }
            // Unlike loadRules(String, String), a blank cached string also counts as a miss here.
            if(StringUtils.isNotBlank(cacheRuleIds)){
                ruleIds = SerializationUtils.fromJsonString(cacheRuleIds, List.class);
            }else {
                MetadataService service = ServiceFactory.getService(MetadataService.class);
                ruleIds = service.loadConvertRuleIds(entry.getKey().getSourceEntityNumber(),entry.getKey().getTargetEntityNumber());
                cacheRuleIds = SerializationUtils.toJsonString(ruleIds);
                // Misses are collected and written in one batchPutConvertRuleIds call after the
                // loop.
                batchCacheRules.put(entry.getValue(),cacheRuleIds);
            }
            i++;
            // Pairs with no rule ids get no entry in the result map.
            if(CollectionUtils.isEmpty(ruleIds)){
                continue;
            }
            // Goes through loadRules(String[]), so a list may hold null entries.
            convertRuleElementMap.put(entry.getKey(),loadRules(ruleIds.toArray(new String[0])));
        }
        if(!batchCacheRules.isEmpty()){
            ConvertRuleRedisCache.batchPutConvertRuleIds(batchCacheRules);
        }
        return convertRuleElementMap;
    }


    /**
     * Clears the local tier, then the shared one; synchronized, so concurrent full clears run one
     * at a time.
     */
    public static synchronized void clearAllConvertRuleCache() {
        ConvertRuleLocalCache.clearAllConvertRuleCache();
        ConvertRuleRedisCache.clearAllConvertRuleCache();
        log.info("clearAllConvertRuleCache");
    }

    /**
     * Only the shared entry is cleared; a local copy stays until a load finds that its version no
     * longer matches.
     */
    public static void clearConvertRuleCache(String ruleId) {
        ConvertRuleRedisCache.clearConvertRuleCache(ruleId);
    }


    /**
     * A blank or "local" type returns the local copy as JSON, "redis" the shared string, "db" the
     * MetadataService string, and "clear" empties both tiers. A missing rule or an unknown type
     * returns the text "null", not a null reference.
     */
    public static String loadDebugRule(String id, String cacheType) {
        if (StringUtils.isBlank(cacheType) || StringUtils.equals(cacheType, "local")) {
            ConvertRuleElement rule = ConvertRuleLocalCache.getConvertRule(id);
            if (rule == null) {
                return "null";
            }
            return SerializationUtils.toJsonString(rule);
        } else if (StringUtils.equals(cacheType, "redis")) {
            // 从Redis缓存获取
            String xml = ConvertRuleRedisCache.getConvertRule(id);
            if (StringUtils.isBlank(xml)) {
                return "null";
            }
            return xml;
        } else if (StringUtils.equals(cacheType, "db")) {
            MetadataService service = ServiceFactory.getService(MetadataService.class);
            String xml = service.loadConvertRule(id);
            if (StringUtils.isBlank(xml)) {
                return "null";
            }
            return xml;
        } else if (StringUtils.equals(cacheType, "clear")) {
            clearAllConvertRuleCache();
            return "clear all rule cache success";
        } else {
            return "null";
        }
    }

    /**
     * 返回新的序列化器实例，新实例会自造新的 binder 实例，多线程下使用新实例，避免共享的状态互相影响
     */
    private static DcJsonSerializer getSerializer() {
        ConvertRuleElementDcBinder binder = new ConvertRuleElementDcBinder();
        DcJsonSerializer serializer = new DcJsonSerializer(binder);
        serializer.setIsLocaleValueFull(true);
        return serializer;
    }

    /**
     * If the full-locale pass yields a rule with no name, the string is parsed again with full
     * locale values off, and that second result is returned as is.
     */
    private static ConvertRuleElement deserializeFromString(DcJsonSerializer serializer, String ruleString) {
        if (StringUtils.isBlank(ruleString)) {
            return null;
        }
        // Set again so the first pass uses full locale values, whatever state the serializer was
        // left in.
        serializer.setIsLocaleValueFull(true);
        ConvertRuleElement ruleElement = (ConvertRuleElement) serializer.deserializeFromString(ruleString, null);
        if (ruleElement.getName() == null) {
            serializer.setIsLocaleValueFull(false);
            ruleElement = (ConvertRuleElement) serializer.deserializeFromString(ruleString, null);
        }
        return ruleElement;
    }

}
