// Stand-in host: an entity in a stand-in world: position, velocity, fire ticks, metadata, op and attachments (no physics).
package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.permissions.PermissionAttachmentInfo;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.Vector;

public class StandInEntity implements Entity {
    protected final StandInServer server;
    private final EntityType type;
    protected UUID uuid = UUID.randomUUID();
    protected Location location;
    private Vector velocity = new Vector();
    private int fireTicks;
    protected boolean dead;
    private boolean op;
    private final List<PermissionAttachment> attachments = new ArrayList<PermissionAttachment>();
    private final Map<String, List<MetadataValue>> metadata = new LinkedHashMap<String, List<MetadataValue>>();

    public StandInEntity(StandInServer server, EntityType type, Location location) {
        this.server = server;
        this.type = type;
        this.location = location.clone();
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public void setVelocity(Vector velocity) {
        this.velocity = velocity.clone();
    }

    @Override
    public Vector getVelocity() {
        return velocity.clone();
    }

    @Override
    public double getHeight() {
        switch (type) {
            case PLAYER:
                return 1.8;
            case ZOMBIE:
            case VILLAGER:
            // Armour stands get 1.95 tall and, through getWidth, 0.6 wide, while the game's armour
            // stand box is 1.975 by 0.5.
            case ARMOR_STAND:
                return 1.95;
            case COW:
                return 1.4;
            case WOLF:
                return 0.85;
            default:
                return 0.5;
        }
    }

    @Override
    public double getWidth() {
        return type == EntityType.COW ? 0.9 : getHeight() > 0.5 ? 0.6 : 0.5;
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    /**
     * Always succeeds, even for a removed entity, which it puts back into the world's entities;
     * the server refuses to teleport a dead entity or one carrying passengers.
     */
    public boolean teleport(Location to) {
        ((StandInWorld) getWorld()).entities.remove(this);
        location = to.clone();
        ((StandInWorld) getWorld()).entities.add(this);
        return true;
    }

    @Override
    public int getFireTicks() {
        return fireTicks;
    }

    @Override
    public void setFireTicks(int ticks) {
        fireTicks = ticks;
    }

    public void remove() {
        dead = true;
        ((StandInWorld) getWorld()).entities.remove(this);
    }

    @Override
    public boolean isDead() {
        return dead;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public EntityType getType() {
        return type;
    }

    /** One value per owning plug-in and key. */
    @Override
    public void setMetadata(String key, MetadataValue value) {
        removeMetadata(key, value.getOwningPlugin());
        List<MetadataValue> values = metadata.get(key);
        if (values == null) {
            metadata.put(key, values = new ArrayList<MetadataValue>());
        }
        values.add(value);
    }

    @Override
    public List<MetadataValue> getMetadata(String key) {
        List<MetadataValue> values = metadata.get(key);
        return values == null ? new ArrayList<MetadataValue>() : new ArrayList<MetadataValue>(values);
    }

    @Override
    public boolean hasMetadata(String key) {
        return metadata.containsKey(key);
    }

    @Override
    public void removeMetadata(String key, Plugin owningPlugin) {
        List<MetadataValue> values = metadata.get(key);
        if (values != null) {
            for (MetadataValue value : new ArrayList<MetadataValue>(values)) {
                if (value.getOwningPlugin() == owningPlugin) {
                    values.remove(value);
                }
            }
            if (values.isEmpty()) {
                metadata.remove(key);
            }
        }
    }

    /** Entities other than players ignore messages. */
    @Override
    public void sendMessage(String message) {
    }

    /**
     * Gives the enum name such as COW; the server gives the custom name when one is set, otherwise
     * a readable name such as Cow.
     */
    public String getName() {
        return type.name();
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean value) {
        op = value;
    }

    /** A value set by an attachment (later ones win), otherwise op status. */
    @Override
    public boolean hasPermission(String name) {
        // Registered permission defaults and child permissions are ignored here; the server's
        // permissible base applies both.
        String lower = name.toLowerCase(Locale.ENGLISH);
        Boolean value = null;
        for (PermissionAttachment attachment : attachments) {
            if (attachment.getPermissions().containsKey(lower)) {
                value = attachment.getPermissions().get(lower);
            }
        }
        return value == null ? op : value;
    }

    public PermissionAttachment addAttachment(Plugin plugin, String name, boolean value) {
        PermissionAttachment attachment = new PermissionAttachment(plugin, this);
        attachment.setPermission(name, value);
        attachments.add(attachment);
        return attachment;
    }

    @Override
    public Set<PermissionAttachmentInfo> getEffectivePermissions() {
        Map<String, PermissionAttachmentInfo> result = new LinkedHashMap<String, PermissionAttachmentInfo>();
        for (PermissionAttachment attachment : attachments) {
            for (Map.Entry<String, Boolean> entry : attachment.getPermissions().entrySet()) {
                result.put(entry.getKey(), new PermissionAttachmentInfo(this, entry.getKey(), attachment,
                        entry.getValue()));
            }
        }
        return new HashSet<PermissionAttachmentInfo>(result.values());
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + getName() + "}";
    }
}
