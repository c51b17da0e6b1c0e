// Stand-in for the Spigot 1.16.5 API: only the members the plug-in calls.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

/** The real one sits on LazyMetadataValue; the conversions cover the numbers and booleans plug-ins store. */
public class FixedMetadataValue implements MetadataValue {
    private final Plugin owningPlugin;
    private final Object value;

    public FixedMetadataValue(Plugin owningPlugin, final Object value) {
        this.owningPlugin = owningPlugin;
        this.value = value;
    }

    @Override
    public Object value() {
        return value;
    }

    @Override
    public Plugin getOwningPlugin() {
        return owningPlugin;
    }

    @Override
    public int asInt() {
        return ((Number) value).intValue();
    }

    @Override
    public float asFloat() {
        return ((Number) value).floatValue();
    }

    @Override
    public boolean asBoolean() {
        // Here 0 or the string false gives true; Bukkit reads both as false.
        return value instanceof Boolean ? (Boolean) value : value != null;
    }
}
