package kd.bos.entity.botp.plugin.args;

import kd.bos.script.annotations.KSObject;
import kd.sdk.annotation.SdkPublic;

/**
 * 获取源单数据后事件参数
 */
@KSObject
@SdkPublic
public class AfterGetSourceDataEventArgs extends ConvertPluginEventArgs {
}
