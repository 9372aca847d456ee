package kd.bos.entity.botp;

/**
 * 转换操作类型
 */
public enum ConvertOpType {
    /**
     * 下推
     */
    Push,
    /**
     * 选单
     */
    Draw
}
