/*
 * Pairs a source-row id with a target-row id as a serializable value whose equality, hash and text
 * form are all built from those two ids, either of which may be null.
 */
package kd.bos.entity.botp.runtime;

import java.io.Serializable;

import kd.bos.script.annotations.KSMethod;
import kd.bos.script.annotations.KSObject;
import kd.sdk.annotation.SdkInternal;
import kd.sdk.annotation.SdkPublic;

/**
 * {@link BFRow}上下游关联的逻辑分录行
 * 
 */
@KSObject
@SdkPublic
public class BFRow implements Serializable {

    private static final long serialVersionUID = 6613773944060454485L;

    /**
     * 源单逻辑分录行
     */
    private BFRowId sid;

    /**
     * 目标单逻辑分录行
     */
    private BFRowId id;

    public BFRow() {
        super();
    }

    /**
     * 获取源单逻辑分录行
     */
    @KSMethod
    public BFRowId getSId() {
        return sid;
    }

    /**
     * 设置源单逻辑分录行
     */
    public void setSId(BFRowId sid) {
        this.sid = sid;
    }

    /**
     * 获取目标单逻辑分录行
     */
    @KSMethod
    public BFRowId getId() {
        return id;
    }

    /**
     * 设置目标单逻辑分录行
     */
    public void setId(BFRowId id) {
        this.id = id;
    }

    @SdkInternal
    @Override
    public int hashCode() {
        int hashcode = 1;
        // A null id contributes 1 instead of a hash; with both ids null the result is 31 * (31 * 1
        // + 1) + 1 = 993.
        hashcode = 31 * hashcode + ((getSId() == null) ? 1 : getSId().hashCode());
        hashcode = 31 * hashcode + ((getId() == null) ? 1 : getId().hashCode());
        return hashcode;
    }

    @SdkInternal
    @Override
    public boolean equals(Object obj) {
        // instanceof also rejects null, and it accepts subclasses of BFRow.
        if (!(obj instanceof BFRow)) {
            return false;
        }

        BFRow other = (BFRow) obj;
        return idEquals(getSId(), other.getSId()) && idEquals(getId(), other.getId());
    }

    /**
     * Two null ids count as equal and one null against a non-null as unequal; otherwise
     * BFRowId.equals decides, which matches the null handling in hashCode.
     */
    private boolean idEquals(BFRowId id1, BFRowId id2) {
        if (id1 == null && id2 == null)
            return true;
        else if (id1 != null && id2 != null)
            return id1.equals(id2);
        else
            return false;
    }

    @SdkInternal
    @Override
    public String toString() {
        StringBuilder sBuilder = new StringBuilder();
        // Each side prints as tableId,entryId or as null, giving text shaped like null ->
        // tableId,entryId.
        sBuilder.append(getSId() == null ? "null" : String.format("%s,%s", getSId().getTableId(), getSId().getEntryId()));
        sBuilder.append(" -> ");
        sBuilder.append(getId() == null ? "null" : String.format("%s,%s", getId().getTableId(), getId().getEntryId()));
        return sBuilder.toString();
    }

}
