package kd.bos.entity.botp.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import kd.bos.entity.BillEntityType;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.ExtendedDataEntitySet;
import kd.bos.entity.botp.CRPlugin;
import kd.bos.entity.botp.ConvertOpType;
import kd.bos.entity.botp.ConvertRuleElement;
import kd.bos.entity.botp.plugin.args.AfterBizRuleEventArgs;
import kd.bos.entity.botp.plugin.args.AfterBuildDrawFilterEventArgs;
import kd.bos.entity.botp.plugin.args.AfterBuildQueryParemeterEventArgs;
import kd.bos.entity.botp.plugin.args.AfterBuildRowConditionEventArgs;
import kd.bos.entity.botp.plugin.args.AfterConvertEventArgs;
import kd.bos.entity.botp.plugin.args.AfterCreateLinkEventArgs;
import kd.bos.entity.botp.plugin.args.AfterCreateTargetEventArgs;
import kd.bos.entity.botp.plugin.args.AfterFieldMappingEventArgs;
import kd.bos.entity.botp.plugin.args.AfterGetSourceDataEventArgs;
import kd.bos.entity.botp.plugin.args.BeforeBuildGroupModeEventArgs;
import kd.bos.entity.botp.plugin.args.BeforeBuildRowConditionEventArgs;
import kd.bos.entity.botp.plugin.args.BeforeCreateLinkEventArgs;
import kd.bos.entity.botp.plugin.args.BeforeCreateTargetEventArgs;
import kd.bos.entity.botp.plugin.args.BeforeGetSourceDataEventArgs;
import kd.bos.entity.botp.plugin.args.InitVariableEventArgs;
import kd.bos.script.ScriptExecutor;

public class ConvertPlugInProxyTest {
    /** What plug-ins saw ("tag:event") and the args each got. */
    public static final List<String> SEEN = new ArrayList<>();
    public static final List<Object> ARGS = new ArrayList<>();
    /** The reporting events' args hash to this; each rec changes it. */
    static int hash;
    static final String REC = RecordingPlugIn.class.getName(), QUIET = QuietPlugIn.class.getName();

    @TempDir
    Path dir;
    final BillEntityType tgt = new BillEntityType();
    final List<String> traces = new ArrayList<>();
    final Logger traceLog = Logger.getLogger("kd.bos.dataentity.trace.EntityTraceSpan");
    String oldDir, oldKs;

    public static void rec(String tag, Object e) {
        SEEN.add(tag + ":" + event(e));
        ARGS.add(e);
        hash++;
    }

    /** A Java plug-in (type 0): records each event, reads the target bill. */
    public static class RecordingPlugIn extends AbstractConvertPlugIn {
        String tag = "java";
        Object bill;
        public void initVariable(InitVariableEventArgs e) { rec(tag, e); }
        public void beforeBuildRowCondition(BeforeBuildRowConditionEventArgs e) { rec(tag, e); }
        public void afterBuildRowCondition(AfterBuildRowConditionEventArgs e) { rec(tag, e); }
        public void afterBuildDrawFilter(AfterBuildDrawFilterEventArgs e) { rec(tag, e); }
        public void beforeBuildGroupMode(BeforeBuildGroupModeEventArgs e) { rec(tag, e); }
        public void afterBuildQueryParemeter(AfterBuildQueryParemeterEventArgs e) { rec(tag, e); }
        public void beforeGetSourceData(BeforeGetSourceDataEventArgs e) { rec(tag, e); }
        public void afterGetSourceData(AfterGetSourceDataEventArgs e) { rec(tag, e); }
        public void beforeCreateTarget(BeforeCreateTargetEventArgs e) { rec(tag, e); }
        public void afterCreateTarget(AfterCreateTargetEventArgs e) {
            bill = e.getTargetExtDataEntitySet().FindByEntityKey(getTgtMainType().getName())[0].getBillPkId();
            rec(tag, e);
        }
        public void afterFieldMapping(AfterFieldMappingEventArgs e) { rec(tag, e); }
        public void beforeCreateLink(BeforeCreateLinkEventArgs e) { rec(tag, e); }
        public void afterCreateLink(AfterCreateLinkEventArgs e) { rec(tag, e); }
        public void afterBizRule(AfterBizRuleEventArgs e) { rec(tag, e); }
        public void afterConvert(AfterConvertEventArgs e) { rec(tag, e); }
    }

    /** A Java plug-in that leaves the args alone. */
    public static class QuietPlugIn extends AbstractConvertPlugIn {
    }

    @BeforeEach
    void setUp() throws IOException {
        SEEN.clear();
        ARGS.clear();
        oldDir = System.setProperty("metadata.dir", dir.toString());
        oldKs = System.getProperty("kingscript.ScriptInitial");
        tgt.setName("tgt");
        traceLog.setFilter(r -> !traces.add(r.getMessage()));
        script("s1", "ConvertPlugIn", "initVariable", "beforeBuildRowCondition", "afterCreateTarget");
        script("m4", "(Java.type('kd.bos.entity.botp.plugin.KDConvertPlugIn'))", "initVariable", "afterConvert");
    }

    @AfterEach
    void tearDown() {
        traceLog.setFilter(null);
        prop("kingscript.ScriptInitial", oldKs);
        prop("metadata.dir", oldDir);
    }

    static void prop(String key, String value) {
        if (value == null) System.clearProperty(key); else System.setProperty(key, value);
    }

    @Test
    void buildsChainFromRulePlugIns() {
        var p = chain();
        // the disabled one (a class that does not exist) is skipped
        List<Class<?>> types = List.of(RecordingPlugIn.class, KDConvertPlugIn.class, QuietPlugIn.class, KDConvertPlugIn.class);
        assertEquals(types, types(p));
        assertEquals(Set.of(REC, QUIET), p.pluginReportCotentMap.keySet());
        p.destory();
        assertNull(ScriptExecutor.getOrCreate().getContext());
        // missing scripts: type 4 is left out, type 1 fails on the null script
        assertTrue(new ConvertPlugInProxy(List.of(plugin("none", 4, true))).getPlugIns().isEmpty());
        var x = assertThrows(RuntimeException.class, () -> new ConvertPlugInProxy(List.of(plugin("none", 1, true))));
        assertInstanceOf(NullPointerException.class, x.getCause());
        // KingScript off: no type 4
        System.setProperty("kingscript.ScriptInitial", "false");
        assertEquals(types.subList(0, 3), types(chain()));
    }

    @Test
    void firesEveryEventToThePlugInsInOrderWithReportAndTraces() {
        var p = chain();
        context(p);
        p.setCreateReport(true);
        List<String> want = new ArrayList<>();
        for (Object a : fireAll(p)) {
            String ev = event(a);
            want.add("java:" + ev);
            if (ev.matches("initVariable|beforeBuildRowCondition|afterCreateTarget")) want.add("s1:" + ev);
            if (ev.matches("initVariable|afterConvert")) want.add("m4:" + ev);
        }
        assertEquals(want, SEEN);
        assertEquals("B1", ((RecordingPlugIn) p.getPlugIns().get(0)).bill);

        // pre-call rows BEFORE; an AFTER row only where the plug-in changed the args' hashCode
        List<List<String>> rec = new ArrayList<>(), quiet = new ArrayList<>();
        for (String ev : List.of("beforeBuildRowCondition", "beforeBuildGroupMode", "afterBuildQueryParemeter",
                "beforeGetSourceData", "afterGetSourceData", "beforeCreateLink")) {
            rec.add(List.of(REC, ev, "BEFORE"));
            rec.add(List.of(REC, ev, "AFTER"));
            quiet.add(List.of(QUIET, ev, "BEFORE"));
        }
        assertEquals(rec, p.pluginReportCotentMap.get(REC).getRows());
        assertEquals(quiet, p.pluginReportCotentMap.get(QUIET).getRows());

        // 6 traced events x 4 plug-ins, tagged with the first target bill
        assertEquals(24, traces.size());
        assertEquals("CONVERTPLUGIN ConvertPlugInProxy.fireAfterCreateTarget {pluginName=RecordingPlugIn, tBillid=B1}",
                traces.get(0));
        assertTrue(traces.get(23).endsWith("fireAfterConvert {pluginName=KDConvertPlugIn, tBillid=B1}"));

        p.setCreateReport(false);
        fireAll(p);
        assertEquals(rec, p.pluginReportCotentMap.get(REC).getRows());
    }

    @Test
    void scriptPlugInGetsEachForwardedEventWithTheSameArgs() throws IOException {
        // a function for each event of IConvertPlugIn
        script("all", "ConvertPlugIn", Arrays.stream(IConvertPlugIn.class.getMethods())
                .filter(m -> m.getName().matches("init.*|before.*|after.*"))
                .map(m -> m.getName()).toArray(String[]::new));
        var p = new ConvertPlugInProxy(List.of(plugin("all", 1, true)));
        context(p);
        p.setCreateReport(true);
        List<Object> fired = fireAll(p);
        // KDConvertPlugIn does not forward afterBuildDrawFilter and afterBuildRowCondition
        fired.remove(3);
        fired.remove(2);
        assertEquals(13, ARGS.size());
        for (int i = 0; i < 13; i++) assertSame(fired.get(i), ARGS.get(i));
    }

    @Test
    void registerAndRemovePlugIns() {
        var p = new ConvertPlugInProxy(List.of(plugin(REC, 0, true)));
        var r = new RecordingPlugIn();
        r.tag = "reg";
        p.registerPlugin(r);
        p.fireInitVariable(new InitVariableEventArgs());
        p.removePlugIn(p.getPlugIns().get(0));
        // r has no context: the bill id tag fails and is logged, r still runs
        p.fireAfterConvert(new AfterConvertEventArgs(set()));
        assertEquals(List.of("java:initVariable", "reg:initVariable", "reg:afterConvert"), SEEN);
        assertEquals(List.of("CONVERTPLUGIN ConvertPlugInProxy.fireAfterConvert {pluginName=RecordingPlugIn}"), traces);
    }

    void script(String name, String make, String... events) throws IOException {
        StringBuilder js = new StringBuilder("var IConvertPlugIn = Java.type('kd.bos.entity.botp.plugin.IConvertPlugIn');\n"
                + "var T = Java.type('" + ConvertPlugInProxyTest.class.getName() + "'), o = {};\n");
        for (String ev : events) js.append("o." + ev + " = function (e) { T.rec('" + name + "', e); };\n");
        js.append("plugin = new " + make + "(new IConvertPlugIn(o));\n");
        Files.createDirectories(dir.resolve("script"));
        Files.writeString(dir.resolve("script/" + name + ".js"), js);
    }

    /** The event of an args object: InitVariableEventArgs -> initVariable. */
    static String event(Object e) {
        Class<?> c = e.getClass().isAnonymousClass() ? e.getClass().getSuperclass() : e.getClass();
        String ev = c.getSimpleName().replace("EventArgs", "");
        return Character.toLowerCase(ev.charAt(0)) + ev.substring(1);
    }

    static List<?> types(ConvertPlugInProxy p) {
        return p.getPlugIns().stream().map(Object::getClass).toList();
    }

    static CRPlugin plugin(String className, int type, boolean enabled) {
        var c = new CRPlugin();
        c.setClassName(className);
        c.setType(type);
        c.setEnabled(enabled);
        return c;
    }

    static ConvertPlugInProxy chain() {
        return new ConvertPlugInProxy(List.of(plugin(REC, 0, true), plugin("no.such.PlugIn", 0, false),
                plugin("s1", 1, true), plugin(QUIET, 0, true), plugin("m4", 4, true)));
    }

    void context(ConvertPlugInProxy p) {
        p.setContext(ConvertOpType.Push, new BillEntityType(), tgt, new ConvertRuleElement());
    }

    static ExtendedDataEntitySet set() {
        var s = new ExtendedDataEntitySet();
        s.add("tgt", new ExtendedDataEntity("B1"));
        s.add("tgt", new ExtendedDataEntity("B2"));
        return s;
    }

    /** Fires every event in the engine's order; the reporting events' args hash as `hash`. */
    static List<Object> fireAll(ConvertPlugInProxy p) {
        var s = set();
        List<Object> a = new ArrayList<>();
        p.fireInitVariable(k(a, new InitVariableEventArgs()));
        p.fireBeforeBuildRowCondition(k(a, new BeforeBuildRowConditionEventArgs() { public int hashCode() { return hash; } }));
        p.fireAfterBuildRowCondition(k(a, new AfterBuildRowConditionEventArgs()));
        p.fireAfterBuildDrawFilter(k(a, new AfterBuildDrawFilterEventArgs()));
        p.fireBeforeBuildGroupMode(k(a, new BeforeBuildGroupModeEventArgs() { public int hashCode() { return hash; } }));
        p.fireAfterBuildQueryParemeter(k(a, new AfterBuildQueryParemeterEventArgs() { public int hashCode() { return hash; } }));
        p.fireBeforeGetSourceData(k(a, new BeforeGetSourceDataEventArgs() { public int hashCode() { return hash; } }));
        p.fireAfterGetSourceData(k(a, new AfterGetSourceDataEventArgs() { public int hashCode() { return hash; } }));
        p.fireBeforeCreateTarget(k(a, new BeforeCreateTargetEventArgs()));
        p.fireAfterCreateTarget(k(a, new AfterCreateTargetEventArgs(s)));
        p.fireAfterFieldMappingr(k(a, new AfterFieldMappingEventArgs(s)));
        p.fireBeforeCreateLink(k(a, new BeforeCreateLinkEventArgs(s) { public int hashCode() { return hash; } }));
        p.fireAfterCreateLink(k(a, new AfterCreateLinkEventArgs(s)));
        p.fireAfterBizRule(k(a, new AfterBizRuleEventArgs(s, Map.of())));
        p.fireAfterConvert(k(a, new AfterConvertEventArgs(s)));
        return a;
    }

    static <T> T k(List<Object> a, T e) {
        a.add(e);
        return e;
    }
}
