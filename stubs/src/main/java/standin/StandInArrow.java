// Stand-in host: an arrow; it does not fly by itself (StandInPlayer.shootBow puts it where it hits).
package standin;

import org.bukkit.Location;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;
import org.bukkit.projectiles.ProjectileSource;

public class StandInArrow extends StandInEntity implements Arrow {
    ProjectileSource shooter;

    public StandInArrow(StandInServer server, Location location) {
        super(server, EntityType.ARROW, location);
    }

    @Override
    public ProjectileSource getShooter() {
        return shooter;
    }
}
