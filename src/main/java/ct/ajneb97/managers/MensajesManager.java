/*
 * Sends chat messages with an optional stored prefix and converts colour markup: when
 * UtilsOthers.isNew is true, #RRGGBB codes become Bungee hex colours, then & codes are translated.
 */
package ct.ajneb97.managers;

import ct.ajneb97.utils.UtilsOthers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.CommandSender;

public class MensajesManager {

	private String prefix;
	
	public MensajesManager(String prefix){
		this.prefix = prefix;
	}
	
	/**
	 * An empty message is not sent at all, with or without prefix.
	 */
	public void enviarMensaje(CommandSender sender,String mensaje,boolean prefixe){
		if(!mensaje.isEmpty()) {
			if(prefixe){
				sender.sendMessage(getMensajeColor(prefix+mensaje));
			}else{
				sender.sendMessage(getMensajeColor(mensaje));	
			}
		}
		
	}
	
	public static String getMensajeColor(String mensaje){
		if(UtilsOthers.isNew()){
			final Pattern hexPattern = Pattern.compile("#[a-fA-F0-9]{6}");
		    Matcher matcher = hexPattern.matcher(mensaje);
		    while (matcher.find()){
		      String color = mensaje.substring(matcher.start(), matcher.end());
		      mensaje = mensaje.replace(color, ChatColor.of(color)+"");
		      // The matcher is rebuilt on the changed string, since replace swaps every copy of
		      // that code at once.
		      matcher = hexPattern.matcher(mensaje);
		    }
		}
		
		mensaje = ChatColor.translateAlternateColorCodes('&',mensaje);
		
		return mensaje;
	}
	
}
