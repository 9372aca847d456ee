/*
 * Holds a conversion-rule condition made of a grid filter (FilterCondition) and the expression
 * inherited from CRFormula, and joins them into one formula string. Deserialization goes through
 * ISupportInitialize: setFilterString only stores raw JSON, and endInit parses it into the filter
 * condition. Assigning a filter condition onto an existing one merges it into that object row by
 * row instead of replacing it. check builds the same full formula as buildFullFormula and reports
 * variables the main entity type does not define.
 */
package kd.bos.entity.botp;

import java.util.List;

import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.ISupportInitialize;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.dataentity.utils.Uuid16;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.filter.FilterBuilder;
import kd.bos.entity.filter.FilterCondition;
import kd.bos.entity.filter.FilterValue;
import kd.bos.entity.filter.SimpleFilterRow;
import kd.bos.entity.formula.RowDataModel;
import kd.bos.formula.FormulaEngine;
import kd.bos.script.annotations.KSMethod;
import kd.bos.script.annotations.KSObject;
import kd.bos.service.ITimeService;
import kd.bos.service.IUserService;
import kd.bos.service.TimeService;
import kd.sdk.annotation.SdkPublic;

@KSObject
@SdkPublic
public class CRCondition
        extends CRFormula
        implements ISupportInitialize {

    /**
     * True only between beginInit and endInit; transient, so it is not serialized.
     */
    private transient boolean _isInitialize;
    private FilterCondition filterCondition;
    private String filterString;
    private boolean enabled = true;
    private String id;
    private int seq;

    @ComplexPropertyAttribute
    @KSMethod
    public FilterCondition getFilterCondition() {
        return filterCondition;
    }

    /**
     * When an old and a new condition both exist, the existing FilterCondition and its row list
     * are kept and updated in place. Otherwise the reference is replaced, which also clears it
     * when the new value is null. Example: with 3 old rows and 2 new rows, rows 0 and 1 are
     * overwritten and row 2 is dropped.
     */
    public void setFilterCondition(FilterCondition newFilterCondition) {
        if (filterCondition != null && newFilterCondition != null) {
            int rowIndex = 0;
            List<SimpleFilterRow> srcRows = newFilterCondition.getFilterRow();
            List<SimpleFilterRow> targetRows = filterCondition.getFilterRow();
            for (SimpleFilterRow srcRow : srcRows) {
                // Past the end of the target list, the source row object itself is appended,
                // values included.
                if (rowIndex + 1 > targetRows.size()) {
                    // 不需要考虑值
                    targetRows.add(srcRow);
                } else {
                    SimpleFilterRow targetRow = targetRows.get(rowIndex);
                    targetRow.setCompareType(srcRow.getCompareType());
                    targetRow.setCompareTypeDesc(srcRow.getCompareTypeDesc());
                    targetRow.setEntityNumber(srcRow.getEntityNumber());
                    targetRow.setFieldName(srcRow.getFieldName());
                    targetRow.setLeftBracket(srcRow.getLeftBracket());
                    targetRow.setLogic(srcRow.getLogic());
                    targetRow.setRightBracket(srcRow.getRightBracket());
                    // Values and base-data ids are merged separately, so surviving FilterValue
                    // objects keep their identity and only their value changes.
                    mergeValues(targetRow.getValue(), srcRow.getValue());
                    mergeValues(targetRow.getBaseDataIds(), srcRow.getBaseDataIds());
                }
                rowIndex++;
            }

            // 去掉多余的
            for (int i = targetRows.size() - 1; i >= rowIndex; i--) {
                targetRows.remove(i);
            }
        } else {
            filterCondition = newFilterCondition;
        }
    }

    /**
     * Makes targetValues match srcValues by position: existing entries get only their value
     * overwritten, missing ones are appended from the source, and surplus ones are removed. A null
     * or empty source clears the target. Example: a target of 3 entries and a source of 2 leaves 2
     * entries holding the source values.
     */
    private void mergeValues(List<FilterValue> targetValues, List<FilterValue> srcValues) {
        if (srcValues == null || srcValues.isEmpty()) {
            targetValues.clear();
            return;
        }

        int valIndex = 0;
        for (FilterValue srcValue : srcValues) {
            if (valIndex + 1 > targetValues.size()) {
                // 需要加值
                targetValues.add(srcValue);
            } else {
                targetValues.get(valIndex).setValue(srcValue.getValue());
            }
            valIndex++;
        }

        // 去掉多余的
        for (int i = targetValues.size() - 1; i >= valIndex; i--) {
            targetValues.remove(i);
        }
    }

    @KSMethod
    @SimplePropertyAttribute
    public String getFilterString() {
        // The stored filterString field is not read here; the string is re-serialized from the
        // current condition, and a missing condition gives an empty FilterCondition's JSON rather
        // than null.
        if (this.filterCondition == null) {
            return SerializationUtils.toJsonString(new FilterCondition());
        }
        return SerializationUtils.toJsonString(getFilterCondition());
    }

    @KSMethod
    public void setFilterString(String filterString) {
        // Only stored; it reaches filterCondition when endInit parses it.
        this.filterString = filterString;
    }

    @SimplePropertyAttribute(name = "Enabled")
    @DefaultValueAttribute("true")
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @SimplePropertyAttribute(isPrimaryKey = true)
    @KSMethod
    public String getId() {
        // Lazily assigns a new Uuid16 and keeps it, so a blank id is fixed at first read and stays
        // stable afterwards.
        if (StringUtils.isBlank(id)) {
            id = Uuid16.create().toString();
        }
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    @SimplePropertyAttribute
    @KSMethod
    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String buildFullFormula(MainEntityType mainType) {
        return buildFullFormula(mainType, null, null);
    }

    /**
     * 创建完整的过滤条件，包含表格条件与表达式
     *
     * @param mainType      主实体类型。
     * @param userService   当前用户。
     * @param timeService   当前时间。
     */
    public String buildFullFormula(MainEntityType mainType, IUserService userService, ITimeService timeService) {
        String gridFormula = "";
        String handFormula = getExpression();
        if (filterCondition != null && filterCondition.getFilterRow().size() > 0) {
            FilterBuilder filterBuilder = new FilterBuilder(mainType, this.filterCondition);
            if (userService != null) {
                filterBuilder.setUserService(userService);
            }

            // The builder always gets a TimeService, a new default one when none is passed; the
            // user service is set only when given.
            if (timeService != null) {
                filterBuilder.setTimeService(timeService);
            } else {
                filterBuilder.setTimeService(new TimeService());
            }

            String[] filterScripts = filterBuilder.buildFilterScript();
            // Only the first script returned by buildFilterScript is used as the grid part.
            gridFormula = filterScripts[0];
        }

        return joinFilter(gridFormula, handFormula);
    }

    /**
     * Example: "a=1" and "b>2" give "(a=1) and (b>2)"; a blank first part returns the second
     * unchanged. The parentheses keep each side's own and/or precedence.
     */
    private String joinFilter(String filter1, String filter2) {
        if (StringUtils.isBlank(filter1)) return filter2;
        if (StringUtils.isBlank(filter2)) return filter1;
        return String.format("(%s) and (%s)", filter1, filter2);
    }

    @Override
    public void check(MainEntityType mainType, CheckPoint checkPoint, CheckResult checkResult) {
        String fullExp = buildFullFormula(mainType);
        if (StringUtils.isBlank(fullExp)) return;
        String[] vars = FormulaEngine.extractVariables(fullExp);
        for (String var : vars) {
            if (RowDataModel.findProperty(mainType, var) == null) {
                String errMessage = String.format(ResManager.loadKDString("条件包含了未知变量[%s]", "CRCondition_0", "bos-botp-core"), var);
                checkResult.addErrorMessage(checkPoint, errMessage);
            }
        }
    }

    public void beginInit() {
        _isInitialize = true;
    }

    public void endInit() {
        // Assigns the parsed condition directly, not through setFilterCondition, so no in-place
        // merge happens. A blank string leaves the current condition unchanged, and the raw string
        // is cleared either way.
        if (StringUtils.isNotBlank(this.filterString)) {
            this.filterCondition = SerializationUtils.fromJsonString(this.filterString, FilterCondition.class);
        }
        this.filterString = null;
        _isInitialize = false;
    }

    /**
     * True while initialization is in progress, that is, after beginInit and before endInit.
     */
    public boolean isInitialized() {
        return this._isInitialize;
    }
}
