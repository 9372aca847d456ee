/*
 * Carries the target bill set given at construction to handlers that run before links are created.
 */
package kd.bos.entity.botp.plugin.args;

import kd.bos.entity.ExtendedDataEntitySet;
import kd.bos.script.annotations.KSMethod;
import kd.bos.script.annotations.KSObject;
import kd.sdk.annotation.SdkPublic;

/**
 * 创建关联记录前事件参数
 */
@KSObject
@SdkPublic
public class BeforeCreateLinkEventArgs extends ConvertPluginEventArgs {
    /**
     * Has no setter, so the reference is fixed. The set is stored uncopied, so handler changes
     * reach the caller's bills before linking.
     */
    private ExtendedDataEntitySet targetExtDataEntitySet;

    public BeforeCreateLinkEventArgs(ExtendedDataEntitySet targetExtDataEntitySet) {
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
