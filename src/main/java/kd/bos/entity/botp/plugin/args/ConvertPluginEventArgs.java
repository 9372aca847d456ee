package kd.bos.entity.botp.plugin.args;

import kd.bos.script.annotations.KSObject;
import kd.sdk.annotation.SdkPublic;

/**
 * 转换插件事件参数基类
 */
@KSObject
@SdkPublic
public class ConvertPluginEventArgs {
}
