package kd.bos.entity.botp.plugin.args;

import kd.bos.script.annotations.KSObject;
import kd.sdk.annotation.SdkPublic;

/**
 * 初始化变量事件参数
 */
@KSObject
@SdkPublic
public class InitVariableEventArgs extends ConvertPluginEventArgs {
}
