/*
 * Builds one chat message for one player from text with color codes, and can add hover lines and a
 * click that runs a command. enviar sends it through the Spigot chat API. Each call to hover or
 * ejecutarComando replaces that event, and only calls made before enviar reach the message.
 */
package ct.ajneb97.utils;

import ct.ajneb97.managers.MensajesManager;

import java.util.List;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

public class MensajeJSON {

	private Player player;
	private TextComponent texto;

	public MensajeJSON(Player player, String texto) {
		this.player = player;
		this.texto = new TextComponent(TextComponent.fromLegacyText(MensajesManager.getMensajeColor(texto)));
	}

	// The BaseComponent[] form is kept because older servers have no hover content classes.
	@SuppressWarnings("deprecation")
	public void hover(List<String> lineas) {
		StringBuilder hover = new StringBuilder();
		for(int i=0;i<lineas.size();i++) {
			// The newline goes only between lines, so the hover text has no trailing blank line.
			if(i > 0) {
				hover.append("\n");
			}
			hover.append(MensajesManager.getMensajeColor(lineas.get(i)));
		}
		texto.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, TextComponent.fromLegacyText(hover.toString())));
	}

	public void ejecutarComando(String comando) {
		texto.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, comando));
	}

	public void enviar() {
		player.spigot().sendMessage(texto);
	}
}
