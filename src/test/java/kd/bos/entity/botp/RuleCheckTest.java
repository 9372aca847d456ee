/*
 * Tests the rule designer's checks on a conversion rule. The checks covered are CRCondition's
 * variable check and formula building, and the FilterPolicy, LinkEntityPolicy and OptionPolicy
 * checks, all run against small hand-built bill types. setUp builds "src" with entry "sentry" and
 * subentry "ssub", and "tgt" with entry "tentry". It writes a link-set file for tgt into the temp
 * metadata folder and links sentry to tentry. Which settings are mandatory comes from the control
 * map built by controls(). Each check adds errors to the shared CheckResult, and msgs() renders
 * them and swaps in a new result, so each assertion sees only its own run's errors.
 */
package kd.bos.entity.botp;

import static kd.bos.entity.botp.extcontrol.enums.ExtControlModelEnum.ADVANCED_OPTION;
import static kd.bos.entity.botp.extcontrol.enums.ExtControlModelEnum.DATA_RANGE;
import static kd.bos.entity.botp.extcontrol.enums.ExtControlModelEnum.LINK_ENTRY;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.serialization.DcJsonSerializer;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntityType;
import kd.bos.entity.EntryType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.SubEntryType;
import kd.bos.entity.botp.extcontrol.ExtControlElement;
import kd.bos.entity.botp.extcontrol.ExtControlParam;
import kd.bos.entity.botp.extcontrol.enums.ExtControlModelEnum;
import kd.bos.entity.filter.FilterCondition;
import kd.bos.entity.filter.FilterValue;
import kd.bos.entity.filter.SimpleFilterRow;

/** The rule designer's checks of a rule's condition and policies. */
class RuleCheckTest {
    /**
     * Prefixes of the full check-point paths under which filter and link errors are reported.
     */
    static final String FP = "转换规则.数据筛选条件: ", LP = "转换规则.关联实体: ";
    /**
     * DESC and GRID are the errors expected when a mandatory description or filter grid is empty.
     */
    static final String DESC = FP + "数据范围描述出厂设置必录，不能为空。", GRID = FP + "数据范围条件出厂设置必录，不能为空。";
    /**
     * A static temp folder is shared by every test in the class, so setUp rewrites the link-set
     * file each time.
     */
    @TempDir
    static Path dir;
    BillEntityType src, tgt;
    ConvertRuleElement rule = new ConvertRuleElement();
    CheckPoint root = new CheckPoint(null, "转换规则");
    CheckResult result = new CheckResult();

    /**
     * Matches the signature of each policy's check method, so run can take fp::check, lp::check or
     * op::check alike.
     */
    interface Check {
        void run(MainEntityType s, MainEntityType t, ConvertRuleElement r, CheckPoint p, CheckResult c,
                 Map<Integer, ExtControlElement> m);
    }

    @BeforeEach
    void setUp() throws IOException {
        // type() gives each entity and field a display name of its name plus "名", which is why
        // messages below read "qty名" or "tentry名".
        src = type(new BillEntityType(), "src", null, "billno", "amount");
        EntryType entry = type(new EntryType(), "sentry", src, "qty");
        // Entries must be registered in src's entity map for the checks to resolve "sentry.qty"
        // and "lot".
        src.getAllEntities().put("sentry", entry);
        src.getAllEntities().put("ssub", type(new SubEntryType(), "ssub", entry, "lot"));
        tgt = type(new BillEntityType(), "tgt", null, "tbillno");
        tgt.getAllEntities().put("tentry", type(new EntryType(), "tentry", tgt, "tqty"));
        System.setProperty("metadata.dir", dir.toString());
        // Maps tentry to a link table; linkEntityPolicyCheck rewrites it with a blank name to
        // trigger the missing-link-table error.
        linkSet("t_tgt_lk");
        rule.setSourceEntityNumber("src");
        rule.setName(new LocaleString("规则"));
        rule.getLinkEntityPolicy().setSourceEntryKey("sentry");
        rule.getLinkEntityPolicy().setTargetEntryKey("tentry");
    }

    @AfterAll
    static void done() {
        // Cleared so later test classes do not read metadata from the deleted folder.
        System.clearProperty("metadata.dir");
    }

    @Test
    void conditionCheckNamesEachUnknownVariable() {
        // Known names (amount, sentry.qty in the grid) pass, and each unknown one is reported
        // once, in the order it appears.
        CRCondition c = crc("d", "amount > 0 and nosuch = 'x' and sentry.nope > 1", row("qty", ">", null, 5));
        // A child point makes the reported path "转换规则.条件".
        CheckPoint point = new CheckPoint(root, "条件");
        c.check(src, point, result);
        assertEquals(List.of("转换规则.条件: 条件包含了未知变量[nosuch]", "转换规则.条件: 条件包含了未知变量[sentry.nope]"), msgs());
        c.setExpression("amount > 0 and sentry.qty < 9 and lot = 'L'");
        c.check(src, point, result);
        assertEquals(List.of(), msgs());
        // a quote inside a text value is doubled, and the doubled quote stays inside its string
        c.setFilterCondition(cond(row("billno", "=", "or", "O'Neil Co"), row("billno", "like", null, "it's")));
        c.check(src, point, result);
        assertEquals(List.of(), msgs());
        // The grid part and the expression are each put in parentheses and joined with "and".
        assertEquals("(billno = 'O''Neil Co' or billno like 'it''s') and (amount > 0 and sentry.qty < 9 and lot = 'L')",
                c.buildFullFormula(src));
    }

    /**
     * setFilterCondition keeps the first condition object it was given and merges later ones into
     * it, while the filter string always equals the JSON of the latest argument.
     */
    @Test
    void setFilterConditionMergesIntoHeldCondition() {
        CRCondition c = new CRCondition();
        FilterCondition held = cond(tagged("a", 1, 2), tagged("b", 3));
        c.setFilterCondition(held);
        FilterValue kept = held.getFilterRow().get(0).getValue().get(0);
        FilterCondition fewer = cond(tagged("c", 4));
        c.setFilterCondition(fewer);
        assertSame(held, c.getFilterCondition());
        assertEquals(json(fewer), c.getFilterString());
        // With fewer rows, the held first row keeps its existing value objects.
        assertSame(kept, held.getFilterRow().get(0).getValue().get(0));
        FilterCondition more = cond(tagged("d", 5, 6, 7), tagged("e"));
        c.setFilterCondition(more);
        assertSame(held, c.getFilterCondition());
        assertEquals(json(more), c.getFilterString());
        // Rows beyond the held count are taken over as the new row objects themselves.
        assertSame(more.getFilterRow().get(1), held.getFilterRow().get(1));
        FilterCondition noValues = cond(tagged("f"));
        c.setFilterCondition(noValues);
        assertEquals(json(noValues), c.getFilterString());
        // null drops the held condition, yet the filter string becomes the JSON of an empty
        // FilterCondition rather than null.
        c.setFilterCondition(null);
        assertNull(c.getFilterCondition());
        assertEquals(json(new FilterCondition()), c.getFilterString());
    }

    @Test
    void filterStringRestoredOnLoad() {
        // Tagged rows give every text property a distinct value, so any property lost in the round
        // trip changes the string.
        CRCondition saved = crc("d", null, tagged("a", 1, "x"), tagged("b"));
        // The filter string is embedded as a JSON string value, so json() quotes and escapes it
        // once more.
        String doc = "{\"filterPolicy\":{\"condition\":{\"filterString\":" + json(saved.getFilterString()) + "}}}";
        ConvertRuleElement loaded = (ConvertRuleElement) new DcJsonSerializer(new ConvertRuleElementDcBinder())
                .deserializeFromString(doc, null);
        CRCondition c = loaded.getFilterPolicy().getCondition();
        assertEquals(saved.getFilterString(), c.getFilterString());
        // the saved string is applied once: an edit made after loading survives a later endInit
        c.setFilterCondition(cond());
        c.endInit();
        assertEquals(json(new FilterCondition()), c.getFilterString());
    }

    @Test
    void buildFullFormulaJoinsGridRowsAndExpression() {
        CRCondition c = crc(null, "amount > 0", row("billno", "=", "or", "A"), row("qty", ">", null, 5));
        // The first row's "or" joins it to the next row; text values are quoted and numbers are
        // not.
        assertEquals("(billno = 'A' or qty > 5) and (amount > 0)", c.buildFullFormula(src));
        c.setExpression(" ");
        // A blank expression leaves the grid part alone, without parentheses.
        assertEquals("billno = 'A' or qty > 5", c.buildFullFormula(src));
        c.setExpression("amount > 0");
        c.setFilterCondition(cond());
        // An empty grid likewise leaves only the expression.
        assertEquals("amount > 0", c.buildFullFormula(src));
    }

    @Test
    void filterPolicyCheck() {
        FilterPolicy fp = rule.getFilterPolicy();
        // DATA_RANGE controls make the description and the grid mandatory.
        Map<Integer, ExtControlElement> m = controls(DATA_RANGE, "filterdesc", "filtergrid");
        fp.setCondition(crc("范围", "amount > 0", row("billno", "=", "or", "A"), row("qty", ">", null, 5)));
        assertEquals(List.of(), run(fp::check, m));
        SimpleFilterRow first = fp.getCondition().getFilterCondition().getFilterRow().get(0);
        first.setFieldName("nofield");
        // An unknown grid field is reported with the source entity and rule names.
        assertEquals(List.of(FP + "实体[src]转换规则[规则]配置有误：[转换规则.数据筛选条件]中的字段[nofield]，"
                + "在源单上已不存在，请修改转换规则"), run(fp::check, m));
        first.setFieldName("billno");
        // With the header as the linked source entity, the entry field qty is rejected for the
        // filter.
        rule.getLinkEntityPolicy().setSourceEntryKey("src");
        assertEquals(List.of(FP + "字段[qty名]不在关联主实体上，不能作为数据筛选条件"), run(fp::check, m));
        rule.getLinkEntityPolicy().setSourceEntryKey("sentry");
        fp.getCondition().setDescription(null);
        assertEquals(List.of(DESC), run(fp::check, m));
        fp.getCondition().setDescription(new LocaleString("范围"));
        // When only advanced conditions are mandatory, simple mode itself is reported.
        assertEquals(List.of(FP + "启用高级条件出厂设置必需开启。"), run(fp::check, controls(DATA_RANGE, "advanced_conditions")));
    }

    @Test
    void filterPolicySimpleAndAdvancedBranches() {
        FilterPolicy fp = rule.getFilterPolicy();
        Map<Integer, ExtControlElement> m = controls(DATA_RANGE, "filterdesc", "filtergrid");
        fp.setCondition(crc("d", null));
        assertEquals(List.of(GRID), run(fp::check, m));
        // An empty control map makes nothing mandatory, so the missing grid goes unreported.
        assertEquals(List.of(), run(fp::check, Map.of()));
        fp.setAdvCondition(true);
        // In advanced mode the check reads the condition list, and an empty list reports both DESC
        // and GRID.
        assertEquals(List.of(DESC, GRID), run(fp::check, m));
        fp.getConditionList().add(crc(null, "nosuch > 1", row("billno", "=", null, "A")));
        fp.getConditionList().add(crc("b", null));
        // Each listed condition is checked in turn: the first lacks a description and has an
        // unknown variable, and the second lacks a grid.
        assertEquals(List.of(DESC, FP + "条件包含了未知变量[nosuch]", GRID), run(fp::check, m));
    }

    @Test
    void linkEntityPolicyCheck() throws IOException {
        LinkEntityPolicy lp = rule.getLinkEntityPolicy();
        Map<Integer, ExtControlElement> m = controls(LINK_ENTRY, "ftargetentrykey", "fsourceentrykey");
        assertEquals(List.of(), run(lp::check, m));
        // The source link entities are the header plus the chosen source entry.
        assertEquals(Set.of("src", "sentry"), lp.getSrcLinkEntitys(src));
        lp.setTargetEntryKey(" ");
        // A blank target key reports both the mandatory error and the link-record error.
        assertEquals(List.of(LP + "目标单关联实体出厂设置必录，不能为空。", LP + "勾选了记录关联关系，目标单主实体不能为空"),
                run(lp::check, m));
        lp.setTargetEntryKey("tentry");
        linkSet(" ");
        // A blank link table name for tentry reports that the target has no link table.
        assertEquals(List.of(LP + "目标单的tentry名，未配置关联子表，无法记录关联关系：请打开目标单设计器，设置关联配置"),
                run(lp::check, m));
        lp.setLinkType("OnlyCopy");
        assertEquals(LinkRecordType.OnlyCopy, lp.getLinkRecordType());
        // setLinkType maps the text to LinkRecordType and getLinkType gives the same text back.
        assertEquals("OnlyCopy", lp.getLinkType());
    }

    @Test
    void onlyCopySkipsLinkChecksAndSubentryLinksItsEntry() {
        LinkEntityPolicy lp = rule.getLinkEntityPolicy();
        Map<Integer, ExtControlElement> m = controls(LINK_ENTRY, "ftargetentrykey", "fsourceentrykey", "flinkrecord");
        lp.setSourceEntryKey(null);
        lp.setTargetEntryKey(null);
        lp.setLinkType("OnlyCopy");
        // With OnlyCopy, only the three mandatory errors appear, and the link checks are skipped.
        assertEquals(List.of(LP + "目标单关联实体出厂设置必录，不能为空。", LP + "源单关联实体出厂设置必录，不能为空。",
                LP + "记录关联关系出厂设置必需开启。"), run(lp::check, m));
        lp.setLinkType("Link");
        // Switching to Link adds one link-check error to the three.
        assertEquals(4, run(lp::check, m).size());
        // With no source entry, only the header is linked.
        assertEquals(Set.of("src"), lp.getSrcLinkEntitys(src));
        lp.setSourceEntryKey("ssub");
        // A subentry also brings in its parent entry.
        assertEquals(Set.of("src", "sentry", "ssub"), lp.getSrcLinkEntitys(src));
    }

    @Test
    void optionPolicyCheck() {
        OptionPolicy op = rule.getOptionPolicy();
        Map<Integer, ExtControlElement> m = controls(ADVANCED_OPTION, "pushmutex");
        op.setPushMutex(true);
        // pushmutex is mandatory here, so only an enabled value passes.
        assertEquals(List.of(), run(op::check, m));
        op.setPushMutex(false);
        assertEquals(List.of("转换规则.高级选项: 单据转换时启用网控出厂设置必需开启。"), run(op::check, m));
        op.setMulComboBaseEnableStr("A,B");
        List<String> enables = op.getMulComboBaseEnables();
        assertEquals(List.of("A", "B"), enables);
        enables.add("C");
        // The getter returns a fresh list, so changing one result does not affect later calls.
        assertEquals(List.of("A", "B"), op.getMulComboBaseEnables());
        op.setMulComboBaseEnableStr(" ");
        // A blank string gives an empty list.
        assertEquals(List.of(), op.getMulComboBaseEnables());
    }

    /** Runs a policy check on the rule and gives each message as "fullPoint: message". */
    private List<String> run(Check check, Map<Integer, ExtControlElement> controls) {
        check.run(src, tgt, rule, root, result, controls);
        return msgs();
    }

    private List<String> msgs() {
        // Renders each error as "fullPoint: message", the format of FP and LP; the swap below
        // makes the next run start empty.
        List<String> list = result.getErrorMessages().stream().map(e -> e.getKey().fullPoint + ": " + e.getValue()).toList();
        result = new CheckResult();
        return list;
    }

    private void linkSet(String table) throws IOException {
        Files.createDirectories(dir.resolve("linkset"));
        // The link-set file for "tgt" has one item that maps tentry to the given table name.
        Files.writeString(dir.resolve("linkset/tgt.json"),
                "{\"items\":[{\"parentEntityKey\":\"tentry\",\"tableName\":\"" + table + "\"}]}");
    }

    private static <T extends EntityType> T type(T t, String name, EntityType parent, String... fields) {
        t.setName(name);
        t.setDisplayName(new LocaleString(name + "名"));
        t.setParent(parent);
        for (String f : fields) {
            t.addProperty(new DynamicProperty(f, new LocaleString(f + "名")));
        }
        return t;
    }

    private static Map<Integer, ExtControlElement> controls(ExtControlModelEnum model, String... keys) {
        ExtControlParam param = new ExtControlParam();
        for (String key : keys) {
            // Each key is flagged true, and the map holds one element under the model's type code.
            param.addParam(new ExtControlParam.Param(key, true));
        }
        ExtControlElement element = new ExtControlElement();
        element.setExtControlParam(param);
        return Map.of(model.getType(), element);
    }

    private static SimpleFilterRow row(String field, String op, String logic, Object... values) {
        SimpleFilterRow r = new SimpleFilterRow();
        r.setFieldName(field);
        r.setCompareType(op);
        r.setLogic(logic);
        for (Object v : values) {
            r.getValue().add(new FilterValue(v));
        }
        return r;
    }

    /** A row whose every text starts with tag t, with the values also as base data ids. */
    private static SimpleFilterRow tagged(String t, Object... values) {
        SimpleFilterRow r = row(t + "f", t + "o", t + "l", values);
        r.setCompareTypeDesc(t + "d");
        r.setEntityNumber(t + "e");
        r.setLeftBracket(t + "(");
        r.setRightBracket(t + ")");
        for (Object v : values) {
            r.getBaseDataIds().add(new FilterValue(v));
        }
        return r;
    }

    private static FilterCondition cond(SimpleFilterRow... rows) {
        FilterCondition c = new FilterCondition();
        c.getFilterRow().addAll(List.of(rows));
        return c;
    }

    private static CRCondition crc(String desc, String expr, SimpleFilterRow... rows) {
        CRCondition c = new CRCondition();
        // A null desc still yields a LocaleString, and tests use that case to provoke the DESC
        // error.
        c.setDescription(new LocaleString(desc));
        c.setExpression(expr);
        c.setFilterCondition(cond(rows));
        return c;
    }

    private static String json(Object o) {
        // Used to compare conditions with getFilterString and to quote a string for embedding in
        // JSON.
        return SerializationUtils.toJsonString(o);
    }
}
