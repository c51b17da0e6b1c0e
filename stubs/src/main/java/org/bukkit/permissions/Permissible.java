// Stand-in for the Spigot 1.16.5 API: only the members the plug-in calls.
package org.bukkit.permissions;

import java.util.Set;

import org.bukkit.plugin.Plugin;

public interface Permissible extends ServerOperator {
    boolean hasPermission(String name);

    PermissionAttachment addAttachment(Plugin plugin, String name, boolean value);

    Set<PermissionAttachmentInfo> getEffectivePermissions();
}
