/*
 * Mutable holder for a purchase request: cost, currency, product id and name, sid, role name, id
 * and level, area name and a remark. Fields are public and also have getters and setters, so
 * either route reads and changes the same state. toString writes the values out as text.
 */
package com.talriria.sdk.oversea.core.api;

public class PayInfo {

    public String cost;
    public String currency;
    //商品id
    public String productId;
    public String productName;
    public int sid;
    //roleName
    public String roleName;
    //解释
    public String remark;
    public String areaName;

    public String getProductId() {
        return productId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    //角色等级
    public int level;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String roleId;

    public String getProductName() {
        return productName;
    }

    public String getCost() {
        return cost;
    }

    /**
     * Cost is kept as a string, so no number parsing or rounding happens here; setCost stores the
     * price argument unchanged.
     */
    public void setCost(String price) {
        this.cost = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getSid() {
        return sid;
    }

    /**
     * The parameter is named orderId, but the value goes into sid, which getSid returns.
     */
    public void setSid(int orderId) {
        this.sid = orderId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    @Override
    public String toString() {
        // Every entry starts with a comma, so the text begins "PayInfo{, sid=", and level appears
        // as ",level=" with no space; areaName is not printed.
        return "PayInfo{" +
                ", sid=" + sid +
                ", roleName='" + roleName + '\'' +
                ", remark='" + remark + '\'' +
                ", productId='" + productId + '\'' +
                ", currency='" + currency + '\'' +
                ", cost='" + cost + '\'' +
                ", productName='" + productName + '\'' +
                ", roleId='" + roleId + '\'' +
                ",level=" + level +
                '}';
    }
}
