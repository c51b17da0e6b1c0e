// Stand-in for the Spigot 1.16.5 API: only the members the plug-in calls.
package org.bukkit.entity;

import java.util.Collection;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.attribute.Attributable;
import org.bukkit.block.Block;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.projectiles.ProjectileSource;

public interface LivingEntity extends Attributable, Damageable, ProjectileSource {
    Block getTargetBlock(Set<Material> transparent, int maxDistance);

    int getMaximumNoDamageTicks();

    void setMaximumNoDamageTicks(int ticks);

    boolean addPotionEffect(PotionEffect effect);

    boolean hasPotionEffect(PotionEffectType type);

    Collection<PotionEffect> getActivePotionEffects();

    EntityEquipment getEquipment();
}
