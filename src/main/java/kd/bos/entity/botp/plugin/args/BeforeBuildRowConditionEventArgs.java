package kd.bos.entity.botp.plugin.args;

import kd.bos.script.annotations.KSObject;
import kd.sdk.annotation.SdkPublic;

/**
 * 构建行条件前事件参数
 */
@KSObject
@SdkPublic
public class BeforeBuildRowConditionEventArgs extends ConvertPluginEventArgs {
}
