/*
 * Tests several small runtime types. It reads registered runtime parameters, whose defaults can be
 * overridden by system properties. It checks chained ExtControlParam building, its generated id,
 * and lookup of ExtControlModelEnum by type text. It also covers BFRow equality, hash and text,
 * and shows that AfterBizRuleEventArgs keeps its own copy of the field map.
 */
package kd.bos.entity.botp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.botp.extcontrol.ExtControlParam;
import kd.bos.entity.botp.extcontrol.enums.ExtControlModelEnum;
import kd.bos.entity.botp.mc.BotpMCConstants;
import kd.bos.entity.botp.mc.BotpMCParam;
import kd.bos.entity.botp.plugin.args.AfterBizRuleEventArgs;
import kd.bos.entity.botp.runtime.BFRow;
import kd.bos.entity.botp.runtime.BFRowId;

/**
 * Runtime parameters, extension control params and the small link types.
 */
class SmallTypesTest {

    @Test
    void parametersRegisteredAndReadAsTheirTypes() {
        // Parameters must be registered before get can return their defaults.
        BotpMCConstants.init();
        assertEquals(1000, (Integer) BotpMCParam.get(BotpMCConstants.KEY_MIN_BATCH_SAVE_ALL_SIZE));
        assertEquals(Boolean.FALSE, BotpMCParam.get(BotpMCConstants.KEY_BOTP_PUSH_SNAPSHOT_ENABLE));
        // A system property overrides the default and is read back as an Integer; it is cleared in
        // finally so later tests see the default again.
        System.setProperty(BotpMCConstants.KEY_BOTP_CONVERT_ROWCOUNTONEBATCH, "500");
        try {
            assertEquals(500, (Integer) BotpMCParam.get(BotpMCConstants.KEY_BOTP_CONVERT_ROWCOUNTONEBATCH));
        } finally {
            System.clearProperty(BotpMCConstants.KEY_BOTP_CONVERT_ROWCOUNTONEBATCH);
        }
        // An unregistered key gives null.
        assertNull(BotpMCParam.get("botp_not_registered"));
    }

    @Test
    void extControlParamChainsParamsAndKeepsItsGeneratedId() {
        ExtControlParam param = new ExtControlParam()
                .addParam(new ExtControlParam.Param("filterdesc", true))
                .addParam(new ExtControlParam.Param("filtergrid", true));
        assertEquals(2, param.getParams().size());
        assertEquals("filtergrid", param.getParams().get(1).getKey());
        // The id is non-zero, stays the same on repeated reads, and differs between instances.
        long id = param.getId();
        assertNotEquals(0L, id);
        assertEquals(id, param.getId());
        assertNotEquals(id, new ExtControlParam().getId());

        assertSame(ExtControlModelEnum.BILLTYPE_MAPING, ExtControlModelEnum.searchByType("3"));
        // Lookup matches the type text exactly, so "03" does not find type "3", and null gives
        // null.
        assertNull(ExtControlModelEnum.searchByType("03"));
        assertNull(ExtControlModelEnum.searchByType(null));
    }

    @Test
    void bfRowEqualityHashAndText() {
        BFRow row = row(new BFRowId(1L, 10L), new BFRowId(2L, 20L));
        BFRow same = row(new BFRowId(1L, 10L), new BFRowId(2L, 20L));
        assertEquals(row, same);
        assertEquals(row.hashCode(), same.hashCode());
        assertNotEquals(row, row(new BFRowId(1L, 10L), new BFRowId(2L, 21L)));
        // Text is "sid -> id", with each BFRowId written as "table,entry".
        assertEquals("1,10 -> 2,20", row.toString());

        BFRow empty = row(null, null);
        assertEquals(empty, row(null, null));
        assertEquals(993, empty.hashCode());
        // A row with null ids does not equal one with a present source id.
        assertFalse(empty.equals(row(new BFRowId(1L, 10L), null)));
        assertEquals("null -> null", empty.toString());
        assertEquals("1,null -> null", row(new BFRowId(1L, null), null).toString());
    }

    @Test
    void afterBizRuleArgsKeepTheirOwnMapCopy() {
        Map<String, DynamicProperty> fields = new HashMap<>();
        DynamicProperty qty = new DynamicProperty("qty", new LocaleString("数量"));
        fields.put("qty", qty);
        AfterBizRuleEventArgs args = new AfterBizRuleEventArgs(null, fields);
        // The map is changed after construction, but the args keep their own one-entry copy that
        // holds the same property instance.
        fields.put("price", new DynamicProperty("price", new LocaleString("单价")));
        assertEquals(1, args.getFldProperties().size());
        assertSame(qty, args.getFldProperties().get("qty"));
    }

    private static BFRow row(BFRowId sid, BFRowId id) {
        BFRow row = new BFRow();
        row.setSId(sid);
        row.setId(id);
        return row;
    }
}
