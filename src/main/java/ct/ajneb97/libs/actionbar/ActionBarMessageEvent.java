/*
 * Carries a player and a message through the Bukkit event system so listeners can read them and
 * veto delivery by cancelling. The static handler list is shared by every instance, as Bukkit
 * needs getHandlerList beside getHandlers.
 */
package ct.ajneb97.libs.actionbar;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired before an action bar message is sent on older servers; cancelling it drops the message.
 */
public class ActionBarMessageEvent extends Event implements Cancellable {

    /**
     * One list for the whole event class; getHandlers and getHandlerList both return it.
     */
    private static final HandlerList handlers = new HandlerList();
    private Player player;
    private String message;
    private boolean cancelled;

    public ActionBarMessageEvent(Player player, String message) {
        this.player = player;
        this.message = message;
    }

    public Player getPlayer() {
        return player;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
