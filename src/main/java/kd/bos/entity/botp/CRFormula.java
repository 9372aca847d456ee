/*
 * Holds a conversion formula's expression text and localized description, and leaves validation to
 * subclasses through check, which reports problems into a CheckResult under a given CheckPoint.
 */
package kd.bos.entity.botp;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.entity.MainEntityType;
import kd.bos.script.annotations.KSMethod;
import kd.sdk.annotation.SdkPublic;

/**
 * 转换规则公式：表达式与描述
 */
@SdkPublic
public abstract class CRFormula {
    /**
     * Has no default, so the expression is null until setExpression is called.
     */
    private String expression;
    /**
     * Never null: starts empty, and a null set keeps an empty text.
     */
    private LocaleString description = new LocaleString();

    @SimplePropertyAttribute
    @KSMethod
    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    @SimplePropertyAttribute
    @KSMethod
    public LocaleString getDescription() {
        // Returns the stored object itself, so changes made through it affect this formula.
        return description;
    }

    public void setDescription(LocaleString description) {
        this.description = description == null ? new LocaleString() : description;
    }

    /**
     * 检查公式，错误加入 checkResult
     */
    public abstract void check(MainEntityType mainType, CheckPoint checkPoint, CheckResult checkResult);
}
