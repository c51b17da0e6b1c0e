/*
 * When the update_notification option is on, tells operators who join that another plugin version
 * exists and gives a download link; this happens whenever the running version string differs from
 * the latest one the plugin holds.
 */
package ct.ajneb97.listeners;

import ct.ajneb97.ComplexTurrets;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class Entrar implements Listener{
	
	private ComplexTurrets plugin;
	
	public Entrar(ComplexTurrets plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler
	public void Join(PlayerJoinEvent e) {
		Player j = e.getPlayer();
		// The option is read as text and must equal the string "true" exactly.
		if(plugin.getConfig().getString("update_notification").equals("true")) {
			if(j.isOp()) {
				if(!plugin.version.equals(plugin.latestversion)) {
					j.sendMessage(ComplexTurrets.nombrePlugin + ChatColor.RED + " There is a new version available. " + ChatColor.YELLOW + "(" + ChatColor.GRAY + plugin.latestversion + ChatColor.YELLOW + ")");
					j.sendMessage(ChatColor.RED + "You can download it at: " + ChatColor.GREEN + "https://www.spigotmc.org/resources/%%__RESOURCE__%%/");
				}
			}
		}
	}
	
}
