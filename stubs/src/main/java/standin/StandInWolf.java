// Stand-in host: a wolf, one of the Animals and Tameable.
package standin;

import org.bukkit.Location;
import org.bukkit.entity.AnimalTamer;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Wolf;

public class StandInWolf extends StandInLivingEntity implements Wolf {
    private AnimalTamer owner;

    public StandInWolf(StandInServer server, Location location) {
        super(server, EntityType.WOLF, location);
    }

    @Override
    public boolean isTamed() {
        return owner != null;
    }

    @Override
    public AnimalTamer getOwner() {
        return owner;
    }

    @Override
    public void setOwner(AnimalTamer tamer) {
        owner = tamer;
    }
}
