/*
 * Adapts an IConvertPlugIn instance to the AbstractConvertPlugIn base type by holding it and
 * forwarding every overridden event method to the method of the same name on it. The event args
 * are passed on unchanged. The wrapper keeps no state of its own besides that reference and adds
 * no logic before or after any call. Behaviour, exceptions and changes to the args therefore all
 * come from the wrapped plugin.
 */
package kd.bos.entity.botp.plugin;

import kd.bos.entity.botp.plugin.args.AfterBizRuleEventArgs;
import kd.bos.entity.botp.plugin.args.AfterBuildQueryParemeterEventArgs;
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
import kd.bos.script.annotations.KSInsertMethod;
import kd.bos.script.annotations.KSObject;

/**
 * 转换插件包装类，把每个转换事件转交给包装的插件处理
 */
@KSObject(name = "ConvertPlugIn")
public class KDConvertPlugIn extends AbstractConvertPlugIn {
    /**
     * Target of every forwarded call; it is set only in the constructor and never checked for
     * null, so a null here makes each event method throw NullPointerException.
     */
    private IConvertPlugIn plugin;

    public KDConvertPlugIn(IConvertPlugIn plugin) {
        super();
        this.plugin = plugin;
    }

    @Override
    @KSInsertMethod
    public void initVariable(InitVariableEventArgs e) {
        // The same args object is handed on, so anything the wrapped plugin sets on e is visible
        // to whoever raised the event.
        plugin.initVariable(e);
    }

    @Override
    @KSInsertMethod
    public void afterBuildQueryParemeter(AfterBuildQueryParemeterEventArgs e) {
        plugin.afterBuildQueryParemeter(e);
    }

    @Override
    @KSInsertMethod
    public void beforeBuildRowCondition(BeforeBuildRowConditionEventArgs e) {
        plugin.beforeBuildRowCondition(e);
    }

    @Override
    @KSInsertMethod
    public void beforeGetSourceData(BeforeGetSourceDataEventArgs e) {
        plugin.beforeGetSourceData(e);
    }

    @Override
    @KSInsertMethod
    public void afterGetSourceData(AfterGetSourceDataEventArgs e) {
        plugin.afterGetSourceData(e);
    }

    @Override
    @KSInsertMethod
    public void beforeBuildGroupMode(BeforeBuildGroupModeEventArgs e) {
        plugin.beforeBuildGroupMode(e);
    }

    @Override
    @KSInsertMethod
    public void beforeCreateTarget(BeforeCreateTargetEventArgs e) {
        plugin.beforeCreateTarget(e);
    }

    @Override
    @KSInsertMethod
    public void afterCreateTarget(AfterCreateTargetEventArgs e) {
        plugin.afterCreateTarget(e);
    }

    @Override
    @KSInsertMethod
    public void afterFieldMapping(AfterFieldMappingEventArgs e) {
        plugin.afterFieldMapping(e);
    }

    @Override
    @KSInsertMethod
    public void beforeCreateLink(BeforeCreateLinkEventArgs e) {
        plugin.beforeCreateLink(e);
    }

    @Override
    @KSInsertMethod
    public void afterCreateLink(AfterCreateLinkEventArgs e) {
        plugin.afterCreateLink(e);
    }

    @Override
    @KSInsertMethod
    public void afterBizRule(AfterBizRuleEventArgs e) {
        plugin.afterBizRule(e);
    }

    @Override
    @KSInsertMethod
    public void afterConvert(AfterConvertEventArgs e) {
        // Any exception from the wrapped plugin propagates straight to the caller, as in every
        // other forwarding method here, since nothing is caught.
        plugin.afterConvert(e);
    }

}
