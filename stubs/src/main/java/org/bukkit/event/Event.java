// Stand-in for the Spigot 1.16.5 API: only the members the plug-in calls.
package org.bukkit.event;

public abstract class Event {
    public Event() {
    }

    /**
     * isAsync is ignored; Bukkit keeps it for isAsynchronous().
     */
    public Event(boolean isAsync) {
    }

    public String getEventName() {
        return getClass().getSimpleName();
    }

    public abstract HandlerList getHandlers();
}
