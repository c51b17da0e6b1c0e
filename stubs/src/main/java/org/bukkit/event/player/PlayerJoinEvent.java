// Stand-in for the Spigot 1.16.5 API: only the members the plug-in calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerJoinEvent extends PlayerEvent {
    private static final HandlerList handlers = new HandlerList();

    /**
     * joinMessage is ignored; Bukkit keeps it.
     */
    public PlayerJoinEvent(final Player player, final String joinMessage) {
        super(player);
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }
}
