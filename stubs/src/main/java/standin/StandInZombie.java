// Stand-in host: a zombie, a Monster.
package standin;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Zombie;

public class StandInZombie extends StandInLivingEntity implements Zombie {
    public StandInZombie(StandInServer server, Location location) {
        super(server, EntityType.ZOMBIE, location);
    }
}
