/*
 * Tests ConvertRuleCache's layered loading. Rule JSON files under a temporary metadata folder are
 * the backing store; Redis holds rule text, versions and per-pair id lists; a JVM copy is served
 * while its version check holds. setUp points metadata.dir at the folder and clears every cache,
 * then writes three rules. Writing or rewriting a file after a load then shows which layer
 * answered, because a cached layer keeps serving the old content.
 */
package kd.bos.entity.botp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** ConvertRuleCache against the Redis of .ci/run and rule files in a temporary metadata folder. */
class ConvertRuleCacheTest {
    @TempDir
    Path dir;
    String r1;
    String r3;

    @BeforeEach
    void setUp() throws Exception {
        // Set before any load so rules are read from this test's own folder.
        System.setProperty("metadata.dir", dir.toString());
        // Redis entries outlive a single test, so without this a rule cached by an earlier test
        // would be served instead of the files written below.
        ConvertRuleCache.clearAllConvertRuleCache();
        // r1 and r3 keep the exact file text so tests can compare it with what Redis stores; r2's
        // name is a plain JSON string rather than a locale map.
        r1 = write("a", "b", "r1", "{\"zh_CN\":\"One\"}", "");
        write("a", "b", "r2", "\"Plain\"", "");
        // r3 adds a link policy, a filter whose filterString is itself escaped JSON, and one
        // enabled plug-in, so nested properties are checked after loading.
        r3 = write("c", "d", "r3", "{\"zh_CN\":\"Three\"}", """
                ,"linkEntityPolicy":{"targetEntryKey":"entry","linkType":"OnlyCopy"},
                "filterPolicy":{"condition":{"filterString":
                  "{\\"filterRow\\":[{\\"fieldName\\":\\"billno\\",\\"compareType\\":\\"=\\",\\"value\\":[{\\"value\\":\\"X1\\"}]}]}"}},
                "plugins":[{"className":"p.Plug","type":0,"Enabled":true}]""");
    }

    /** Writes convertrule/src/tgt/id.json with a raw JSON name and extra properties; returns the text. */
    private String write(String src, String tgt, String id, String name, String extra) throws Exception {
        // extra is spliced right after targetEntityNumber and must start with a comma, and name is
        // inserted raw and must already be JSON. For example write("a", "b", "r2", "\"Plain\"",
        // "") gives {"id":"r2","name":"Plain","sourceEntityNumber":"a","targetEntityNumber":"b"}.
        String json = String.format("{\"id\":\"%s\",\"name\":%s,\"sourceEntityNumber\":\"%s\",\"targetEntityNumber\":\"%s\"%s}",
                id, name, src, tgt, extra);
        // createDirectories accepts folders that already exist, and writeString replaces an
        // existing file, which is how the tests change a rule.
        Path folder = Files.createDirectories(dir.resolve("convertrule").resolve(src).resolve(tgt));
        Files.writeString(folder.resolve(id + ".json"), json);
        return json;
    }

    private static String name(ConvertRuleElement rule) {
        // The tests expect both the zh_CN map and a plain string name to read back through
        // getLocaleValue.
        return rule.getName().getLocaleValue();
    }

    @Test
    void loadRuleReadsTheFileWritesRedisThenServesTheJvmCopy() {
        ConvertRuleElement rule = ConvertRuleCache.loadRule("r3");
        assertEquals("Three", name(rule));
        assertEquals("c", rule.getSourceEntityNumber());
        assertEquals("d", rule.getTargetEntityNumber());
        assertEquals("entry", rule.getLinkEntityPolicy().getTargetEntryKey());
        assertEquals(LinkRecordType.OnlyCopy, rule.getLinkEntityPolicy().getLinkRecordType());
        CRPlugin plugin = rule.getPlugins().get(0);
        assertEquals("p.Plug", plugin.getClassName());
        assertEquals(0, plugin.getType());
        assertTrue(plugin.isEnabled());
        // Redis is expected to hold the file text unchanged, not a re-serialized form.
        assertEquals(r3, ConvertRuleRedisCache.getConvertRule("r3"));
        assertNotNull(rule.getCacheVersion());
        // The JVM copy carries the same version as Redis; that match is what lets the next load
        // return the same instance.
        assertEquals(ConvertRuleRedisCache.getConvertRuleVersion("r3"), rule.getCacheVersion());
        assertSame(rule, ConvertRuleCache.loadRule("r3"));
    }

    @Test
    void loadRulesByIdsKeepsOrderWithNullForUnknown() {
        // The result keeps the order of the ids given, and an unknown id leaves a null in its slot
        // rather than being dropped.
        List<ConvertRuleElement> rules = ConvertRuleCache.loadRules(new String[] {"r2", "nope", "r1"});
        assertEquals(3, rules.size());
        assertEquals("Plain", name(rules.get(0)));
        assertNull(rules.get(1));
        assertEquals("One", name(rules.get(2)));
        assertEquals(r1, ConvertRuleRedisCache.getConvertRule("r1"));
        List<ConvertRuleElement> again = ConvertRuleCache.loadRules(new String[] {"r2", "nope", "r1"});
        // The second call is answered from the JVM copies, so the very same instances come back.
        assertSame(rules.get(0), again.get(0));
        assertNull(again.get(1));
        assertSame(rules.get(2), again.get(2));
    }

    @Test
    void loadRulesByPairCachesTheIdList() throws Exception {
        List<ConvertRuleElement> rules = ConvertRuleCache.loadRules("a", "b");
        assertEquals(Arrays.asList("One", "Plain"), Arrays.asList(name(rules.get(0)), name(rules.get(1))));
        // The pair's id list is cached as a JSON array of ids, in the order the rules were
        // returned.
        assertEquals("[\"r1\",\"r2\"]", ConvertRuleRedisCache.getConvertRuleIds("a", "b"));
        write("a", "b", "r0", "{\"zh_CN\":\"Zero\"}", "");
        // r0 was written after the id list was cached, so the list still names only r1 and r2.
        List<ConvertRuleElement> again = ConvertRuleCache.loadRules("a", "b");
        assertEquals(2, again.size());
        assertSame(rules.get(0), again.get(0));
        // an empty pair caches "[]" and gives no rules
        assertTrue(ConvertRuleCache.loadRules("x", "y").isEmpty());
        assertEquals("[]", ConvertRuleRedisCache.getConvertRuleIds("x", "y"));
    }

    @Test
    void batchLoadRulesLeavesOutEmptyPairsAndWritesMissesBack() throws Exception {
        ConvertRuleKeyPair ab = new ConvertRuleKeyPair("a", "b");
        ConvertRuleKeyPair cd = new ConvertRuleKeyPair("c", "d");
        ConvertRuleKeyPair xy = new ConvertRuleKeyPair("x", "y");
        // Pairs with no rules are left out of the returned map, but their empty list is still
        // written to Redis.
        Map<ConvertRuleKeyPair, List<ConvertRuleElement>> map = ConvertRuleCache.batchLoadRules(List.of(ab, cd, xy));
        assertEquals(2, map.size());
        assertEquals(2, map.get(ab).size());
        assertEquals("Three", name(map.get(cd).get(0)));
        assertFalse(map.containsKey(xy));
        assertEquals("[\"r1\",\"r2\"]", ConvertRuleRedisCache.getConvertRuleIds("a", "b"));
        assertEquals("[\"r3\"]", ConvertRuleRedisCache.getConvertRuleIds("c", "d"));
        assertEquals("[]", ConvertRuleRedisCache.getConvertRuleIds("x", "y"));
        // the second run reads the cached id lists and rules: files added since stay unseen
        write("x", "y", "r8", "\"Eight\"", "");
        write("c", "d", "r9", "\"Nine\"", "");
        Map<ConvertRuleKeyPair, List<ConvertRuleElement>> again = ConvertRuleCache.batchLoadRules(List.of(ab, cd, xy));
        assertFalse(again.containsKey(xy));
        assertEquals(1, again.get(cd).size());
        assertSame(map.get(cd).get(0), again.get(cd).get(0));
        // a blank cached list counts as a miss
        ConvertRuleRedisCache.putConvertRuleIds("x", "y", "");
        // A blank cached list is reread from the files, so r8 written earlier is found now and its
        // new list is written back.
        assertEquals("Eight", name(ConvertRuleCache.batchLoadRules(List.of(xy)).get(xy).get(0)));
        assertEquals("[\"r8\"]", ConvertRuleRedisCache.getConvertRuleIds("x", "y"));
        // An empty pair list gives an empty map.
        assertTrue(ConvertRuleCache.batchLoadRules(List.of()).isEmpty());
    }

    @Test
    void clearCachesMakeAChangedRuleSeen() throws Exception {
        assertEquals("One", name(ConvertRuleCache.loadRule("r1")));
        write("a", "b", "r1", "\"Changed\"", "");
        // The rewritten file is not seen while the cached copy stays.
        assertEquals("One", name(ConvertRuleCache.loadRule("r1")));
        // Dropping one id forces the next load back to the file.
        ConvertRuleCache.clearConvertRuleCache("r1");
        assertEquals("Changed", name(ConvertRuleCache.loadRule("r1")));

        assertEquals(2, ConvertRuleCache.loadRules("a", "b").size());
        write("a", "b", "r1", "\"Again\"", "");
        write("a", "b", "r0", "\"Zero\"", "");
        // Clearing everything also drops the cached id list of pair a/b, so r0 and the rewritten
        // r1 show up, listed here as r0, r1, r2.
        ConvertRuleCache.clearAllConvertRuleCache();
        assertNull(ConvertRuleLocalCache.getConvertRule("r1"));
        List<ConvertRuleElement> rules = ConvertRuleCache.loadRules("a", "b");
        assertEquals(Arrays.asList("Zero", "Again", "Plain"), rules.stream().map(ConvertRuleCacheTest::name).toList());
    }

    @Test
    void loadDebugRuleShowsEachStore() {
        // Before any load the local and redis stores answer the text "null", not a Java null,
        // while "db" returns the file text.
        assertEquals("null", ConvertRuleCache.loadDebugRule("r1", "local"));
        assertEquals("null", ConvertRuleCache.loadDebugRule("r1", "redis"));
        assertEquals(r1, ConvertRuleCache.loadDebugRule("r1", "db"));
        assertEquals("null", ConvertRuleCache.loadDebugRule("nope", "db"));
        ConvertRuleCache.loadRule("r1");
        assertTrue(ConvertRuleCache.loadDebugRule("r1", "local").contains("\"One\""));
        // With a null store name the test only expects the answer to contain the rule's id.
        assertTrue(ConvertRuleCache.loadDebugRule("r1", null).contains("\"r1\""));
        assertEquals(r1, ConvertRuleCache.loadDebugRule("r1", "redis"));
        // An unrecognized store name answers "null".
        assertEquals("null", ConvertRuleCache.loadDebugRule("r1", "other"));
        // "clear" empties both stores, so the local and redis queries below answer "null" again.
        assertEquals("clear all rule cache success", ConvertRuleCache.loadDebugRule("r1", "clear"));
        assertEquals("null", ConvertRuleCache.loadDebugRule("r1", "local"));
        assertEquals("null", ConvertRuleCache.loadDebugRule("r1", "redis"));
    }

    @Test
    void localCopyDroppedWhenRedisVersionChangesOrCheckIsStale() {
        ConvertRuleElement rule = ConvertRuleCache.loadRule("r1");
        // Changing the Redis version makes the next load reread the rule, and the new instance
        // takes that version.
        ConvertRuleRedisCache.putConvertRuleVersion("r1", "v2");
        ConvertRuleElement reread = ConvertRuleCache.loadRule("r1");
        assertNotSame(rule, reread);
        assertEquals("v2", reread.getCacheVersion());
        // Loading by id array then returns the reread instance as well.
        assertSame(reread, ConvertRuleCache.loadRules(new String[] {"r1"}).get(0));

        long now = System.currentTimeMillis();
        // A last check 590 s ago still serves the JVM copy without rereading.
        reread.setCheckVersionTimeMillis(now - 590_000L);
        assertSame(reread, ConvertRuleCache.loadRule("r1"));
        // A check 601 s ago is stale, so the next load builds a new instance even though the Redis
        // version is unchanged; the limit lies between these two ages.
        reread.setCheckVersionTimeMillis(now - 601_000L);
        ConvertRuleElement fresh = ConvertRuleCache.loadRule("r1");
        assertNotSame(reread, fresh);
        fresh.setCheckVersionTimeMillis(now - 601_000L);
        // The same stale-check rule applies to loading by id array.
        assertNotSame(fresh, ConvertRuleCache.loadRules(new String[] {"r1"}).get(0));

        // a Redis text without a version gets one written
        ConvertRuleRedisCache.putConvertRuleVersion("r1", "");
        String version = ConvertRuleCache.loadRule("r1").getCacheVersion();
        assertFalse(version.isEmpty());
        assertEquals(version, ConvertRuleRedisCache.getConvertRuleVersion("r1"));
    }

    @Test
    void missingRuleCachesEmptyTextUntilCleared() throws Exception {
        // A missing rule is cached in Redis as empty text with a version.
        assertNull(ConvertRuleCache.loadRule("r7"));
        assertEquals("", ConvertRuleRedisCache.getConvertRule("r7"));
        assertNotNull(ConvertRuleRedisCache.getConvertRuleVersion("r7"));
        write("a", "b", "r7", "\"Seven\"", "");
        // Because of that empty entry, a file written later stays unseen by both load paths until
        // this id is cleared.
        assertNull(ConvertRuleCache.loadRule("r7"));
        assertNull(ConvertRuleCache.loadRules(new String[] {"r7"}).get(0));
        ConvertRuleCache.clearConvertRuleCache("r7");
        assertEquals("Seven", name(ConvertRuleCache.loadRule("r7")));
    }
}
