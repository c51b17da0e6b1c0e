// Stand-in host: a cow, one of the Animals.
package standin;

import org.bukkit.Location;
import org.bukkit.entity.Cow;
import org.bukkit.entity.EntityType;

public class StandInCow extends StandInLivingEntity implements Cow {
    public StandInCow(StandInServer server, Location location) {
        super(server, EntityType.COW, location);
    }
}
