/*
 * Builds a three-column report of convert-plugin calls. addTableHead appends localized column
 * titles to a template's head. Each event-specific builder ignores its plug-in and event-args
 * parameters and passes a fixed event name to addRow. addRow looks the class name up in the shared
 * reportMap and appends one row of class name, event name and BEFORE or AFTER. A class with no
 * template in the map gets no row, so the caller must put a template under each class name before
 * the events are reported.
 */
package kd.bos.entity.botp.report;

import java.util.Arrays;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.botp.constants.PluginPositionEnum;
import kd.bos.entity.botp.plugin.IConvertPlugIn;
import kd.bos.entity.botp.plugin.args.AfterBuildQueryParemeterEventArgs;
import kd.bos.entity.botp.plugin.args.AfterGetSourceDataEventArgs;
import kd.bos.entity.botp.plugin.args.BeforeBuildGroupModeEventArgs;
import kd.bos.entity.botp.plugin.args.BeforeBuildRowConditionEventArgs;
import kd.bos.entity.botp.plugin.args.BeforeCreateLinkEventArgs;
import kd.bos.entity.botp.plugin.args.BeforeGetSourceDataEventArgs;
import kd.bos.entity.report.ReportCotentTemplate;

/**
 * 转换插件报告：每行为插件、事件、执行位置（插件调用前或调用后）
 */
public class ReportConvertPluginBuild {
    /**
     * Resource project passed to every ResManager.loadKDString lookup; the second argument of each
     * lookup is the resource key and the first is the default text.
     */
    private static final String BOS_BOTP_CORE = "bos-botp-core";

    /**
     * 设置报告表头
     */
    public static ReportCotentTemplate addTableHead(ReportCotentTemplate template) {
        // The titles are appended, not set, so calling this twice on one template leaves six
        // titles in the head; the same template is returned so the call can be chained.
        template.getHead().addAll(Arrays.asList(
                ResManager.loadKDString("插件", "ReportConvertPluginBuild_0", BOS_BOTP_CORE),
                ResManager.loadKDString("事件", "ReportConvertPluginBuild_1", BOS_BOTP_CORE),
                ResManager.loadKDString("执行位置", "ReportConvertPluginBuild_2", BOS_BOTP_CORE)));
        return template;
    }

    /**
     * Only className, reportMap and isAfter reach the row, and the same holds for each builder
     * below. For example, beforeBuildRowConditionBulid(p, "x.Plug", e, map, true) adds ["x.Plug",
     * "beforeBuildRowCondition", "AFTER"] when map holds "x.Plug".
     */
    public static void beforeBuildRowConditionBulid(IConvertPlugIn plugIn, String className, BeforeBuildRowConditionEventArgs e,
                                                    Map<String, ReportCotentTemplate> reportMap, boolean isAfter) {
        addRow(className, "beforeBuildRowCondition", reportMap, isAfter);
    }

    public static void beforeBuildGroupModeBuild(IConvertPlugIn plugIn, String className, BeforeBuildGroupModeEventArgs e,
                                                 Map<String, ReportCotentTemplate> reportMap, boolean isAfter) {
        addRow(className, "beforeBuildGroupMode", reportMap, isAfter);
    }

    public static void afterBuildQueryParemeterBulid(IConvertPlugIn plugIn, String className, AfterBuildQueryParemeterEventArgs e,
                                                     Map<String, ReportCotentTemplate> reportMap, boolean isAfter) {
        addRow(className, "afterBuildQueryParemeter", reportMap, isAfter);
    }

    public static void beforeGetSourceDataBulid(IConvertPlugIn plugIn, String className, BeforeGetSourceDataEventArgs e,
                                                Map<String, ReportCotentTemplate> reportMap, boolean isAfter) {
        addRow(className, "beforeGetSourceData", reportMap, isAfter);
    }

    public static void afterGetSourceDataBulid(IConvertPlugIn plugIn, String className, AfterGetSourceDataEventArgs e,
                                               Map<String, ReportCotentTemplate> reportMap, boolean isAfter) {
        addRow(className, "afterGetSourceData", reportMap, isAfter);
    }

    public static void beforeCreateLinkBuild(IConvertPlugIn plugIn, String className, BeforeCreateLinkEventArgs e,
                                             Map<String, ReportCotentTemplate> reportMap, boolean isAfter) {
        addRow(className, "beforeCreateLink", reportMap, isAfter);
    }

    /**
     * Adds the row only when the plug-in has a template in the map (Java plug-ins).
     */
    private static void addRow(String className, String eventName, Map<String, ReportCotentTemplate> reportMap, boolean isAfter) {
        // The lookup uses the class name exactly as passed, so it must match the key the caller
        // used when it filled the map.
        ReportCotentTemplate template = reportMap.get(className);
        if (template != null) {
            // The position cell is the enum constant's name(), not localized text, unlike the head
            // titles.
            PluginPositionEnum position = isAfter ? PluginPositionEnum.AFTER : PluginPositionEnum.BEFORE;
            template.getRows().add(Arrays.asList(className, eventName, position.name()));
        }
    }
}
