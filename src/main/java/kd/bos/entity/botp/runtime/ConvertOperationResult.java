package kd.bos.entity.botp.runtime;

import kd.bos.script.annotations.KSObject;
import kd.sdk.annotation.SdkPublic;

/**
 * 转换操作结果
 */
@KSObject
@SdkPublic
public class ConvertOperationResult {
}
