package kd.bos.entity.botp.plugin.args;

import kd.bos.script.annotations.KSObject;
import kd.sdk.annotation.SdkPublic;

/**
 * 构建查询参数后事件参数
 */
@KSObject
@SdkPublic
public class AfterBuildQueryParemeterEventArgs extends ConvertPluginEventArgs {
}
