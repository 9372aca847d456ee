/*
 * Holds the keys of three parameters and registers each with its default value and value type
 * through BotpMCParam.
 */
package kd.bos.entity.botp.mc;

public class BotpMCConstants {
    //全开模式下批量保存的最小量
    public static final String KEY_MIN_BATCH_SAVE_ALL_SIZE = "botp_min_batch_save_all_size";
    //启用快照机制
    public static final String KEY_BOTP_PUSH_SNAPSHOT_ENABLE = "botp_snapshot";
    //下推时单批次最大数据量
    public static final String KEY_BOTP_CONVERT_ROWCOUNTONEBATCH = "botp_convert_rowcountonebatch";

    /**
     * Each default is passed as text and paired with its type: 1000 and 2000 as Integer, and false
     * as Boolean.
     */
    public static void init() {
        BotpMCParam.register(KEY_MIN_BATCH_SAVE_ALL_SIZE, "1000", Integer.class);
        BotpMCParam.register(KEY_BOTP_PUSH_SNAPSHOT_ENABLE, String.valueOf(Boolean.FALSE), Boolean.class);
        BotpMCParam.register(KEY_BOTP_CONVERT_ROWCOUNTONEBATCH, "2000", Integer.class);
    }
}
