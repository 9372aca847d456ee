package kd.bos.entity.botp.plugin;

import kd.bos.dataentity.OperateOption;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.botp.ConvertOpType;
import kd.bos.entity.botp.ConvertRuleElement;
import kd.bos.entity.botp.plugin.args.AfterBizRuleEventArgs;
import kd.bos.entity.botp.plugin.args.AfterBuildDrawFilterEventArgs;
import kd.bos.entity.botp.plugin.args.AfterBuildQueryParemeterEventArgs;
import kd.bos.entity.botp.plugin.args.AfterBuildRowConditionEventArgs;
import kd.bos.entity.botp.plugin.args.AfterConvertEventArgs;
import kd.bos.entity.botp.plugin.args.AfterCreateLinkEventArgs;
import kd.bos.entity.botp.plugin.args.AfterCreateTargetEventArgs;
import kd.bos.entity.botp.plugin.args.AfterFieldMappingEventArgs;
import kd.bos.entity.botp.plugin.args.AfterGetSourceDataEventArgs;
import kd.bos.entity.botp.plugin.args.BeforeBuildGroupModeEventArgs;
import kd.bos.entity.botp.plugin.args.BeforeBuildRowConditionEventArgs;
import kd.bos.entity.botp.plugin.args.BeforeCreateLinkEventArgs;
import kd.bos.entity.botp.plugin.args.BeforeCreateTargetEventArgs;
import kd.bos.entity.botp.plugin.args.BeforeGetSourceDataEventArgs;
import kd.bos.entity.botp.plugin.args.InitVariableEventArgs;
import kd.sdk.annotation.SdkPublic;

/**
 * 转换插件接口<br>
 * 利用转换插件开放的事件，可以实现转换过程中的更多个性化功能定制，包括影响转换过程中的字段值，影响最终转换的结果等
 */
@SdkPublic
public interface IConvertPlugIn {
    
    /**
     * The proxy calls getTgtMainType during realtime tracing. If it returns null there, the
     * failure is logged and the plugin still runs, just without the bill id tag.
     */
    ConvertOpType getOpType();
    BillEntityType getSrcMainType();
    BillEntityType getTgtMainType();
    ConvertRuleElement getRule();

    /**
     * 获取插件的操作选项
     * @return 操作选项
     * @apiNote <b>Service Engine javascript:</b><br>
     * 	function <b>getOption</b>();<br>
     */
    default OperateOption getOption() {
        // Returns a new option on every call. The default setOption keeps nothing, so a plugin
        // that needs options to persist must override both methods.
        return OperateOption.create();
    }

    /**
     * 设置插件选项，在eapscript中调用此方法来设置操作选项
     * @param option 操作选项
     * @apiNote <b>Service Engine javascript:</b><br>
     * 	function <b>setOption(<a target="_blank" href="./OperateOption.html">OperateOption</a> option</b>);<br>
     */
    default void setOption(OperateOption option) {

    }
    
    /**
     * 设置环境变量，用于插件扩展，该方法由转换引擎调用，插件可使用变量值来进行一些个性化操作
     * @param opType 转换操作类型
     * @param srcMainType 源单实体元数据
     * @param tgtMainType 目标单实体元数据
     * @param rule 转换规则
     * @apiNote <b>Service Engine javascript:</b><br>
     * 	function <b>setContext(opType, srcMainType, tgtMainType, rule)</b>;<br>
     */
    void setContext(ConvertOpType opType, BillEntityType srcMainType,BillEntityType tgtMainType, ConvertRuleElement rule);
    
    /**
     * 变量初始化事件，用于初始化一些用于规则过滤/单据转换过程中的动态值
     * @param e <a target="_blank" href="./InitVariableEventArgs.html">InitVariableEventArgs</a>
     * @apiNote <b>Service Engine javascript:</b><br>
     * 	function <b>initVariable(<a target="_blank" href="./InitVariableEventArgs.html">InitVariableEventArgs</a> e)</b>;<br>
     */
    default void initVariable(InitVariableEventArgs e) {
    }

    /**
     * 构造规则过滤条件前事件，用于设置行条件过滤管理
     * @param e <a target="_blank" href="./BeforeBuildRowConditionEventArgs.html">BeforeBuildRowConditionEventArgs</a>
     * @apiNote <b>Service Engine javascript:</b><br>
     * 	function <b>beforeBuildRowCondition(<a target="_blank" href="./BeforeBuildRowConditionEventArgs.html">BeforeBuildRowConditionEventArgs</a> e)</b>;<br>
     */
    default void beforeBuildRowCondition(BeforeBuildRowConditionEventArgs e) {
    }
     
    /**
     * 构造规则过滤条件后事件，用于设置行条件过滤管理
     * @param e <a target="_blank" href="./AfterBuildRowConditionEventArgs.html">AfterBuildRowConditionEventArgs</a>
     * @apiNote <b>Service Engine javascript:</b><br>
     * 	function <b>afterBuildRowCondition(<a target="_blank" href="./AfterBuildRowConditionEventArgs.html">AfterBuildRowConditionEventArgs</a> e)</b>;<br>
     */
    default void afterBuildRowCondition(AfterBuildRowConditionEventArgs e) {
    }
    
    /**
     * 构造分组方式前事件，用于设置分组方式管理
     * @param e <a target="_blank" href="./BeforeBuildGroupModeEventArgs.html">BeforeBuildGroupModeEventArgs</a>
     * @apiNote <b>Service Engine javascript:</b><br>
     * 	function <b>beforeBuildGroupMode(<a target="_blank" href="./BeforeBuildGroupModeEventArgs.html">BeforeBuildGroupModeEventArgs</a> e)</b>;<br>
     */
    default void beforeBuildGroupMode(BeforeBuildGroupModeEventArgs e) {
    }

    /**
     * 构造查询条件后事件
     * @param e <a target="_blank" href="./AfterBuildQueryParemeterEventArgs.html">AfterBuildQueryParemeterEventArgs</a>
     * @apiNote <b>Service Engine javascript:</b><br>
     * 	function <b>afterBuildQueryParemeter(<a target="_blank" href="./AfterBuildQueryParemeterEventArgs.html">AfterBuildQueryParemeterEventArgs</a> e)</b>;<br>
     */
    default void afterBuildQueryParemeter(AfterBuildQueryParemeterEventArgs e) {
    }

    /**
     * 源单row条件过滤前事件
     * @param e <a target="_blank" href="./BeforeGetSourceDataEventArgs.html">BeforeGetSourceDataEventArgs</a>
     * @apiNote <b>Service Engine javascript:</b><br>
     * 	function <b>beforeGetSourceData(<a target="_blank" href="./BeforeGetSourceDataEventArgs.html">BeforeGetSourceDataEventArgs</a> e)</b>;<br>
     */
    default void beforeGetSourceData(BeforeGetSourceDataEventArgs e) {
    }

    /**
     * 源单row条件过滤后事件
     * @param e <a target="_blank" href="./AfterGetSourceDataEventArgs.html">AfterGetSourceDataEventArgs</a>
     * @apiNote <b>Service Engine javascript:</b><br>
     * 	function <b>afterGetSourceData(<a target="_blank" href="./AfterGetSourceDataEventArgs.html">AfterGetSourceDataEventArgs</a> e)</b>;<br>
     */
    default void afterGetSourceData(AfterGetSourceDataEventArgs e) {
    }

    /**
     * 构建单据转换过程中目标单之前事件<br>
     * 此时源单相关数据已经处理完成(有且仅有一张源单对象)，目标单还未构建出来
     * @param e <a target="_blank" href="./BeforeCreateTargetEventArgs.html">BeforeCreateTargetEventArgs</a>
     * @apiNote <b>Service Engine javascript:</b><br>
     * 	function <b>beforeCreateTarget(<a target="_blank" href="./BeforeCreateTargetEventArgs.html">BeforeCreateTargetEventArgs</a> e)</b>;<br>
     */
    default void beforeCreateTarget(BeforeCreateTargetEventArgs e) {
    }

    /**
     * 构建单据转换过程目标单之后事件<br>
     *  (包括规则配置的字段匹配及公式求值过程)
     * @param e <a target="_blank" href="./AfterCreateTargetEventArgs.html">AfterCreateTargetEventArgs</a>
     * @apiNote <b>Service Engine javascript:</b><br>
     * 	function <b>afterCreateTarget(<a target="_blank" href="./AfterCreateTargetEventArgs.html">AfterCreateTargetEventArgs</a> e)</b>;<br>
     */
    default void afterCreateTarget(AfterCreateTargetEventArgs e) {
    }

    /**
     * 构建单据转换过程目标单之后事件<br>
     *  (包括规则配置的字段匹配及公式求值过程)，这里可以获取源单关联数据 <a target="_blank" href="./ExtendedDataEntity.html">SourceRowSet</a>
     * @param e <a target="_blank" href="./AfterFieldMappingEventArgs.html">AfterFieldMappingEventArgs</a>
     * @apiNote <b>Service Engine javascript:</b><br>
     * 	function <b>afterFieldMapping(<a target="_blank" href="./AfterFieldMappingEventArgs.html">AfterFieldMappingEventArgs</a> e)</b>;<br>
     */
    default void afterFieldMapping(AfterFieldMappingEventArgs e) {
    }
    
    /**
     * 构建单据转换关联记录前事件
     * @param e <a target="_blank" href="./BeforeCreateLinkEventArgs.html">BeforeCreateLinkEventArgs</a>
     * @apiNote <b>Service Engine javascript:</b><br>
     * 	function <b>beforeCreateLink(<a target="_blank" href="./BeforeCreateLinkEventArgs.html">BeforeCreateLinkEventArgs</a> e)</b>;<br>
     */
    default void beforeCreateLink(BeforeCreateLinkEventArgs e){
    }
    
    /**
     * 构建单据转换关联记录后事件
     * @param e <a target="_blank" href="./AfterCreateLinkEventArgs.html">AfterCreateLinkEventArgs</a>
     * @apiNote <b>Service Engine javascript:</b><br>
     * 	function <b>afterCreateLink(<a target="_blank" href="./AfterCreateLinkEventArgs.html">AfterCreateLinkEventArgs</a> e)</b>;<br>
     */
    default void afterCreateLink(AfterCreateLinkEventArgs e){
    }
    
    /**
     * 单据转换过程业务规则处理后事件
     * @param e <a target="_blank" href="./AfterBizRuleEventArgs.html">AfterBizRuleEventArgs</a>
     * @apiNote <b>Service Engine javascript:</b><br>
     * 	function <b>afterBizRule(<a target="_blank" href="./AfterBizRuleEventArgs.html">AfterBizRuleEventArgs</a> e)</b>;<br>
     */
    default void afterBizRule(AfterBizRuleEventArgs e) {
    }

    /**
     * 单据转换结束后事件
     * @param e <a target="_blank" href="./AfterConvertEventArgs.html">AfterConvertEventArgs</a>
     * @apiNote <b>Service Engine javascript:</b><br>
     * 	function <b>afterConvert(<a target="_blank" href="./AfterConvertEventArgs.html">AfterConvertEventArgs</a> e)</b>;<br>
     */
    default void afterConvert(AfterConvertEventArgs e) {
    }
    
    /**
     * 业务表单加载完成后事件<br>
     * 注意：服务端不会触发该事件<br>
     * 在中间表转化插件 afterBuildDrawFilter中只支持行条件和其他条件过滤，不支持分组，排序等修改<br>
     * 建议不要自己new一个刷单对象(createdrawfilterparam) 只要操作刷单对象里的对象就好了（
     * drawFilterParam.getAdditionalCondition()等等之类的）
     * @param e <a target="_blank" href="./AfterBuildDrawFilterEventArgs.html">AfterBuildDrawFilterEventArgs</a>
     * @apiNote <b>Service Engine javascript:</b><br>
     * 	function <b>afterBuildDrawFilter(<a target="_blank" href="./AfterBuildDrawFilterEventArgs.html">AfterBuildDrawFilterEventArgs</a> e)</b>;<br>
     */
    default void afterBuildDrawFilter(AfterBuildDrawFilterEventArgs e) {
    }

}
