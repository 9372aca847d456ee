/*
 * Runs one convert rule through its main steps and prints what each step yields. It clears the
 * rule caches, loads rule "ex_rule" and lists every rule returned for the same source and target
 * pair. It then builds two small bill types in memory and runs the rule's link-entry, filter and
 * option policy checks against a map of factory controls, collecting all messages in one
 * CheckResult. Finally it fires the push events through a ConvertPlugInProxy built from the rule's
 * plug-ins, in a fixed order after setContext, passing one target bill, and releases the proxy
 * with destory.
 */
package kd.bos.entity.botp.example;

import static java.lang.System.out;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntryType;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.ExtendedDataEntitySet;
import kd.bos.entity.botp.CheckPoint;
import kd.bos.entity.botp.CheckResult;
import kd.bos.entity.botp.ConvertOpType;
import kd.bos.entity.botp.ConvertRuleCache;
import kd.bos.entity.botp.ConvertRuleElement;
import kd.bos.entity.botp.extcontrol.ExtControlElement;
import kd.bos.entity.botp.extcontrol.ExtControlParam;
import kd.bos.entity.botp.extcontrol.enums.ExtControlModelEnum;
import kd.bos.entity.botp.plugin.ConvertPlugInProxy;
import kd.bos.entity.botp.plugin.args.AfterBizRuleEventArgs;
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

/**
 * Loads a convert rule through the cache, checks its policies and fires a push's events through
 * its plug-ins, as a caller does. Needs Redis and -Dmetadata.dir=example/metadata.
 */
public class ConvertRuleExample {

    public static void main(String[] args) {
        // In this format the fourth argument is the level and the fifth is the message, so each
        // record prints as "LEVEL: message" on a single line.
        System.setProperty("java.util.logging.SimpleFormatter.format", "%4$s: %5$s%n"); // one-line logs
        // The rule cache outlives a run in Redis: clear it so the files are read afresh.
        ConvertRuleCache.clearAllConvertRuleCache();
        ConvertRuleElement rule = ConvertRuleCache.loadRule("ex_rule");
        // Both numbers come from the loaded rule, so the pair listed below is the one that ex_rule
        // itself converts between.
        String src = rule.getSourceEntityNumber(), tgt = rule.getTargetEntityNumber();
        out.println("Rule " + rule.getId() + ": " + rule.getName() + " (" + src + " -> " + tgt + ")");
        // Prints one line for each rule that loadRules returns for that pair.
        for (ConvertRuleElement each : ConvertRuleCache.loadRules(src, tgt)) {
            out.println("Rules of " + src + " -> " + tgt + ": " + each.getId() + " " + each.getName());
        }

        // The two types are built by bill() rather than read from metadata, and the same two
        // objects go to the checks and to the proxy's context.
        BillEntityType srcType = bill(src), tgtType = bill(tgt);
        // Factory settings the rule must keep, by tab: the checks report each one broken.
        Map<Integer, ExtControlElement> controls = new HashMap<>();
        // Each call stores one element under the tab's type number, with every listed key set
        // true. A second call for the same tab would replace the first one.
        control(controls, ExtControlModelEnum.LINK_ENTRY, "fsourceentrykey", "ftargetentrykey", "flinkrecord");
        control(controls, ExtControlModelEnum.DATA_RANGE, "filterdesc", "filtergrid");
        control(controls, ExtControlModelEnum.ADVANCED_OPTION, "createreport", "pushonetime");
        // With a null parent, the root point's fullPoint is the rule id alone.
        CheckPoint point = new CheckPoint(null, rule.getId());
        CheckResult result = new CheckResult();
        // All three policies append to the same CheckResult, so the count printed below covers
        // them together, in the order link entry, filter, option.
        rule.getLinkEntityPolicy().check(srcType, tgtType, rule, point, result, controls);
        rule.getFilterPolicy().check(srcType, tgtType, rule, point, result, controls);
        rule.getOptionPolicy().check(srcType, tgtType, rule, point, result, controls);
        out.println("Check messages: " + result.getErrorMessages().size());
        // Each entry pairs a CheckPoint with its message, and the point's fullPoint is printed
        // before the colon.
        result.getErrorMessages().forEach(m -> out.println("  " + m.getKey().fullPoint + ": " + m.getValue()));

        ConvertPlugInProxy proxy = new ConvertPlugInProxy(rule.getPlugins());
        // The create-report flag is set before any event fires. The report map read at the end
        // comes from this same proxy.
        proxy.setCreateReport(rule.getOptionPolicy().isCreateReport());
        ExtendedDataEntitySet targets = new ExtendedDataEntitySet();
        // The bill is added under the target's entity number, which is the same name ExamplePlugIn
        // uses to look up target bills.
        targets.add(tgt, new ExtendedDataEntity(1001L));
        out.println("Events of a push:");
        // setContext must come first: ExamplePlugIn's target handlers read getTgtMainType(), which
        // stays null until the context is set.
        proxy.setContext(ConvertOpType.Push, srcType, tgtType, rule);
        // Only the last six events below carry the target set. The earlier ones get empty args.
        proxy.fireInitVariable(new InitVariableEventArgs());
        proxy.fireBeforeBuildRowCondition(new BeforeBuildRowConditionEventArgs());
        proxy.fireAfterBuildRowCondition(new AfterBuildRowConditionEventArgs());
        proxy.fireBeforeBuildGroupMode(new BeforeBuildGroupModeEventArgs());
        proxy.fireAfterBuildQueryParemeter(new AfterBuildQueryParemeterEventArgs());
        proxy.fireBeforeGetSourceData(new BeforeGetSourceDataEventArgs());
        proxy.fireAfterGetSourceData(new AfterGetSourceDataEventArgs());
        proxy.fireBeforeCreateTarget(new BeforeCreateTargetEventArgs());
        proxy.fireAfterCreateTarget(new AfterCreateTargetEventArgs(targets));
        proxy.fireAfterFieldMappingr(new AfterFieldMappingEventArgs(targets));
        proxy.fireBeforeCreateLink(new BeforeCreateLinkEventArgs(targets));
        proxy.fireAfterCreateLink(new AfterCreateLinkEventArgs(targets));
        // The second argument is an empty map, so the business-rule event gets no extra data.
        proxy.fireAfterBizRule(new AfterBizRuleEventArgs(targets, new HashMap<>()));
        proxy.fireAfterConvert(new AfterConvertEventArgs(targets));
        // Holds one report per plug-in. Each report prints its head and then its rows in order.
        proxy.pluginReportCotentMap.forEach((plugIn, report) -> {
            out.println("Report of " + plugIn + ": " + report.getHead());
            report.getRows().forEach(row -> out.println("  " + row));
        });
        // Called last, after the report map has been read, because nothing uses the proxy
        // afterwards.
        proxy.destory();
    }

    /** A bill with a status field on its header and an entry "entry" with a quantity field. */
    private static BillEntityType bill(String name) {
        BillEntityType bill = new BillEntityType();
        bill.setName(name);
        bill.addProperty(new DynamicProperty("billstatus", new LocaleString("Status")));
        EntryType entry = new EntryType();
        entry.setName("entry");
        // Setting the parent links the entry back to the bill, and the put below registers it
        // under "entry", the key by which the bill's entities are looked up.
        entry.setParent(bill);
        entry.addProperty(new DynamicProperty("qty", new LocaleString("Quantity")));
        bill.getAllEntities().put("entry", entry);
        return bill;
    }

    /**
     * Builds one ExtControlElement whose param lists each key with value true, and stores it under
     * the tab's getType() number. Passing no keys stores an element with an empty param.
     */
    private static void control(Map<Integer, ExtControlElement> controls, ExtControlModelEnum tab, String... keys) {
        ExtControlParam param = new ExtControlParam();
        for (String key : keys) {
            param.addParam(new ExtControlParam.Param(key, true));
        }
        ExtControlElement element = new ExtControlElement();
        element.setExtControlParam(param);
        controls.put(tab.getType(), element);
    }
}
