/*
 * Lists the two ways of recording a conversion. Each constant carries a fixed int code, 0 for Link
 * and 1 for OnlyCopy, read through getValue.
 */
package kd.bos.entity.botp;

/**
 * 关联关系记录方式
 */
public enum LinkRecordType {
    /**
     * 记录关联关系
     */
    Link(0),
    /**
     * 仅复制数据，不记录关联关系
     */
    OnlyCopy(1);

    private final int value;

    LinkRecordType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
