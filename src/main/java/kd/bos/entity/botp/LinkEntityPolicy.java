/*
 * Records which source and target entities (header, entry or subentry) a conversion rule links,
 * the PC and mobile layouts used for source selection and for the target bill, and how link
 * records are kept. getSrcLinkEntitys turns the source entry key into the set of entity names that
 * the filter check in FilterPolicy accepts. check validates the LINK_ENTRY extension control's
 * required settings first. Unless the type is OnlyCopy, it then resolves the source and target
 * entities and confirms that the target's link set has a subtable for the target entity.
 */
package kd.bos.entity.botp;

import java.util.HashSet;
import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.EntityType;
import kd.bos.entity.EntryType;
import kd.bos.entity.LinkSetElement;
import kd.bos.entity.LinkSetItemElement;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.SubEntryType;
import kd.bos.entity.botp.extcontrol.ExtControlElement;
import kd.bos.entity.botp.extcontrol.ExtControlParam;
import kd.bos.entity.botp.extcontrol.enums.ExtControlModelEnum;
import kd.bos.script.annotations.KSMethod;
import kd.bos.script.annotations.KSObject;
import kd.sdk.annotation.SdkPublic;

/**
 * 关联实体
 */
@KSObject
@SdkPublic
public class LinkEntityPolicy {

    /**
     * Either the source main type's own name, meaning the header, or an entry or subentry key;
     * check and getSrcLinkEntitys resolve it that way.
     */
    private String sourceEntryKey;
    private String sourceSubEntryKey;
    private String sourceLayout;//pc端源单选单布局
    private String mobSourceLayout;//移动端源单选单布局
    private String targetLayout;//pc端单据布局
    private String mobTargetLayout;//移动端单据布局
    private String targetEntryKey;
    private String targetSubEntryKey;
    /**
     * Defaults to Link, so a new policy keeps link records until the type is changed.
     */
    private LinkRecordType linkRecordType = LinkRecordType.Link;


    @SimplePropertyAttribute
    @KSMethod
    public String getSourceEntryKey() {
        return sourceEntryKey;
    }

    public void setSourceEntryKey(String sourceEntryKey) {
        this.sourceEntryKey = sourceEntryKey;
    }


    @SimplePropertyAttribute
    @KSMethod
    public String getSourceSubEntryKey() {
        return sourceSubEntryKey;
    }

    public void setSourceSubEntryKey(String sourceSubEntryKey) {
        this.sourceSubEntryKey = sourceSubEntryKey;
    }

    @SimplePropertyAttribute
    @KSMethod
    public String getSourceLayout() {
        return sourceLayout;
    }

    public void setSourceLayout(String sourceLayout) {
        this.sourceLayout = sourceLayout;
    }

    @SimplePropertyAttribute
    @KSMethod
    public String getMobSourceLayout() {
        return mobSourceLayout;
    }

    public void setMobSourceLayout(String mobSourceLayout) {
        this.mobSourceLayout = mobSourceLayout;
    }

    @SimplePropertyAttribute
    @KSMethod
    public String getTargetLayout() {
        return targetLayout;
    }

    public void setTargetLayout(String targetLayout) {
        this.targetLayout = targetLayout;
    }

    @SimplePropertyAttribute
    @KSMethod
    public String getMobTargetLayout() {
        return mobTargetLayout;
    }

    public void setMobTargetLayout(String mobTargetLayout) {
        this.mobTargetLayout = mobTargetLayout;
    }

    /**
     * Flagged as the primary key among this element's persisted properties.
     */
    @SimplePropertyAttribute(isPrimaryKey = true)
    @KSMethod
    public String getTargetEntryKey() {
        return targetEntryKey;
    }

    public void setTargetEntryKey(String targetEntryKey) {
        this.targetEntryKey = targetEntryKey;
    }

    @SimplePropertyAttribute
    @KSMethod
    public String getTargetSubEntryKey() {
        return targetSubEntryKey;
    }

    public void setTargetSubEntryKey(String targetSubEntryKey) {
        this.targetSubEntryKey = targetSubEntryKey;
    }

    @KSMethod
    public LinkRecordType getLinkRecordType() {
        return this.linkRecordType;
    }

    public void setLinkRecordType(LinkRecordType linkRecordType) {
        this.linkRecordType = linkRecordType;
    }

    /**
     * Persisted string form of linkRecordType, since getLinkRecordType carries no property
     * attribute; setLinkType uses Enum.valueOf, which throws for an unknown name or null.
     */
    @SimplePropertyAttribute
    public String getLinkType() {
        return this.linkRecordType.name();
    }

    public void setLinkType(String linkType) {
        this.linkRecordType = LinkRecordType.valueOf(linkType);
    }

    /**
     * For header "bill" with sourceEntryKey "sub1", a subentry of "e1", the result is {bill, e1,
     * sub1}. For an entry "e1" it is {bill, e1}. Any other key, including blank, adds nothing
     * beyond "bill".
     */
    @KSMethod
    public HashSet<String> getSrcLinkEntitys(MainEntityType srcMainType) {
        HashSet<String> entityKeys = new HashSet<String>();
        entityKeys.add(srcMainType.getName());
        String entryKey = this.sourceEntryKey;
        EntityType entityType = srcMainType.getAllEntities().get(entryKey);
        if (entityType instanceof SubEntryType) {
            entityKeys.add(entityType.getParent().getName());
            entityKeys.add(entryKey);
        } else if (entityType instanceof EntryType) {
            entityKeys.add(entryKey);
        }

        return entityKeys;
    }


    /**
     * Resource module name shared by every message this class loads.
     */
    private static final String BOS_BOTP_CORE = "bos-botp-core";

    /**
     * 转换规则关联实体配置检查
     */
    public void check(MainEntityType srcMainType, MainEntityType tgtMainType, ConvertRuleElement rule, CheckPoint parentPoint, CheckResult checkResult,
                      Map<Integer, ExtControlElement> elementMap) {
        // Groups all link-entity messages under one child point.
        CheckPoint checkPoint = new CheckPoint(parentPoint, ResManager.loadKDString("关联实体", "LinkEntityPolicy_0", BOS_BOTP_CORE));

        // Each param key names a setting that must be filled or enabled; without this control none
        // is enforced.
        ExtControlElement extControlElement= elementMap.get(ExtControlModelEnum.LINK_ENTRY.getType());
        if (extControlElement != null) {
            for (ExtControlParam.Param param : extControlElement.getExtControlParam().getParams()) {
                switch (param.getKey()){
                    case "ftargetentrykey":
                        if(StringUtils.isBlank(this.targetEntryKey)){
                            checkResult.addErrorMessage(checkPoint, ResManager.loadKDString("目标单关联实体出厂设置必录，不能为空。",
                                    "LinkEntityPolicy_5", BOS_BOTP_CORE));
                        }
                        break;
                    case "ftargetsubentrykey":
                        if(StringUtils.isBlank(this.targetSubEntryKey)){
                            checkResult.addErrorMessage(checkPoint, ResManager.loadKDString("目标单子单据体出厂设置必录，不能为空。",
                                    "LinkEntityPolicy_6", BOS_BOTP_CORE));
                        }
                        break;
                    case "fsourceentrykey":
                        if(StringUtils.isBlank(this.sourceEntryKey)){
                            checkResult.addErrorMessage(checkPoint, ResManager.loadKDString("源单关联实体出厂设置必录，不能为空。",
                                    "LinkEntityPolicy_7", BOS_BOTP_CORE));
                        }
                        break;
                    case "fsourcesubentrykey":
                        if(StringUtils.isBlank(this.sourceSubEntryKey)){
                            checkResult.addErrorMessage(checkPoint, ResManager.loadKDString("源单子单据体出厂设置必录，不能为空。",
                                    "LinkEntityPolicy_8", BOS_BOTP_CORE));
                        }
                        break;
                    case "fsourcelayout"://pc端源单选单布局
                        if(StringUtils.isBlank(this.sourceLayout)){
                            checkResult.addErrorMessage(checkPoint,
                                    ResManager.loadKDString("PC端源单选单布局出厂设置必录，不能为空。",
                                    "LinkEntityPolicy_9", BOS_BOTP_CORE));
                        }
                        break;
                    case "flinkrecord":
                        // flinkrecord requires linkRecordType to be Link; any other type
                        // reports that recording must be on.
                        if(this.linkRecordType != LinkRecordType.Link){
                            checkResult.addErrorMessage(checkPoint, ResManager.loadKDString("记录关联关系出厂设置必需开启。",
                                    "LinkEntityPolicy_10", BOS_BOTP_CORE));
                        }
                        break;
                }
            }
        }
        // OnlyCopy keeps no link record, so the link entity checks below don't apply; the LINK_ENTRY
        // controls above still do, and flinkrecord reports that recording must be on.
        if (getLinkRecordType() == LinkRecordType.OnlyCopy) {
            return;
        }


        // A case-insensitive match with the main type's name selects the header, and a blank key
        // leaves srcEntity null. A missing source is reported without returning, so target
        // problems are still listed.
        EntityType srcEntity = null;
        if (StringUtils.equalsIgnoreCase(srcMainType.getName(), this.getSourceEntryKey())) {
            srcEntity = srcMainType;
        } else if (StringUtils.isNotBlank(this.getSourceEntryKey())) {
            srcEntity = srcMainType.getAllEntities().get(this.getSourceEntryKey());
        }
        if (srcEntity == null) {
            checkResult.addErrorMessage(checkPoint, ResManager.loadKDString("勾选了记录关联关系，源单主实体不能为空", "LinkEntityPolicy_1", BOS_BOTP_CORE));
        }

        EntityType tgtEntity = null;
        if (StringUtils.equalsIgnoreCase(tgtMainType.getName(), this.getTargetEntryKey())) {
            tgtEntity = tgtMainType;
        } else if (StringUtils.isNotBlank(this.getTargetEntryKey())) {
            tgtEntity = tgtMainType.getAllEntities().get(this.getTargetEntryKey());
        }
        if (tgtEntity == null) {
            checkResult.addErrorMessage(checkPoint, ResManager.loadKDString("勾选了记录关联关系，目标单主实体不能为空", "LinkEntityPolicy_2", BOS_BOTP_CORE));
            // Returning here is required because the link-set message below reads tgtEntity.
            return;
        }


        // Scans the target's link set for the first item whose parent entity key matches
        // targetEntryKey, ignoring case. A null link set leaves linkSetItem null.
        LinkSetItemElement linkSetItem = null;
        LinkSetElement tgtLinkSet = EntityMetadataCache.getLinkSet(tgtMainType.getName());
        if (tgtLinkSet != null) {
            for (LinkSetItemElement item : tgtLinkSet.getItems()) {
                if (StringUtils.equalsIgnoreCase(item.getParentEntityKey(), this.getTargetEntryKey())) {
                    linkSetItem = item;
                    break;
                }
            }
        }
        // An item without a table name counts as unconfigured. The message names the header when
        // the target entity is the main type and otherwise uses the entity's display name.
        if (linkSetItem == null || StringUtils.isBlank(linkSetItem.getTableName())) {
            String msg = String.format(ResManager.loadKDString("目标单的%s，未配置关联子表，无法记录关联关系：请打开目标单设计器，设置关联配置", "LinkEntityPolicy_3", BOS_BOTP_CORE),
                    (tgtEntity instanceof MainEntityType) ? ResManager.loadKDString("单据头", "LinkEntityPolicy_4", BOS_BOTP_CORE) : tgtEntity.getDisplayName().toString());
            checkResult.addErrorMessage(checkPoint, msg);
        }

    }
}
