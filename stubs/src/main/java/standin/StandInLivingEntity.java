// Stand-in host: a living entity: health, attributes, equipment, potion effects, death with drops.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.BlockIterator;

public class StandInLivingEntity extends StandInEntity implements LivingEntity {
    private final Map<Attribute, StandInAttributeInstance> attributes =
            new EnumMap<Attribute, StandInAttributeInstance>(Attribute.class);
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<PotionEffectType, PotionEffect>();
    protected StandInEquipment equipment = new StandInEquipment(null);
    /**
     * Every entity type starts at 20 here, a cow too, whose vanilla maximum health is 10.
     */
    private double health = 20;
    private int maximumNoDamageTicks = 20;

    public StandInLivingEntity(StandInServer server, EntityType type, Location location) {
        super(server, type, location);
        // Every entity gets every attribute, so getAttribute never gives null here, whereas the
        // server gives null for an attribute the entity's kind lacks.
        for (Attribute attribute : Attribute.values()) {
            attributes.put(attribute, new StandInAttributeInstance(this, attribute));
        }
        if (type == EntityType.ZOMBIE) {
            attributes.get(Attribute.GENERIC_ARMOR).setBaseValue(2);
        }
    }

    /** Vanilla drops: a zombie's rotten flesh, a cow's leather and beef. */
    protected List<ItemStack> deathDrops() {
        List<ItemStack> drops = new ArrayList<ItemStack>();
        if (getType() == EntityType.ZOMBIE) {
            drops.add(new ItemStack(Material.ROTTEN_FLESH));
        } else if (getType() == EntityType.COW) {
            drops.add(new ItemStack(Material.LEATHER));
            drops.add(new ItemStack(Material.BEEF));
        }
        return drops;
    }

    /** Fires the death event, drops what it leaves and takes the entity off the world; players respawn. */
    protected void die() {
        dead = true;
        // Dropped experience is always 0 here, whereas the server passes the experience the mob
        // gives.
        EntityDeathEvent event = new EntityDeathEvent(this, deathDrops(), 0);
        server.getPluginManager().callEvent(event);
        dropAll(event.getDrops());
        remove();
    }

    protected void dropAll(List<ItemStack> drops) {
        for (ItemStack drop : drops) {
            getWorld().dropItemNaturally(location, drop);
        }
    }

    protected void heal() {
        health = getMaxHealth();
        effects.clear();
        setFireTicks(0);
        dead = false;
    }

    @Override
    public AttributeInstance getAttribute(Attribute attribute) {
        return attributes.get(attribute);
    }

    /** Takes the amount off health (no armour, no invulnerability ticks); creative players take none. */
    @Override
    public void damage(double amount) {
        GameMode mode = this instanceof Player ? ((Player) this).getGameMode() : GameMode.SURVIVAL;
        if (!dead && mode != GameMode.CREATIVE && mode != GameMode.SPECTATOR) {
            setHealth(Math.max(0, health - amount));
        }
    }

    @Override
    public double getHealth() {
        return health;
    }

    @Override
    public void setHealth(double health) {
        if (health < 0 || health > getMaxHealth()) {
            throw new IllegalArgumentException("Health must be between 0 and " + getMaxHealth() + "(" + health + ")");
        }
        this.health = health;
        if (health == 0 && !dead) {
            die();
        }
    }

    @Override
    public double getMaxHealth() {
        return getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue();
    }

    public Location getEyeLocation() {
        return getLocation().add(0, getType() == EntityType.PLAYER ? 1.62 : getHeight() * 0.85, 0);
    }

    /** The first non-transparent block (null: only AIR kinds) along the eyes' direction, or the last one. */
    @Override
    public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
        Location eye = getEyeLocation();
        BlockIterator it = new BlockIterator(getWorld(), eye.toVector(), location.getDirection(), 0,
                Math.min(maxDistance, 120));
        Block last = null;
        while (it.hasNext()) {
            last = it.next();
            Material type = last.getType();
            if (transparent == null ? !type.name().endsWith("AIR") : !transparent.contains(type)) {
                break;
            }
        }
        return last;
    }

    @Override
    public int getMaximumNoDamageTicks() {
        return maximumNoDamageTicks;
    }

    @Override
    public void setMaximumNoDamageTicks(int ticks) {
        maximumNoDamageTicks = ticks;
    }

    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    @Override
    public boolean hasPotionEffect(PotionEffectType type) {
        return effects.containsKey(type);
    }

    @Override
    public Collection<PotionEffect> getActivePotionEffects() {
        return new ArrayList<PotionEffect>(effects.values());
    }

    @Override
    public EntityEquipment getEquipment() {
        return equipment;
    }
}
