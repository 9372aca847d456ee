/*
 * Wraps one ExtControlParam, which is null until set. The example stores one element per tab in a
 * map keyed by the tab's type number.
 */
package kd.bos.entity.botp.extcontrol;

/**
 * 扩展控制元素：一个页签的扩展控制参数
 */
public class ExtControlElement {
    private ExtControlParam extControlParam;

    public ExtControlParam getExtControlParam() {
        return extControlParam;
    }

    public void setExtControlParam(ExtControlParam extControlParam) {
        this.extControlParam = extControlParam;
    }
}
