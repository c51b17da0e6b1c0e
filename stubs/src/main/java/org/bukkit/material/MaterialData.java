// Stand-in for the Spigot 1.16.5 API: only the members the plug-in calls.
package org.bukkit.material;

import org.bukkit.Material;

@Deprecated
public class MaterialData implements Cloneable {
    private final Material type;
    private final byte data;

    @Deprecated
    public MaterialData(final Material type, final byte data) {
        this.type = type;
        this.data = data;
    }

    @Deprecated
    public byte getData() {
        return data;
    }

    public Material getItemType() {
        return type;
    }
}
