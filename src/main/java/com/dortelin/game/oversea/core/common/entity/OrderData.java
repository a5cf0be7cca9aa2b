/*
 * Order record whose server-issued fields (type, order_id, uid, currency, amount) are read-only.
 * Product, pid, sid, area, role, level, account and branch have setters so the caller can add
 * game-side details. Numeric fields default to 0 and branch to false when absent, while strings
 * stay null.
 */
package com.dortelin.game.oversea.core.common.entity;

/**
 * Order created by the server (createOrder), filled by Gson and completed by PayManager.
 */
public class OrderData {

    private int type;
    /**
     * Gson maps these snake-case names to JSON keys by field name, so renaming a field breaks
     * parsing unless it gets a SerializedName.
     */
    private String order_id;
    private String product_id;
    private int pid;
    private int sid;
    private String areaName;
    private String roleName;
    private String roleId;
    private int level;
    private String account;
    private String uid;
    private String currency;
    /**
     * The amount stays text and is not parsed or checked as a number here.
     */
    private String amount;
    private boolean branch;

    public int getType() {
        return type;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUid() {
        return uid;
    }

    public String getCurrency() {
        return currency;
    }

    public String getAmount() {
        return amount;
    }

    public boolean isBranch() {
        return branch;
    }

    public void setBranch(boolean branch) {
        this.branch = branch;
    }
}
