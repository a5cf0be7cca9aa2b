/*
 * Holds one game role as a mutable bean: each private field has a plain getter and setter, and
 * toString prints all seven. Nothing is validated, so sid and level read 0 and the String fields
 * read null until set. roleId is text while sid is an int, so the two are not interchangeable.
 */
package com.dortelin.game.oversea.core.common.entity;

public class RoleData {

    private int sid;

    private String name;

    private String remark;

    private String roleId;

    private int level;

    /** 	角色所属分区名称 **/
    private String areaName;

    private String uid;

    @Override
    public String toString() {
        // The area name is printed under the label AreaName, with a capital A, unlike the field
        // name; any text that parses this output must expect that label.
        return "RoleData{" +
                "sid=" + sid +
                ", name='" + name + '\'' +
                ", remark='" + remark + '\'' +
                ", roleId='" + roleId + '\'' +
                ", level=" + level +
                ", AreaName='" + areaName + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }

    public String getAreaName() {
        return areaName;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public String getRoleId() {
        return roleId;
    }

    public int getSid() {
        return sid;
    }

    public String getUid() {
        return uid;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
