/*
 * Mutable record of one Android permission name with a display description, a usage note and a
 * necessary flag. PermissionManager keys wrappers by name and keeps the denied necessary ones, and
 * PermissionSettingDialog lists those with a non-empty description and usage.
 */
package com.talriria.sdk.oversea.core.permission;

/**
 * description: Android 权限包裹类
 */

public class PermissionWrapper {
    //权限
    private String permission;
    //描述
    private String description;
    //权限使用说明
    private String usage;
    //是否为必要权限
    private boolean necessary;

    /**
     * False until setApply is called; the constructor leaves it unset.
     */
    private boolean isApply;

    public PermissionWrapper(String permission, String description, String usage,boolean necessary) {
        this.permission = permission;
        this.description = description;
        this.usage = usage;
        this.necessary=necessary;
    }

    public boolean isNecessary() {
        return necessary;
    }

    public void setNecessary(boolean necessary) {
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

    public void setApply(boolean apply) {
        isApply = apply;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * A wrapper already stored in PermissionManager stays under its old name key after this
     * changes.
     */
    public void setPermission(String permission) {
        this.permission = permission;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }


    /**
     * Lists every field, for logging.
     */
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
