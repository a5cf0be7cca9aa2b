/*
 * Plain data holder for one payment request, with product, price and game role details. The fields
 * are public and also reachable through getters and setters, so either route changes the same
 * value. Nothing is validated, and cost stays a string.
 */
package com.dortelin.game.oversea.core.api;

/**
 * 支付信息的model
 */

public class PayInfo {
    public String productId;//充值的商品信息的ID
    public String productName;//充值商品信息的名字或者 SKU
    public String cost;//充值物品的金额
    public String currency;//充值物品的币种
    public String remark;//充值备注信息
    public String roleName; // 游戏角色名称
    public String roleId; // 游戏角色id
    /**
     * level and sid are ints, so an unset value reads as 0 rather than null.
     */
    public int level; // 游戏角色等级
    public int sid; // 区服Id
    public String areaName; // 区服名称

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    /**
     * Builds a debug string of every field except areaName, and unset string fields print as null.
     * For example, sid 3 and level 10 appear as "sid=3" and "level=10".
     */
    @Override
    public String toString() {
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
