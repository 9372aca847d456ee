/*
 * Lists the tabs of an extension setup, each with a fixed integer code, and maps a code given as a
 * string back to its constant.
 */
package kd.bos.entity.botp.extcontrol.enums;

/**
 * 关联扩展包含页签的枚举定义
 * 
 *
 */
public enum  ExtControlModelEnum {
    BASE_INFO(1),//基础信息
    LINK_ENTRY(2),//关联分录
    BILLTYPE_MAPING(3),//单据类型映射
    FIELD_MAPING(4),//字段映射
    ATTACHMENT_MAPPING(5),//附件映射
    BILL_GROUP(6),//单据分组
    DATA_RANGE(7),//数据范围
    BUSINESS_RULE(8),//缺省业务规则
    EXTEND_PLUGIN(9),//扩展插件
    ADVANCED_OPTION(10),//高级选项
    ADVDATA_RANGE(11),//数据范围：高级设置下
    BASE_INFO_WB(21),//基础信息：回写扩展
    REWRITE_FORMULA_WB (22),//回写公式：回写扩展
    BUSINESS_RULE_WB (23),//回写缺省业务规则:回写扩展
    CLOSE_SOURCE_WB (24),//关闭来源单据:回写扩展
    EXCESS_CHECK_WB (25);//超过控制:回写扩展
    private int type;

    ExtControlModelEnum(int type){
        this.type = type;
    }
    public int getType()
    {
        return type;
    }
    
    /**
     * Compares the decimal text of each code with the argument, so "3" gives BILLTYPE_MAPING,
     * while "03", an unused code such as "12", or null give null.
     */
    public static ExtControlModelEnum searchByType(String type)
    {
        for(ExtControlModelEnum value:values())
        {
            if(String.valueOf(value.getType()).equals(type))
            {
                return value;
            }
        }
        return null;
    }

}
