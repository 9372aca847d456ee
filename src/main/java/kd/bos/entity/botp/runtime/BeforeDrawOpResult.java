/*
 * Holds values for a draw operation on top of what ConvertOperationResult carries: a filter
 * string, the selected entities, source-list layouts for desktop and mobile, and the source main
 * organization id. It only stores and returns these values and applies no checks.
 */
package kd.bos.entity.botp.runtime;

import java.util.ArrayList;
import java.util.List;

import kd.bos.script.annotations.KSMethod;
import kd.bos.script.annotations.KSObject;
import kd.sdk.annotation.SdkPublic;

/**
 * 拉单前操作结果
 */
@KSObject
@SdkPublic
public class BeforeDrawOpResult extends ConvertOperationResult {

    /** 源单组织 **/
    private Long srcMainOrgId;
    /** 过滤条件 */
    private String drawFilter;
    /** 选中的实体 */
    private List<String> drawSelectedEntity = new ArrayList<>();
    /** 源列表参考布局 */
    private String drawSourceLayout;
    /** 移动源列表参考布局 **/
    private String mobDrawSourceLayout;

    /**
     * Every field except drawSelectedEntity starts null; that list starts empty and has no setter,
     * so it is filled through its getter.
     */
    public BeforeDrawOpResult() {
    }

    /**
     * 获取拉单过滤条件。
     */
    @KSMethod
    public String getDrawFilter() {
        return drawFilter;
    }

    /**
     * 设置拉单过滤条件。
     */
    public void setDrawFilter(String drawFilter) {
        this.drawFilter = drawFilter;
    }

    /**
     * 获取选中的实体列表，可直接修改。
     */
    @KSMethod
    public List<String> getDrawSelectedEntity() {
        // The live list is returned, so callers add or remove entities on it directly.
        return drawSelectedEntity;
    }

    /**
     * 获取源列表参考布局。
     */
    @KSMethod
    public String getDrawSourceLayout() {
        return drawSourceLayout;
    }

    /**
     * 设置源列表参考布局。
     */
    public void setDrawSourceLayout(String drawSourceLayout) {
        this.drawSourceLayout = drawSourceLayout;
    }

    /**
     * 获取移动端源列表参考布局。
     */
    @KSMethod
    public String getMobDrawSourceLayout() {
        return mobDrawSourceLayout;
    }

    /**
     * 设置移动端源列表参考布局。
     */
    public void setMobDrawSourceLayout(String mobDrawSourceLayout) {
        this.mobDrawSourceLayout = mobDrawSourceLayout;
    }

    /**
     * Returns null when no source organization id was set, because the field is a boxed Long.
     */
    @KSMethod
    public Long getSrcMainOrgId() {
        return srcMainOrgId;
    }

    public void setSrcMainOrgId(Long srcMainOrgId) {
        this.srcMainOrgId = srcMainOrgId;
    }
}
