package kd.bos.entity.botp.plugin.args;

import kd.bos.script.annotations.KSObject;
import kd.sdk.annotation.SdkPublic;

/**
 * 构建分组方式前事件参数
 */
@KSObject
@SdkPublic
public class BeforeBuildGroupModeEventArgs extends ConvertPluginEventArgs {
}
