/*
 * Supplies ConvertRuleElement as the root type through getRootType, which is the only method it
 * overrides.
 */
package kd.bos.entity.botp;

import kd.bos.dataentity.serialization.DcBinder;

/**
 * 转换规则的序列化绑定器，根类型为 ConvertRuleElement
 */
public class ConvertRuleElementDcBinder extends DcBinder {
    @Override
    public Class<?> getRootType() {
        return ConvertRuleElement.class;
    }
}
