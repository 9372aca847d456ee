/*
 * Stores the four values passed to setContext and returns them from the matching getters. All four
 * are null until setContext runs, and a later call replaces them. A subclass that overrides
 * setContext must call super, as ExamplePlugIn does, or the getters stay empty.
 */
package kd.bos.entity.botp.plugin;

import kd.bos.entity.BillEntityType;
import kd.bos.entity.botp.ConvertOpType;
import kd.bos.entity.botp.ConvertRuleElement;
import kd.sdk.annotation.SdkPublic;

/**
 * 转换插件基类，保存转换引擎设置的环境变量
 */
@SdkPublic
public abstract class AbstractConvertPlugIn implements IConvertPlugIn {
    private ConvertOpType opType;
    private BillEntityType srcMainType;
    private BillEntityType tgtMainType;
    private ConvertRuleElement rule;

    @Override
    public void setContext(ConvertOpType opType, BillEntityType srcMainType, BillEntityType tgtMainType, ConvertRuleElement rule) {
        this.opType = opType;
        this.srcMainType = srcMainType;
        this.tgtMainType = tgtMainType;
        this.rule = rule;
    }

    @Override
    public ConvertOpType getOpType() {
        return opType;
    }

    @Override
    public BillEntityType getSrcMainType() {
        return srcMainType;
    }

    @Override
    public BillEntityType getTgtMainType() {
        return tgtMainType;
    }

    @Override
    public ConvertRuleElement getRule() {
        return rule;
    }
}
