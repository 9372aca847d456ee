/*
 * Carries the target data set and a field-property map to handlers that run after business rules,
 * and lets those handlers replace the data set.
 */
package kd.bos.entity.botp.plugin.args;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.ExtendedDataEntitySet;
import kd.bos.script.annotations.KSMethod;
import kd.bos.script.annotations.KSObject;
import kd.sdk.annotation.SdkPublic;

/**
 * 业务规则执行后触发，可重新设置目标单据数据包
 */
@KSObject
@SdkPublic
public class AfterBizRuleEventArgs extends ConvertPluginEventArgs {
    private Map<String, DynamicProperty> fldProperties = new HashMap<String, DynamicProperty>();
    private ExtendedDataEntitySet targetExtDataEntitySet;

    public AfterBizRuleEventArgs(ExtendedDataEntitySet targetExtDataEntitySet, Map<String, DynamicProperty> fldProperties) {
        super();
        this.targetExtDataEntitySet = targetExtDataEntitySet;
        // Entries are copied into this object's own HashMap, so later changes to the caller's map
        // are not seen here; a null map makes putAll throw NullPointerException.
        this.fldProperties.putAll(fldProperties);
    }

    /**
     * 获取目标单据数据包，可调整
     */
    @KSMethod
    public ExtendedDataEntitySet getTargetExtDataEntitySet() {
        return targetExtDataEntitySet;
    }

    /**
     * 重新设置数据包
     */
    @KSMethod
    public void setTargetExtDataEntitySet(ExtendedDataEntitySet targetExtDataEntitySet) {
        this.targetExtDataEntitySet = targetExtDataEntitySet;
    }

    /**
     * 获取字段属性（构造时传入内容的副本）
     */
    @KSMethod
    public Map<String, DynamicProperty> getFldProperties() {
        // Returns the internal map itself, so edits through it change what this args object holds.
        return fldProperties;
    }

}
