/*
 * Collects check errors in one list as immutable point-and-message pairs. Duplicates are kept in
 * the order they were added.
 */
package kd.bos.entity.botp;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.sdk.annotation.SdkPublic;

/**
 * 检查结果：按加入顺序保存每条错误及其检查点
 */
@SdkPublic
public class CheckResult {
    private final List<Map.Entry<CheckPoint, String>> errorMessages = new ArrayList<>();

    public void addErrorMessage(CheckPoint checkPoint, String message) {
        errorMessages.add(new AbstractMap.SimpleImmutableEntry<>(checkPoint, message));
    }

    public List<Map.Entry<CheckPoint, String>> getErrorMessages() {
        // Returns the live list, so callers see later additions and can also change it.
        return errorMessages;
    }
}
