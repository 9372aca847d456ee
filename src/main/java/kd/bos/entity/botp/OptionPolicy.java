/*
 * Holds the advanced option flags of a conversion rule and checks them against extension-control
 * settings. Each flag has a getter and setter, and each getter except getMulComboBaseEnables
 * carries a @SimplePropertyAttribute name for property mapping. check reads the ADVANCED_OPTION
 * element from the supplied map. Each parameter key there names a flag that must be on, and every
 * flag that is off adds one error to the result.
 */
package kd.bos.entity.botp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.botp.extcontrol.ExtControlElement;
import kd.bos.entity.botp.extcontrol.ExtControlParam;
import kd.bos.entity.botp.extcontrol.enums.ExtControlModelEnum;
import kd.bos.script.annotations.KSObject;
import kd.sdk.annotation.SdkPublic;

/**
 * 高级选项
 */
@KSObject
@SdkPublic
public class OptionPolicy {
    /**
     * These two options are stored as text holding "true" or "false", not as booleans, so any
     * caller needing a boolean must parse the string.
     */
    private String mergeIntoLinkRow = "true";
    private String onlyReadBillTable = "false";
    /**
     * 针对单据层的配置
     * 网控出厂
     */
    private boolean pushMutex = false;
    /**
     * 重复下推出厂
     */
    private boolean pushOneTime = false;

    private boolean checkBaseEnable = false;

    private boolean createReport = false;
    /**
     * Comma-separated list of entries, null until set; getMulComboBaseEnables turns it into a
     * list.
     */
    private String mulComboBaseEnableStr;

    /**
     * Both report times stay null until set, and nothing here checks that the start precedes the
     * end.
     */
    private Date reportStartTime;
    private Date reportEndTime;
    private boolean withoutTrim=false;

    /**
     * 是否生成当前版本
     * true:开启
     * false:关闭
     */
    private boolean convertSnapshot = false;

    @SimplePropertyAttribute(name = "MergeIntoLinkRow")
    public String getMergeIntoLinkRow() {
        return mergeIntoLinkRow;
    }

    public void setMergeIntoLinkRow(String mergeIntoLinkRow) {
        this.mergeIntoLinkRow = mergeIntoLinkRow;
    }

    @SimplePropertyAttribute(name = "OnlyReadBillTable")
    public String getOnlyReadBillTable() {
        return onlyReadBillTable;
    }

    public void setOnlyReadBillTable(String onlyReadBillTable) {
        this.onlyReadBillTable = onlyReadBillTable;
    }

    @SimplePropertyAttribute(name = "PushMutex")
    public boolean isPushMutex() {
        return pushMutex;
    }

    public void setPushMutex(boolean pushMutex) {
        this.pushMutex = pushMutex;
    }

    @SimplePropertyAttribute(name = "PushOneTime")
    public boolean isPushOneTime() {
        return pushOneTime;
    }

    public void setPushOneTime(boolean pushOneTime) {
        this.pushOneTime = pushOneTime;
    }

    @SimplePropertyAttribute(name = "CheckBaseEnable")
    public boolean isCheckBaseEnable() {
        return checkBaseEnable;
    }

    public void setCheckBaseEnable(boolean checkBaseEnable) {
        this.checkBaseEnable = checkBaseEnable;
    }

    /**
     * This property name starts in lower case, unlike the others, so mapped data must use exactly
     * "mulComboBaseEnableStr".
     */
    @SimplePropertyAttribute(name = "mulComboBaseEnableStr")
    public String getMulComboBaseEnableStr() {
        return mulComboBaseEnableStr;
    }

    public void setMulComboBaseEnableStr(String mulComboBaseEnableStr) {
        this.mulComboBaseEnableStr = mulComboBaseEnableStr;
    }

    /**
     * Builds a new mutable list on every call, so edits to the result never change the stored
     * string; a blank or null string gives an empty list, and "a,b" gives [a, b].
     */
    public List<String> getMulComboBaseEnables() {
        if (StringUtils.isBlank(mulComboBaseEnableStr)) {
            return new ArrayList<>(1);
        }
        return new ArrayList<>(Arrays.asList(StringUtils.split(mulComboBaseEnableStr, ",")));
    }

    @SimplePropertyAttribute(name = "CreateReport")
    public boolean isCreateReport() {
        return createReport;
    }

    public void setCreateReport(boolean createReport) {
        this.createReport = createReport;
    }

    @SimplePropertyAttribute(name = "ReportStartTime")
    public Date getReportStartTime() {
        return reportStartTime;
    }

    public void setReportStartTime(Date reportStartTime) {
        this.reportStartTime = reportStartTime;
    }

    @SimplePropertyAttribute(name = "ReportEndTime")
    public Date getReportEndTime() {
        return reportEndTime;
    }

    public void setReportEndTime(Date reportEndTime) {
        this.reportEndTime = reportEndTime;
    }

    @SimplePropertyAttribute(name = "ConvertSnapshot")
    public boolean isConvertSnapshot() {
        return convertSnapshot;
    }

    public void setConvertSnapshot(boolean convertSnapshot) {
        this.convertSnapshot = convertSnapshot;
    }

    /**
     * Validates flags only when elementMap holds an ADVANCED_OPTION element; otherwise it adds
     * nothing. It reads only each parameter's key, never its enable flag.
     */
    public void check(MainEntityType srcMainType,MainEntityType tgtMainType,
                      ConvertRuleElement rule, CheckPoint parentPoint,
                      CheckResult checkResult, Map<Integer, ExtControlElement> elementMap) {
        // The child check point is created before the null check, so it is built even when nothing
        // is reported.
        CheckPoint checkPoint = new CheckPoint(parentPoint,ResManager.loadKDString("高级选项","OptionPolicy_3","bos-botp-core"));
        ExtControlElement extControlElement = elementMap.get(ExtControlModelEnum.ADVANCED_OPTION.getType());
        if (extControlElement == null) {
            return;
        }
        // Assumes the element's ExtControlParam and its params list are non-null.
        List<ExtControlParam.Param> params = extControlElement.getExtControlParam().getParams();
        for (ExtControlParam.Param param : params) {
            // Keys are matched case-sensitively, and unknown keys are skipped. For example, keys
            // "pushonetime" and "createreport" with pushOneTime true and createReport false yield
            // one error. A null key throws NullPointerException in the switch.
            switch (param.getKey()) {
                case "pushmutex":
                    if (!pushMutex) {
                        checkResult.addErrorMessage(checkPoint,ResManager.loadKDString("单据转换时启用网控出厂设置必需开启。","OptionPolicy_0","bos-botp-core"));
                    }
                    break;
                case "pushonetime":
                    if (!pushOneTime) {
                        checkResult.addErrorMessage(checkPoint,ResManager.loadKDString("不允许重复下推出厂设置必需开启。","OptionPolicy_1","bos-botp-core"));
                    }
                    break;
                case "createreport":
                    if (!createReport) {
                        checkResult.addErrorMessage(checkPoint,ResManager.loadKDString("生成报告出厂设置必需开启。","OptionPolicy_2","bos-botp-core"));
                    }
                    break;
            }
        }
    }

    @SimplePropertyAttribute(name = "WithoutTrim")
    public boolean isWithoutTrim() {
        return withoutTrim;
    }

    public void setWithoutTrim(boolean withoutTrim) {
        this.withoutTrim = withoutTrim;
    }


}
