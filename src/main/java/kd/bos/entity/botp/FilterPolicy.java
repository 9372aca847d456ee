/*
 * Holds a conversion rule's data-filter settings and validates them. In simple mode it uses one
 * condition, and when advCondition is true it uses a list of conditions. The public check reads
 * the DATA_RANGE extension control to learn which inputs are required, then passes the single
 * condition or each listed condition to the private check. That check reports missing required
 * input and delegates to the condition's own check. It also rejects filter fields that are not on
 * the source entities returned by LinkEntityPolicy.getSrcLinkEntitys.
 */
package kd.bos.entity.botp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.botp.extcontrol.ExtControlElement;
import kd.bos.entity.botp.extcontrol.ExtControlParam;
import kd.bos.entity.botp.extcontrol.enums.ExtControlModelEnum;
import kd.bos.entity.filter.SimpleFilterRow;
import kd.bos.entity.formula.RowDataModel;
import kd.bos.exception.KDBizException;
import kd.bos.script.annotations.KSMethod;
import kd.bos.script.annotations.KSObject;
import kd.sdk.annotation.SdkPublic;

/**
 * 数据筛选
 */
@KSObject
@SdkPublic
public class FilterPolicy
{
    /**
     * Condition validated only when advCondition is false.
     */
    CRCondition condition;

    /**
     * Conditions validated only when advCondition is true.
     */
    List<CRCondition> conditionList;

    /**
     * Boxed Boolean that check unboxes with !advCondition, so it must be non-null before check
     * runs.
     */
    Boolean advCondition;

    public FilterPolicy()
    {
        condition = new CRCondition();
        conditionList = new ArrayList<CRCondition>(16);
        advCondition = false;
    }

    @ComplexPropertyAttribute
    @KSMethod
    public CRCondition getCondition()
    {
        return condition;
    }

    public void setCondition(CRCondition condition)
    {
        this.condition = condition;
    }

    @CollectionPropertyAttribute(collectionItemPropertyType = CRCondition.class)
    @KSMethod
    public List<CRCondition> getConditionList()
    {
        return conditionList;
    }

    public void setConditionList(List<CRCondition> conditionList)
    {
        this.conditionList = conditionList;
    }

    @SimplePropertyAttribute
    public Boolean getAdvCondition()
    {
        return advCondition;
    }

    public void setAdvCondition(Boolean advCondition)
    {
        this.advCondition = advCondition;
    }

    public void check(MainEntityType srcMainType, MainEntityType tgtMainType, ConvertRuleElement rule, CheckPoint parentPoint, CheckResult checkResult,
                      Map<Integer, ExtControlElement> elementMap) {
        // Every message from this check and its helper is filed under this child point.
        CheckPoint checkPoint = new CheckPoint(parentPoint, ResManager.loadKDString("数据筛选条件", "FilterPolicy_0", "bos-botp-core"));
        Boolean descMustInput = false;
        Boolean filterGridMustInput = false;

        // Each param key in this control marks a setting as required; without the control nothing
        // is required and advanced mode is not enforced.
        ExtControlElement extControlElement= elementMap.get(ExtControlModelEnum.DATA_RANGE.getType());
        if (extControlElement != null) {
            for (ExtControlParam.Param param : extControlElement.getExtControlParam().getParams()) {
                switch (param.getKey()){
                    case "filterdesc":
                        descMustInput = true;
                        break;
                    case "filtergrid":
                        filterGridMustInput = true;
                        break;
                    // Reported at once, while the other two keys only set flags that the condition
                    // checks use later.
                    case "advanced_conditions":
                        if(!advCondition){
                            checkResult.addErrorMessage(checkPoint, ResManager.loadKDString("启用高级条件出厂设置必需开启。",
                                    "FilterPolicy_2", "bos-botp-core"));
                        }
                        break;
                }
            }
        }
        // In simple mode, a condition without a filter condition is skipped entirely, even when
        // description or grid is required.
        if(!advCondition && this.condition != null && this.condition.getFilterCondition() != null){
            check(srcMainType, rule, checkPoint, checkResult, this.condition, descMustInput, filterGridMustInput);
        }

        if(advCondition && this.conditionList != null && conditionList.size() > 0){
            for (CRCondition condition : this.conditionList){
                check(srcMainType, rule, checkPoint, checkResult, condition, descMustInput, filterGridMustInput);
            }
        }else if(advCondition && this.conditionList != null){
            if(descMustInput){
                checkResult.addErrorMessage(checkPoint, ResManager.loadKDString("数据范围描述出厂设置必录，不能为空。",
                        "FilterPolicy_4", "bos-botp-core"));
            }
            if(filterGridMustInput){
                checkResult.addErrorMessage(checkPoint, ResManager.loadKDString("数据范围条件出厂设置必录，不能为空。",
                        "FilterPolicy_3", "bos-botp-core"));
            }
        }
    }

    private void check(MainEntityType srcMainType, ConvertRuleElement rule, CheckPoint checkPoint, CheckResult checkResult,
                       CRCondition condition, Boolean descMustInput, Boolean filterGridMustInput){
        try {
            // The description must be non-blank in the current locale, not in some other locale.
            if(descMustInput && StringUtils.isBlank(condition.getDescription().getLocaleValue())){
                checkResult.addErrorMessage(checkPoint, ResManager.loadKDString("数据范围描述出厂设置必录，不能为空。",
                        "FilterPolicy_4", "bos-botp-core"));
            }
            if(filterGridMustInput && condition.getFilterCondition().getFilterRow().size() == 0){
                checkResult.addErrorMessage(checkPoint, ResManager.loadKDString("数据范围条件出厂设置必录，不能为空。",
                        "FilterPolicy_3", "bos-botp-core"));
            }
            // Runs after the required-input checks, so their messages are already recorded if this
            // throws.
            condition.check(srcMainType, checkPoint, checkResult);
        } catch (KDBizException exp) {
            // Only this error code becomes a message; other codes add none, and the field loop
            // below still runs. The field name is the second exception argument cut at the first
            // full-width comma, so "price，x" gives "price"; with fewer than two arguments it is
            // empty.
            if (exp.getErrorCode().getCode().equals("bos.fieldNotExist")) {
                checkResult.addErrorMessage(checkPoint,
                        String.format(ResManager.loadKDString("实体[%1$s]转换规则[%2$s]配置有误：[%3$s]中的字段[%4$s]，在源单上已不存在，请修改转换规则",
                        "FieldNotExist_0", "bos-botp-core"),
                                rule.getSourceEntityNumber(), rule.getName(), checkPoint.fullPoint, exp.getArgs().length > 1 ? exp.getArgs()[1].toString().split("，")[0] : ""));
            }
        }

        // Source header name, plus the linked entry and, for a subentry, its parent entry.
        HashSet<String> entityKeys = rule.getLinkEntityPolicy().getSrcLinkEntitys(srcMainType);
        for (SimpleFilterRow filterRow : condition.getFilterCondition().getFilterRow()) {
            String key = filterRow.getFieldName();
            // Field names that resolve to no property on the source are passed over without a
            // message.
            DynamicProperty prop = RowDataModel.findProperty(srcMainType, key);
            if (prop != null) {
                // A field counts as allowed only if its owning entity is in entityKeys; for
                // example, a field on an entry other than the linked one is rejected.
                if (!entityKeys.contains(prop.getParent().getName())) {
                    checkResult.addErrorMessage(checkPoint,
                            String.format(ResManager.loadKDString("字段[%s]不在关联主实体上，不能作为数据筛选条件",
                                    "FilterPolicy_1", "bos-botp-core"),
                                    prop.getDisplayName().toString()));
                }
            }
        }
    }
}
