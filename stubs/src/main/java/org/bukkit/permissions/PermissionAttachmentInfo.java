// Stand-in for the Spigot 1.16.5 API: only the members the plug-in calls.
package org.bukkit.permissions;

public class PermissionAttachmentInfo {
    private final String permission;
    private final boolean value;

    /**
     * Drops permissible and attachment, which Bukkit keeps.
     */
    public PermissionAttachmentInfo(Permissible permissible, String permission, PermissionAttachment attachment,
            boolean value) {
        this.permission = permission;
        this.value = value;
    }

    public String getPermission() {
        return permission;
    }

    public boolean getValue() {
        return value;
    }
}
