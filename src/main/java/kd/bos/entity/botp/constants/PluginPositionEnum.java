/*
 * Marks a plugin API as BEFORE (value 0) or AFTER (value 1), exposing that integer through
 * getValue.
 */
package kd.bos.entity.botp.constants;

/**
 * 插件-执行api枚举
 */
public enum PluginPositionEnum {

    /**
     * 前置API
     */
    BEFORE(0),
    /**
     * 后置API
     */
    AFTER(1);

    private Integer value ;

    public Integer getValue() {
        return value;
    }

    PluginPositionEnum(Integer value) {
        this.value = value;
    }
}
