/*
 * Carries the target bill set given at construction to handlers of the after-convert event.
 */
package kd.bos.entity.botp.plugin.args;

import kd.bos.entity.ExtendedDataEntitySet;
import kd.bos.script.annotations.KSMethod;
import kd.bos.script.annotations.KSObject;
import kd.sdk.annotation.SdkPublic;

/**
 * 转换之后事件参数
 */
@KSObject
@SdkPublic
public class AfterConvertEventArgs extends ConvertPluginEventArgs {
    /**
     * Has no setter, so the reference is fixed once built. The set is not copied, so changes made
     * to its bills are seen by whoever created the args.
     */
    private ExtendedDataEntitySet targetExtDataEntitySet;

    public AfterConvertEventArgs(ExtendedDataEntitySet targetExtDataEntitySet) {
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
