package kd.bos.entity.botp.plugin.args;

import kd.bos.script.annotations.KSObject;
import kd.sdk.annotation.SdkPublic;

/**
 * 构建目标单之前事件参数
 */
@KSObject
@SdkPublic
public class BeforeCreateTargetEventArgs extends ConvertPluginEventArgs {
}
