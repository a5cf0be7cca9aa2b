/*
 * Holds one permission entry: its name, a description, a usage note, whether it is required, and
 * whether it has been granted. The constructor sets the first four, and setters can change them
 * later. The granted flag starts false and changes only through setApply. toString prints all five
 * fields for logging.
 */
package com.dortelin.game.oversea.core.permission;

public class PermissionWrapper {
    //权限名称
    private String permission;
    //权限描述
    private String description;
    //权限用途说明
    private String usage;
    //是否必须授权
    private boolean necessary;
    //是否已获授权
    private boolean isApply;

    /**
     * Takes no granted state, so a new wrapper reports isApply() as false until setApply(true) is
     * called.
     */
    public PermissionWrapper(String permission, String description, String usage, boolean necessary){
        this.permission = permission;
        this.description = description;
        this.usage = usage;
        this.necessary = necessary;
    }

    public String getDescription() {
        return description;
    }

    public String getPermission() {
        return permission;
    }

    public String getUsage() {
        return usage;
    }

    public boolean isApply() {
        return isApply;
    }

    public boolean isNecessary() {
        return necessary;
    }

    public void setApply(boolean apply) {
        isApply = apply;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNecessary(boolean necessary) {
        this.necessary = necessary;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    @Override
    public String toString() {
        return "PermissionWrapper{" +
                "permission='" + permission + '\'' +
                ", description='" + description + '\'' +
                ", usage='" + usage + '\'' +
                ", necessary=" + necessary +
                ", isApply=" + isApply +
                '}';
    }
}
