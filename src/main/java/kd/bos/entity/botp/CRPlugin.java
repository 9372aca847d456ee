/*
 * Describes one plug-in attached to a rule: a class name, a kind code and an on/off flag. The flag
 * starts true, matching its declared default.
 */
package kd.bos.entity.botp;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.script.annotations.KSMethod;
import kd.bos.script.annotations.KSObject;
import kd.sdk.annotation.SdkPublic;

/**
 * 转换插件配置：0 为 Java 类，1 为脚本，4 为混合脚本
 */
@KSObject
@SdkPublic
public class CRPlugin {
    private String className;
    /**
     * Defaults to 0, which the class comment lists as a Java class.
     */
    private int type;
    private boolean enabled = true;

    @SimplePropertyAttribute
    @KSMethod
    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    @SimplePropertyAttribute
    @KSMethod
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The declared default "true" agrees with the field's initial value, so a new object and the
     * annotation report the same state.
     */
    @SimplePropertyAttribute(name = "Enabled")
    @DefaultValueAttribute("true")
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
