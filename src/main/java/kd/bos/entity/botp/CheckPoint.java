package kd.bos.entity.botp;

import kd.sdk.annotation.SdkPublic;

/**
 * 检查点：上级检查点的完整路径加上本级名称
 */
@SdkPublic
public class CheckPoint {
    /**
     * For example "转换规则.数据筛选条件"; the name alone when there is no parent.
     */
    public String fullPoint;

    public CheckPoint(CheckPoint parent, String name) {
        // A child "b" of "a" gets "a.b". The parent's path is copied now, so later changes to the
        // parent do not reach it.
        this.fullPoint = parent == null ? name : parent.fullPoint + "." + name;
    }
}
