// Stand-in host: an armour stand.
package standin;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;

public class StandInArmorStand extends StandInLivingEntity implements ArmorStand {
    public StandInArmorStand(StandInServer server, Location location) {
        super(server, EntityType.ARMOR_STAND, location);
    }
}
