package kd.bos.entity.botp.plugin.args;

import kd.bos.script.annotations.KSObject;
import kd.sdk.annotation.SdkPublic;

/**
 * 构建选单过滤条件之后事件参数
 */
@KSObject
@SdkPublic
public class AfterBuildDrawFilterEventArgs extends ConvertPluginEventArgs {
}
