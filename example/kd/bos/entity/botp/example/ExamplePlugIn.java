/*
 * Implements a convert plug-in that only logs what it receives. setContext stores the context
 * through the superclass and prints the operation, both bill names and the rule id. Every event
 * handler prints the simple class name of its args. The handlers whose args carry target data also
 * print the ids of the target bills found under the target type's name, so they depend on
 * setContext having run first.
 */
package kd.bos.entity.botp.example;

import java.util.Arrays;

import kd.bos.entity.BillEntityType;
import kd.bos.entity.ExtendedDataEntitySet;
import kd.bos.entity.botp.ConvertOpType;
import kd.bos.entity.botp.ConvertRuleElement;
import kd.bos.entity.botp.plugin.AbstractConvertPlugIn;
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
import kd.bos.entity.botp.plugin.args.ConvertPluginEventArgs;
import kd.bos.entity.botp.plugin.args.InitVariableEventArgs;

/**
 * The example's Java plug-in (type 0): prints the context and each event args that it gets.
 */
public class ExamplePlugIn extends AbstractConvertPlugIn {

    @Override
    public void setContext(ConvertOpType opType, BillEntityType srcMainType, BillEntityType tgtMainType,
                           ConvertRuleElement rule) {
        // The superclass call keeps the values that getTgtMainType() returns to the target
        // handlers later on.
        super.setContext(opType, srcMainType, tgtMainType, rule);
        System.out.println("  java   got context " + opType + " " + srcMainType.getName() + " -> "
                + tgtMainType.getName() + ", rule " + rule.getId());
    }

    /**
     * Shared printer. The text in more is appended as is, so handlers with nothing to add pass "".
     */
    private void got(ConvertPluginEventArgs e, String more) {
        System.out.println("  java   got " + e.getClass().getSimpleName() + more);
    }

    /** Also prints the ids of the target bills of the context's target type. */
    private void got(ConvertPluginEventArgs e, ExtendedDataEntitySet targets) {
        // Looks up bills only under the context's target type name, maps each to its getBillPkId
        // value and prints the array in the set's order. If no bill is stored under that name, the
        // line ends ", target bills []".
        got(e, ", target bills " + Arrays.toString(Arrays.stream(targets.FindByEntityKey(getTgtMainType().getName()))
                .map(bill -> bill.getBillPkId()).toArray()));
    }

    /**
     * This handler and the seven after it have no target data, so each prints only the class name.
     */
    @Override
    public void initVariable(InitVariableEventArgs e) { got(e, ""); }

    @Override
    public void beforeBuildRowCondition(BeforeBuildRowConditionEventArgs e) { got(e, ""); }

    @Override
    public void afterBuildRowCondition(AfterBuildRowConditionEventArgs e) { got(e, ""); }

    @Override
    public void beforeBuildGroupMode(BeforeBuildGroupModeEventArgs e) { got(e, ""); }

    @Override
    public void afterBuildQueryParemeter(AfterBuildQueryParemeterEventArgs e) { got(e, ""); }

    @Override
    public void beforeGetSourceData(BeforeGetSourceDataEventArgs e) { got(e, ""); }

    @Override
    public void afterGetSourceData(AfterGetSourceDataEventArgs e) { got(e, ""); }

    @Override
    public void beforeCreateTarget(BeforeCreateTargetEventArgs e) { got(e, ""); }

    /**
     * From here on, each handler passes its args' target set to the overload that lists bill ids.
     */
    @Override
    public void afterCreateTarget(AfterCreateTargetEventArgs e) { got(e, e.getTargetExtDataEntitySet()); }

    @Override
    public void afterFieldMapping(AfterFieldMappingEventArgs e) { got(e, e.getTargetExtDataEntitySet()); }

    @Override
    public void beforeCreateLink(BeforeCreateLinkEventArgs e) { got(e, e.getTargetExtDataEntitySet()); }

    @Override
    public void afterCreateLink(AfterCreateLinkEventArgs e) { got(e, e.getTargetExtDataEntitySet()); }

    @Override
    public void afterBizRule(AfterBizRuleEventArgs e) { got(e, e.getTargetExtDataEntitySet()); }

    @Override
    public void afterConvert(AfterConvertEventArgs e) { got(e, e.getTargetExtDataEntitySet()); }
}
