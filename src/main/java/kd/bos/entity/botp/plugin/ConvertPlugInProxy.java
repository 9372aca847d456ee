/*
 * Holds an ordered list of conversion plugins and passes each conversion event to every plugin in
 * list order, always using the same event object. The second constructor builds the list from the
 * enabled plugin definitions. Type 0 makes a Java instance by class name and gives it a report
 * template. Type 1 runs a script on a shared script executor and takes the object the script
 * leaves in "plugin". Type 4 builds a mixture proxy. Some fire methods can write report entries
 * before and after each plugin call, some wrap each call in a trace span, and fireBeforeCreateLink
 * does both; destory ends the executor the constructor opened.
 */
package kd.bos.entity.botp.plugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.TypesContainer;
import kd.bos.dataentity.trace.EntityTraceHint;
import kd.bos.dataentity.trace.EntityTraceSpan;
import kd.bos.dataentity.trace.EntityTracer;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.botp.CRPlugin;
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
import kd.bos.entity.botp.report.ReportConvertPluginBuild;
import kd.bos.entity.plugin.Plugin;
import kd.bos.entity.report.ReportCotentTemplate;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.script.ProjectInitializerManager;
import kd.bos.script.ScriptExecutor;
import kd.sdk.kingscript.mixture.MixtureFactory;
import kd.sdk.kingscript.mixture.PluginMixtureProxy;

/**
 * 转换插件代理类
 */
public class ConvertPlugInProxy {
	/**
	 * Used only to log failures while tagging trace spans, so a tagging error never stops the
	 * plugin call.
	 */
	private final static Log log = LogFactory.getLog(ConvertPlugInProxy.class);
	/**
	 * 插件
	 */
	protected List<IConvertPlugIn> plugIns = new ArrayList<>();

	/**
	 * Report templates keyed by plugin class name; the constructor adds entries only for type 0
	 * plugins, and the map is handed to every ReportConvertPluginBuild call.
	 */
	public Map<String, ReportCotentTemplate> pluginReportCotentMap = new HashMap<>();

	/**
	 * Span type shared by every traced fire method.
	 */
	private static final String TYPE = "CONVERTPLUGIN";

	/**
	 * Leaves scriptExecutor null, so destory does nothing and createScriptPlugin cannot run until
	 * an executor exists.
	 */
	public ConvertPlugInProxy() {
	}

	/**
	 * One executor per proxy, shared by every type 1 plugin it creates and ended in destory.
	 */
	ScriptExecutor scriptExecutor;
	/**
	 * Definitions are handled in list order, so plugins fire in that order; disabled ones and type
	 * values other than 0, 1 and 4 add nothing.
	 */
	public ConvertPlugInProxy(List<CRPlugin> plugins) {
		// Obtained even when no script plugin follows, so destory still has an executor to end.
		scriptExecutor = ScriptExecutor.getOrCreate();
		for (CRPlugin plugin : plugins) {
			if (!plugin.isEnabled()) {
				continue;
			}
			int type = plugin.getType();
			String className = plugin.getClassName();
			if (0 == type) {
				// The map is keyed by class name, so two definitions of one class share one
				// template, and the second put replaces the first.
				plugIns.add(TypesContainer.createInstance(className));
				pluginReportCotentMap.put(className,
						ReportConvertPluginBuild.addTableHead(new ReportCotentTemplate()));
			} else if (1 == type) {
				try {
					// Any script failure is wrapped unchecked and aborts the whole construction,
					// leaving no partly built proxy.
					plugIns.add(createScriptPlugin1(className));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			} else if (4 == type) {
				// When the KingScript switch is off, type 4 definitions are skipped without
				// notice.
				if (Plugin.enableKingScript("ScriptInitial")) {
					try {
						IConvertPlugIn splugin = MixtureFactory.createMixtureProxy(new PluginMixtureProxy(className, ProjectInitializerManager::getEngineAutoDebug));
						// A null proxy is skipped rather than added, so fire loops never meet a
						// null element from this path.
						if (splugin != null) {
							plugIns.add(splugin);
						}
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			}
		}
	}
	/**
	 * Public entry to the same script loading; it uses this proxy's executor and does not register
	 * the result.
	 */
	public IConvertPlugIn createScriptPlugin(String jsClassName) {
		return createScriptPlugin1(jsClassName);
	}
	
	/**
	 * Looks up the script source by name, prepares the executor so KDConvertPlugIn can be
	 * required, runs the script, then reads the variable "plugin" from the executor context; the
	 * script must assign an IConvertPlugIn there or the cast fails.
	 */
	private  IConvertPlugIn createScriptPlugin1(String jsClassName) {
		  String  script =  EntityMetadataCache.getPluginScripts(jsClassName);
		  // Runs init before every script, so each plugin script starts with KDConvertPlugIn
		  // available.
		  scriptExecutor.init( ctx ->ctx.require( KDConvertPlugIn.class.getName()));
		  scriptExecutor.begin();
		  scriptExecutor.exec(script);
		  return (IConvertPlugIn)scriptExecutor.getContext().get("plugin");
	  }

	/**
	 * 获取插件列表
	 *
	 * @return
	 */
	public final List<IConvertPlugIn> getPlugIns() {
		// Returns the live list, not a copy, so callers' changes affect every later fire call.
		return plugIns;
	}

	/**
	 * 批量注册插件
	 *
	 * @param list
	 */
	public final void registerPlugins(List<IConvertPlugIn> list) {
		// Appended after existing plugins, so they fire after those built by the constructor.
		plugIns.addAll(list);
	}

	/**
	 * 注册单个插件
	 *
	 * @param plugin
	 */
	public final void registerPlugin(IConvertPlugIn plugin) {
		plugIns.add(plugin);
	}

	/**
	 * 移除单个插件
	 *
	 * @param plugIn
	 */
	public final void removePlugIn(IConvertPlugIn plugIn) {
		// List.remove drops only the first equal element; if the plugin is not present, nothing
		// changes.
		plugIns.remove(plugIn);
	}

	/**
	 * Must be called once the proxy is done, so the script context begun for script plugins is
	 * closed.
	 */
	public void destory() {
		if (scriptExecutor != null) {
			scriptExecutor.end();
		}
	}
	/**
	 * 执行setContext
	 */
	public void setContext(ConvertOpType opType, BillEntityType srcMainType, 
			BillEntityType tgtMainType,	ConvertRuleElement rule) {
		// Must run before the traced fire methods, which read each plugin's getTgtMainType to find
		// its target bills.
		for(IConvertPlugIn plugIn : plugIns) {
			plugIn.setContext(opType, srcMainType, tgtMainType, rule);
		}
	}

	/**
	 * 初始化变量
	 */
	public void fireInitVariable(InitVariableEventArgs e) {
		for (IConvertPlugIn plugIn : plugIns) {
			plugIn.initVariable(e);
		}
	}

	/**
	 * 执行前构建行条件
	 *
	 * @param e
	 */
	public void fireBeforeBuildRowCondition(BeforeBuildRowConditionEventArgs e) {
		for (IConvertPlugIn plugIn : plugIns) {
			// Taken afresh for each plugin, so the post-call entry reflects only that plugin's
			// change; it is written only when e's hash code afterwards differs from this value.
			int hashcode = e.hashCode();
			// Like the other reporting events, this pre-call entry passes false as the last flag,
			// and the post-call entry passes true.
			if (isCreateReport) {
				// Needs isCreateReport set first: the Boolean is unboxed here and a null value
				// throws NullPointerException.
				ReportConvertPluginBuild.beforeBuildRowConditionBulid(plugIn, plugIn.getClass().getName(), e,
						pluginReportCotentMap, false);
			}
			plugIn.beforeBuildRowCondition(e);
			if (isCreateReport && hashcode != e.hashCode()) {
				ReportConvertPluginBuild.beforeBuildRowConditionBulid(plugIn, plugIn.getClass().getName(), e,
						pluginReportCotentMap, true);
			}
		}
	}

	/**
	 * 执行后行条件执行后
	 *
	 * @param e
	 */
	public void fireAfterBuildRowCondition(AfterBuildRowConditionEventArgs e) {
		for (IConvertPlugIn plugIn : plugIns) {
			plugIn.afterBuildRowCondition(e);
		}
	}

	/**
	 * 构建分组方式之前
	 *
	 * @param e
	 */
	public void fireBeforeBuildGroupMode(BeforeBuildGroupModeEventArgs e) {
		for (IConvertPlugIn plugIn : plugIns) {
			// Same per-plugin before/after reporting as fireBeforeBuildRowCondition, applied to
			// the group mode event.
			int hashcode = e.hashCode();
			if (isCreateReport) {
				ReportConvertPluginBuild.beforeBuildGroupModeBuild(plugIn, plugIn.getClass().getName(), e,
						pluginReportCotentMap, false);
			}
			plugIn.beforeBuildGroupMode(e);
			if (isCreateReport && hashcode != e.hashCode()) {
				ReportConvertPluginBuild.beforeBuildGroupModeBuild(plugIn, plugIn.getClass().getName(), e,
						pluginReportCotentMap, true);
			}
		}
	}

	/**
	 * 构建查询参数之后
	 *
	 * @param e
	 */
	public void fireAfterBuildQueryParemeter(AfterBuildQueryParemeterEventArgs e) {
		for (IConvertPlugIn plugIn : plugIns) {
			// Same per-plugin reporting pattern, with the query parameter event.
			int hashcode = e.hashCode();
			if (isCreateReport) {
				ReportConvertPluginBuild.afterBuildQueryParemeterBulid(plugIn, plugIn.getClass().getName(), e,
						pluginReportCotentMap, false);
			}
			plugIn.afterBuildQueryParemeter(e);
			if (isCreateReport && hashcode != e.hashCode()) {
				ReportConvertPluginBuild.afterBuildQueryParemeterBulid(plugIn, plugIn.getClass().getName(), e,
						pluginReportCotentMap, true);
			}
		}
	}

	/**
	 * 获取单据数据数据之前
	 *
	 * @param e
	 */
	public void fireBeforeGetSourceData(BeforeGetSourceDataEventArgs e) {
		for (IConvertPlugIn plugIn : plugIns) {
			// Same per-plugin reporting pattern, with the before get source data event.
			int hashcode = e.hashCode();
			if (isCreateReport) {
				ReportConvertPluginBuild.beforeGetSourceDataBulid(plugIn, plugIn.getClass().getName(), e,
						pluginReportCotentMap, false);
			}
			plugIn.beforeGetSourceData(e);
			if (isCreateReport && hashcode != e.hashCode()) {
				ReportConvertPluginBuild.beforeGetSourceDataBulid(plugIn, plugIn.getClass().getName(), e,
						pluginReportCotentMap, true);
			}
		}
	}

	/**
	 * Same per-plugin reporting pattern as the event before source data is read, applied to the
	 * after get source data event.
	 */
	public void fireAfterGetSourceData(AfterGetSourceDataEventArgs e) {
		for (IConvertPlugIn plugIn : plugIns) {
			int hashcode = e.hashCode();
			if (isCreateReport) {
				ReportConvertPluginBuild.afterGetSourceDataBulid(plugIn, plugIn.getClass().getName(), e,
						pluginReportCotentMap, false);
			}
			plugIn.afterGetSourceData(e);
			if (isCreateReport && hashcode != e.hashCode()) {
				ReportConvertPluginBuild.afterGetSourceDataBulid(plugIn, plugIn.getClass().getName(), e,
						pluginReportCotentMap, true);
			}
		}
	}

	/**
	 * 构建目标单之前
	 *
	 * @param e
	 */
	public void fireBeforeCreateTarget(BeforeCreateTargetEventArgs e) {
		// No report or trace here; plugins are simply called in order.
		for (IConvertPlugIn plugIn : plugIns) {
			plugIn.beforeCreateTarget(e);
		}
	}

	/**
	 * 构建目标单之后
	 *
	 * @param e
	 */
	public void fireAfterCreateTarget(AfterCreateTargetEventArgs e) {
		for (IConvertPlugIn plugIn : plugIns) {
			// One span per plugin; try-with-resources closes it even when the plugin throws, and
			// the exception still propagates.
			try (EntityTraceSpan span = EntityTracer.create(TYPE,
					"ConvertPlugInProxy.fireAfterCreateTarget", new EntityTraceHint(false));) {
				// Tagging errors are logged and swallowed, so a missing target type or set never
				// blocks afterCreateTarget.
				try {
					if (span.isRealtime()) {
						span.addTag("pluginName", plugIn.getClass().getSimpleName());
						ExtendedDataEntity[] extendedDataEntities = e.getTargetExtDataEntitySet()
								.FindByEntityKey(plugIn.getTgtMainType().getName());
						// Only the first bill is tagged: with three target bills, tBillid holds
						// the first one's primary key; with none, no tBillid tag is added.
						if (extendedDataEntities != null && extendedDataEntities.length > 0) {
							Object tBillid = extendedDataEntities[0].getBillPkId();
							span.addTag("tBillid", String.valueOf(tBillid));
						}
					}
				} catch (Exception exception) {
					log.error(exception);
				}
				plugIn.afterCreateTarget(e);
			}
		}
	}

	/**
	 * 字段映射之后
	 *
	 * @param e
	 */
	public void fireAfterFieldMappingr(AfterFieldMappingEventArgs e) {
		for (IConvertPlugIn plugIn : plugIns) {
			// Same span and tagging as fireAfterCreateTarget, around afterFieldMapping.
			try (EntityTraceSpan span = EntityTracer.create(TYPE,
					"ConvertPlugInProxy.fireAfterFieldMappingr", new EntityTraceHint(false));) {
				try {
					if (span.isRealtime()) {
						span.addTag("pluginName", plugIn.getClass().getSimpleName());
						ExtendedDataEntity[] extendedDataEntities = e.getTargetExtDataEntitySet()
								.FindByEntityKey(plugIn.getTgtMainType().getName());
						if (extendedDataEntities != null && extendedDataEntities.length > 0) {
							Object tBillid = extendedDataEntities[0].getBillPkId();
							span.addTag("tBillid", String.valueOf(tBillid));
						}
					}
				} catch (Exception exception) {
					log.error(exception);
				}
				plugIn.afterFieldMapping(e);
			}
		}
	}

	/**
	 * 创建关联记录前
	 *
	 * @param e
	 */
	public void fireBeforeCreateLink(BeforeCreateLinkEventArgs e) {
		for (IConvertPlugIn plugIn : plugIns) {
			// Combines tracing and reporting; both report entries are written inside the span.
			try (EntityTraceSpan span = EntityTracer.create(TYPE,
					"ConvertPlugInProxy.fireBeforeCreateLink", new EntityTraceHint(false));) {
				try {
					if (span.isRealtime()) {
						span.addTag("pluginName", plugIn.getClass().getSimpleName());
						ExtendedDataEntity[] extendedDataEntities = e.getTargetExtDataEntitySet()
								.FindByEntityKey(plugIn.getTgtMainType().getName());
						if (extendedDataEntities != null && extendedDataEntities.length > 0) {
							Object tBillid = extendedDataEntities[0].getBillPkId();
							span.addTag("tBillid", String.valueOf(tBillid));
						}
					}
				} catch (Exception exception) {
					log.error(exception);
				}
				// Taken after tagging, so only the plugin call can change it before the
				// comparison.
				int hashcode = e.hashCode();
				if (isCreateReport) {
					ReportConvertPluginBuild.beforeCreateLinkBuild(plugIn, plugIn.getClass().getName(), e,
							pluginReportCotentMap, false);
				}
				plugIn.beforeCreateLink(e);
				if (isCreateReport && hashcode != e.hashCode()) {
					ReportConvertPluginBuild.beforeCreateLinkBuild(plugIn, plugIn.getClass().getName(), e,
							pluginReportCotentMap, true);
				}
			}
		}
	}

	/**
	 * 创建关联记录后
	 *
	 * @param e
	 */
	public void fireAfterCreateLink(AfterCreateLinkEventArgs e) {
		for (IConvertPlugIn plugIn : plugIns) {
			// Same span and tagging pattern, around afterCreateLink.
			try (EntityTraceSpan span = EntityTracer.create(TYPE,
					"ConvertPlugInProxy.fireAfterCreateLink", new EntityTraceHint(false));) {
				try {
					if (span.isRealtime()) {
						span.addTag("pluginName", plugIn.getClass().getSimpleName());
						ExtendedDataEntity[] extendedDataEntities = e.getTargetExtDataEntitySet()
								.FindByEntityKey(plugIn.getTgtMainType().getName());
						if (extendedDataEntities != null && extendedDataEntities.length > 0) {
							Object tBillid = extendedDataEntities[0].getBillPkId();
							span.addTag("tBillid", String.valueOf(tBillid));
						}
					}
				} catch (Exception exception) {
					log.error(exception);
				}
				plugIn.afterCreateLink(e);
			}
		}
	}

	/**
	 * 转换之后
	 *
	 * @param e
	 */
	public void fireAfterConvert(AfterConvertEventArgs e) {
		for (IConvertPlugIn plugIn : plugIns) {
			// Same span and tagging pattern, around afterConvert.
			try (EntityTraceSpan span = EntityTracer.create(TYPE,
					"ConvertPlugInProxy.fireAfterConvert", new EntityTraceHint(false));) {
				try {
					if (span.isRealtime()) {
						span.addTag("pluginName", plugIn.getClass().getSimpleName());
						ExtendedDataEntity[] extendedDataEntities = e.getTargetExtDataEntitySet()
								.FindByEntityKey(plugIn.getTgtMainType().getName());
						if (extendedDataEntities != null && extendedDataEntities.length > 0) {
							Object tBillid = extendedDataEntities[0].getBillPkId();
							span.addTag("tBillid", String.valueOf(tBillid));
						}
					}
				} catch (Exception exception) {
					log.error(exception);
				}
				plugIn.afterConvert(e);
			}
		}
	}

	/**
	 * 业务规则执行后
	 *
	 * @param e
	 */
	public void fireAfterBizRule(AfterBizRuleEventArgs e) {
		for (IConvertPlugIn plugIn : plugIns) {
			// Same span and tagging pattern, around afterBizRule.
			try (EntityTraceSpan span = EntityTracer.create(TYPE,
					"ConvertPlugInProxy.fireAfterBizRule", new EntityTraceHint(false));) {
				try {
					if (span.isRealtime()) {
						span.addTag("pluginName", plugIn.getClass().getSimpleName());
						ExtendedDataEntity[] extendedDataEntities = e.getTargetExtDataEntitySet()
								.FindByEntityKey(plugIn.getTgtMainType().getName());
						if (extendedDataEntities != null && extendedDataEntities.length > 0) {
							Object tBillid = extendedDataEntities[0].getBillPkId();
							span.addTag("tBillid", String.valueOf(tBillid));
						}
					}
				} catch (Exception exception) {
					log.error(exception);
				}
				plugIn.afterBizRule(e);
			}
		}
	}

	/**
	 * 构建选单过滤条件之后
	 *
	 * @param e
	 */
	public void fireAfterBuildDrawFilter(AfterBuildDrawFilterEventArgs e) {
		for (IConvertPlugIn plugIn : plugIns) {
			// No report or trace; every plugin receives the same filter event in turn.
			plugIn.afterBuildDrawFilter(e);
		}
	}

	/**
	 * Null until setCreateReport is called; the reporting fire methods unbox it, so it must be set
	 * before any of them run.
	 */
	private Boolean isCreateReport;

	public Boolean getCreateReport() {
		return this.isCreateReport;
	}

	/**
	 * Applies to all later fire calls; setting false turns off every report entry while plugins
	 * still run.
	 */
	public void setCreateReport(Boolean isCreateReport) {
		this.isCreateReport = isCreateReport;
	}

}
