/*
 * Serializable holder that pairs the id of a bound rule with a flag saying whether a condition is
 * configured for it; the flag is a Boolean, so it stays null until it is set.
 */
package kd.bos.entity.botp;

import java.io.Serializable;

public class BillUseRule implements Serializable {
    private static final long serialVersionUID = -7949185314247893754L;
    private String ruleId;// 绑定的规则的id
    private Boolean isConfigCondition;// 是否配置了条件。true：配置了条件；false：没有配置条件

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public Boolean getConfigCondition() {
        return isConfigCondition;
    }

    public void setConfigCondition(Boolean configCondition) {
        isConfigCondition = configCondition;
    }
}
