/*
 * Carries the target bill set given at construction to handlers that run once the target bills
 * exist.
 */
package kd.bos.entity.botp.plugin.args;

import kd.bos.entity.ExtendedDataEntitySet;
import kd.bos.script.annotations.KSMethod;
import kd.bos.script.annotations.KSObject;
import kd.sdk.annotation.SdkPublic;

/**
 * 构建目标单之后事件参数
 */
@KSObject
@SdkPublic
public class AfterCreateTargetEventArgs extends ConvertPluginEventArgs {
    /**
     * Has no setter, so the reference is fixed. The set is stored uncopied, so bills a handler
     * changes are the caller's own.
     */
    private ExtendedDataEntitySet targetExtDataEntitySet;

    public AfterCreateTargetEventArgs(ExtendedDataEntitySet targetExtDataEntitySet) {
        super();
        this.targetExtDataEntitySet = targetExtDataEntitySet;
    }

    /**
     * 获取目标单据数据包
     */
    @KSMethod
    public ExtendedDataEntitySet getTargetExtDataEntitySet() {
        return targetExtDataEntitySet;
    }
}
