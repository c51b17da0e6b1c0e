// Stand-in host: a villager, a living entity neither monster nor animal.
package standin;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Villager;

public class StandInVillager extends StandInLivingEntity implements Villager {
    public StandInVillager(StandInServer server, Location location) {
        super(server, EntityType.VILLAGER, location);
    }
}
