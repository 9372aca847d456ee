/*
 * Holds one convert rule: its id, which is the primary key, its name, its source and target bill
 * numbers, three policies and its plug-in list. The policies and the list start as fresh empty
 * objects, so their getters return null only after a setter has stored null. Setters keep the
 * given references, and no copies are made. The cache version and check time form a separate pair
 * with no property annotation.
 */
package kd.bos.entity.botp;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.script.annotations.KSMethod;
import kd.bos.script.annotations.KSObject;
import kd.sdk.annotation.SdkPublic;

/**
 * 转换规则
 */
@KSObject
@SdkPublic
public class ConvertRuleElement {
    private String id;
    /**
     * Has no default, so the name is null until setName is called.
     */
    private LocaleString name;
    private String sourceEntityNumber;
    private String targetEntityNumber;
    /**
     * Each new rule gets its own policy objects. Callers that change a policy through its getter
     * change this rule.
     */
    private LinkEntityPolicy linkEntityPolicy = new LinkEntityPolicy();
    private FilterPolicy filterPolicy = new FilterPolicy();
    private OptionPolicy optionPolicy = new OptionPolicy();
    /**
     * setPlugins stores the caller's list itself, so later changes to that list show through
     * getPlugins.
     */
    private List<CRPlugin> plugins = new ArrayList<>();
    /**
     * Redis version of the rule when it was loaded; not serialized.
     */
    private String cacheVersion;
    /**
     * Time the version was last checked against Redis, in milliseconds; not serialized.
     */
    private long checkVersionTimeMillis;

    /**
     * Marked as the primary key among the serialized properties.
     */
    @SimplePropertyAttribute(isPrimaryKey = true)
    @KSMethod
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @SimplePropertyAttribute
    @KSMethod
    public LocaleString getName() {
        return name;
    }

    public void setName(LocaleString name) {
        this.name = name;
    }

    @SimplePropertyAttribute
    @KSMethod
    public String getSourceEntityNumber() {
        return sourceEntityNumber;
    }

    public void setSourceEntityNumber(String sourceEntityNumber) {
        this.sourceEntityNumber = sourceEntityNumber;
    }

    @SimplePropertyAttribute
    @KSMethod
    public String getTargetEntityNumber() {
        return targetEntityNumber;
    }

    public void setTargetEntityNumber(String targetEntityNumber) {
        this.targetEntityNumber = targetEntityNumber;
    }

    /**
     * The three policies are nested objects in the serialized form, unlike the plain values above.
     */
    @ComplexPropertyAttribute
    @KSMethod
    public LinkEntityPolicy getLinkEntityPolicy() {
        return linkEntityPolicy;
    }

    public void setLinkEntityPolicy(LinkEntityPolicy linkEntityPolicy) {
        this.linkEntityPolicy = linkEntityPolicy;
    }

    @ComplexPropertyAttribute
    @KSMethod
    public FilterPolicy getFilterPolicy() {
        return filterPolicy;
    }

    public void setFilterPolicy(FilterPolicy filterPolicy) {
        this.filterPolicy = filterPolicy;
    }

    @ComplexPropertyAttribute
    @KSMethod
    public OptionPolicy getOptionPolicy() {
        return optionPolicy;
    }

    public void setOptionPolicy(OptionPolicy optionPolicy) {
        this.optionPolicy = optionPolicy;
    }

    /**
     * The annotation names CRPlugin as the item type of the list.
     */
    @CollectionPropertyAttribute(collectionItemPropertyType = CRPlugin.class)
    @KSMethod
    public List<CRPlugin> getPlugins() {
        return plugins;
    }

    public void setPlugins(List<CRPlugin> plugins) {
        this.plugins = plugins;
    }

    /**
     * Unlike the getters above, this pair carries no property annotation.
     */
    public String getCacheVersion() {
        return cacheVersion;
    }

    public void setCacheVersion(String cacheVersion) {
        this.cacheVersion = cacheVersion;
    }

    public long getCheckVersionTimeMillis() {
        return checkVersionTimeMillis;
    }

    public void setCheckVersionTimeMillis(long checkVersionTimeMillis) {
        this.checkVersionTimeMillis = checkVersionTimeMillis;
    }
}
