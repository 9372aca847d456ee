package kd.bos.entity.botp.plugin.args;

import kd.bos.script.annotations.KSObject;
import kd.sdk.annotation.SdkPublic;

/**
 * 构建行条件后事件参数
 */
@KSObject
@SdkPublic
public class AfterBuildRowConditionEventArgs extends ConvertPluginEventArgs {
}
