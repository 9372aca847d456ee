/*
 * Immutable pair of a table id and an entry id that identifies one entry row. equals and hashCode
 * both compare the two parts through Objects, so the type works as a map or set key. A null part
 * is allowed and matches only another null.
 */
package kd.bos.entity.botp.runtime;

import java.io.Serializable;
import java.util.Objects;

import kd.bos.script.annotations.KSMethod;
import kd.bos.script.annotations.KSObject;
import kd.sdk.annotation.SdkPublic;

/**
 * 逻辑分录行：表格编码与分录行内码
 */
@KSObject
@SdkPublic
public class BFRowId implements Serializable {
    private static final long serialVersionUID = 1L;
    private final Long tableId;
    private final Long entryId;

    public BFRowId(Long tableId, Long entryId) {
        this.tableId = tableId;
        this.entryId = entryId;
    }

    @KSMethod
    public Long getTableId() {
        return tableId;
    }

    @KSMethod
    public Long getEntryId() {
        return entryId;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof also rejects null, and it accepts subclass instances when their two ids
        // match.
        if (!(obj instanceof BFRowId)) {
            return false;
        }
        BFRowId other = (BFRowId) obj;
        return Objects.equals(tableId, other.tableId) && Objects.equals(entryId, other.entryId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(tableId, entryId);
    }
}
