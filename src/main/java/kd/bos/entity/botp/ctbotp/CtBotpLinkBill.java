/*
 * Serializable carrier for one link between an upstream bill (the s-prefixed fields) and a
 * downstream bill (the t-prefixed fields). For each side it holds the entity key and name, bill
 * id, tenant code and name, and account id. Every field is a boxed or reference type that stays
 * null until set, and no setter validates its value.
 */
package kd.bos.entity.botp.ctbotp;

import java.io.Serializable;

/**
 * 云内流程跟踪返回结果实体类
 */
public class CtBotpLinkBill implements Serializable {

    /**
     * A fixed serial version keeps existing serialized objects readable only while field changes
     * stay compatible.
     */
    private static final long serialVersionUID = 4128841428497972859L;
    //关联关系id
    private Long id;

    //上游实体标识
    private String sEntityKey;

    //下游实体标识
    private String tEntityKey;

    //上游单据id
    private Long sBillId;

    //下游单据id
    private Long tBillId;

    //上游租户id
    private String sTenantCode;
    //上游租户name
    private String sTenantName;
    //上游租户数据中心
    private String sAccountId;

    //下游租户id
    private String tTenantCode;
    //下游租户name
    private String tTenantName;
    //下游租户数据中心
    private String tAccountId;

    /**
     * The two entity names are stored beside the entity keys, and nothing here keeps a name
     * consistent with its key.
     */
    private String sEntityName;

    private String tEntityName;

    /**
     * The accessors keep the lower-case s or t prefix straight after get or set, so tools that
     * derive property names from method names must expect that form.
     */
    public String getsTenantName() {
        return sTenantName;
    }

    public void setsTenantName(String sTenantName) {
        this.sTenantName = sTenantName;
    }

    public String getsEntityName() {
        return sEntityName;
    }

    public void setsEntityName(String sEntityName) {
        this.sEntityName = sEntityName;
    }

    public String gettEntityName() {
        return tEntityName;
    }

    public void settEntityName(String tEntityName) {
        this.tEntityName = tEntityName;
    }

    /**
     * The id is a Long, so it can be null; unboxing it to long throws NullPointerException.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getsEntityKey() {
        return sEntityKey;
    }

    public void setsEntityKey(String sEntityKey) {
        this.sEntityKey = sEntityKey;
    }

    public String gettEntityKey() {
        return tEntityKey;
    }

    public void settEntityKey(String tEntityKey) {
        this.tEntityKey = tEntityKey;
    }

    public Long getsBillId() {
        return sBillId;
    }

    public void setsBillId(Long sBillId) {
        this.sBillId = sBillId;
    }

    public Long gettBillId() {
        return tBillId;
    }

    public void settBillId(Long tBillId) {
        this.tBillId = tBillId;
    }

    public String getsTenantCode() {
        return sTenantCode;
    }

    public void setsTenantCode(String sTenantCode) {
        this.sTenantCode = sTenantCode;
    }

    public String getsAccountId() {
        return sAccountId;
    }

    public void setsAccountId(String sAccountId) {
        this.sAccountId = sAccountId;
    }

    public String gettTenantCode() {
        return tTenantCode;
    }

    public void settTenantCode(String tTenantCode) {
        this.tTenantCode = tTenantCode;
    }

    public String gettAccountId() {
        return tAccountId;
    }

    public void settAccountId(String tAccountId) {
        this.tAccountId = tAccountId;
    }

    public String gettTenantName() {
        return tTenantName;
    }

    public void settTenantName(String tTenantName) {
        this.tTenantName = tTenantName;
    }
}
