// Stand-in host: the state of a head block, holding the profile (texture) that update() writes back.
package standin;

import com.mojang.authlib.GameProfile;

import org.bukkit.SkullType;
import org.bukkit.block.Skull;

public class StandInSkull extends StandInBlockState implements Skull {
    /** Set by reflection by plug-ins that give a head a texture, as on the server's skull state. */
    private GameProfile profile;

    public StandInSkull(StandInBlock block) {
        super(block);
        profile = block.info().profile;
    }

    @Override
    GameProfile profile() {
        return profile;
    }

    @Override
    public void setSkullType(SkullType skullType) {
    }
}
