/*
 * Holds shared string keys for the conversion forms, the report and result pages, lookup tracking
 * and plugin arguments, so callers and receivers use the same identifiers.
 */
package kd.bos.entity.botp.constants;

public class BOTPFormPluginConst {
    // 单据转换操作对象的关键字
    public static final String FormId_ConvertOp = "botp_convertop";
    /**
     * Mobile variant of the conversion operation form id.
     */
    public static final String FormId_ConvertOp_Mobile = "botp_convertop_mobile";
    /**
     * The two custom parameter keys used to pass operation parameters and operation info.
     */
    public static final String CustParam_OpParam = "opparam";
    public static final String CustParam_OpInfo = "opinfo";//操作信息

    // 单据转换操作报告
    public static final String FormId_ConvertReport = "botp_convertreport";

    // 单据转换操作结果页面id，从上游页面传入
    public static final String CustParamKey_ConvertResultPageId = "convertresultpageid";

    // 释放转换结果
    public static final String CustParamKey_ReleaseResult = "releaseresult";
    // 单据转换操作结果页面
    public static final String FormId_ConvertResult = "botp_convertresult";
    /**
     * The mobile result form id places "mobile" in the middle, unlike FormId_ConvertOp_Mobile, so
     * it cannot be built by adding a suffix.
     */
    public static final String FormId_ConvertResult_Mobile = "botp_mobile_convertresult";
    public static final String CustParamKey_HideMainBar = "hidemainbar";

    public static final String CustParamKey_ShowReport = "showreport";

    public static final String CustParamKey_KeepResult = "keepresult";

    //穿透追踪
    public static final String EntityNumber_LookUpTracker = "botp_lookuptracker";
    /**
     * Mobile tracker entity number; its value uses "mob", not the "_mobile" suffix.
     */
    public static final String EntityNumber_MobLookUpTracker = "botp_moblookuptracker";
    public static final String CustParamKey_LookUpType = "lookuptype";
    public static final String CustParamKey_LinkNodes = "linknodes";
    /**
     * The value starts with "track_", which differs from the constant's name, so match on the
     * value itself.
     */
    public static final String CustParamKey_CheckRightAppIds = "track_checkrightappids";
    public static final String CustParamKey_CtBotpLinkNodes = "ctbotplinknodes";

    /**
     * The three accepted values for the CustParamKey_LookUpType parameter.
     */
    public static final String LookUpType_Up = "lookup";
    public static final String LookUpType_Down = "lookdown";
    public static final String LookUpType_All = "lookall";
    public static final String LookUpTracker_Use_List = "lookuptracker_use_list";


    /**
     * The value is camel case, unlike the lower-case keys around it, so lookups must match its
     * case exactly.
     */
    public static final String LOOKUPBILLENTRY = "lookUpBillEntry";

    public static final String CustParamKey_TargetEntityNumber = "targetentitynumber";
    public static final String CustParamKey_SourceEntityNumber = "sourceentitynumber";

    //接收前端传过来URL参数key
    public static final String MOCK_RESOURCE_URLS = "mock_resource_urls";

    //插件控制参数
    public static final String ISBILLSOFPLUGIN = "isbillsofplugin";

    //下推，带入插件
    public static final String BILLSOFPUSHPLUGINARGS = "billsofpushpluginargs";

    //选单，带入插件
    public static final String BILLSOFDRAWPLUGINARGS = "billsofdrawpluginargs";

}
