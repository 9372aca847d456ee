// Stand-in for the platform's filter builder: turns the grid rows of a condition into one script.
package kd.bos.entity.filter;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.formula.RowDataModel;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.service.ITimeService;
import kd.bos.service.IUserService;

public class FilterBuilder {
    private final MainEntityType mainType;
    private final FilterCondition condition;

    public FilterBuilder(MainEntityType mainType, FilterCondition condition) {
        this.mainType = mainType;
        this.condition = condition;
    }

    /**
     * 此处的脚本不含用户变量，用户服务不参与
     */
    public void setUserService(IUserService userService) {
    }

    /**
     * 此处的脚本不含时间变量，时间服务不参与
     */
    public void setTimeService(ITimeService timeService) {
    }

    /**
     * 每行为：括号、字段、比较符、首个值（非数字加引号，值内引号双写），行间按上一行的逻辑以 and 或 or 连接
     */
    public String[] buildFilterScript() {
        StringBuilder script = new StringBuilder();
        String logic = null;
        for (SimpleFilterRow row : condition.getFilterRow()) {
            if (RowDataModel.findProperty(mainType, row.getFieldName()) == null) {
                throw new KDBizException(new ErrorCode("bos.fieldNotExist",
                        ResManager.loadKDString("实体[%s]上不存在字段[%s]", "FilterBuilder_0", "bos-botp-core")),
                        mainType.getName(), row.getFieldName());
            }
            if (logic != null) {
                script.append("or".equalsIgnoreCase(logic) ? " or " : " and ");
            }
            List<FilterValue> values = row.getValue();
            Object value = values.isEmpty() ? null : values.get(0).getValue();
            script.append(StringUtils.defaultString(row.getLeftBracket()))
                    .append(row.getFieldName()).append(' ').append(row.getCompareType()).append(' ')
                    .append(value instanceof Number || value == null ? String.valueOf(value) : "'" + String.valueOf(value).replace("'", "''") + "'")
                    .append(StringUtils.defaultString(row.getRightBracket()));
            logic = StringUtils.defaultString(row.getLogic());
        }
        return new String[]{script.toString()};
    }
}
