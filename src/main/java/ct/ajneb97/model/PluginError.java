/*
 * Describes one detected problem with configuration or player data and shows it to a player in
 * chat. sendMessage sends two JSON messages through MensajeJSON. The first is a numbered
 * description line. The second is a clickable autofix line whose hover text explains the automatic
 * and manual fixes and whose click runs a /ct autofix command built from this error's fields.
 * Which fields each case reads depends on the type.
 */
package ct.ajneb97.model;

import ct.ajneb97.utils.MensajeJSON;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class PluginError {

    private PluginErrorType type;
    /**
     * Read only by the INVALID_TURRET_TYPE case.
     */
    private String turretType;
    private String file;
    /**
     * Shown to the player and passed on by the sound, material and particle cases. Only the
     * material command includes it as an argument.
     */
    private String value;
    /**
     * Used in the sound, material and particle autofix commands. The world and turret-type cases
     * do not use it.
     */
    private String path;
    private String extra;
    /**
     * True selects the &c color code for the warning symbol, and false selects &e.
     */
    private boolean afectaFuncionamiento;

    /**
     * The arguments come in the order value then path, even though the assignments below list path
     * first.
     */
    public PluginError(PluginErrorType type, String turretType, String file,String value,String path,String extra,boolean afectaFuncionamiento) {
        this.type = type;
        this.turretType = turretType;
        this.file = file;
        this.path = path;
        this.value = value;
        this.extra = extra;
        this.afectaFuncionamiento = afectaFuncionamiento;
    }

    public PluginErrorType getType() {
        return type;
    }

    public String getTurretType() {
        return turretType;
    }

    public String getFile() {
        return file;
    }

    public boolean isAfectaFuncionamiento() {
        return afectaFuncionamiento;
    }

    /**
     * The position number is printed as given, between the warning prefix and the text. Example:
     * with a prefix, position 3, path a.b and file c.yml, an INVALID_SOUND error shows a line
     * numbered 3, and its click runs /ct autofix invalid_sound a.b c.yml.
     */
    public void sendMessage(Player player,int position){
        String msg = "";
        if(afectaFuncionamiento){
            msg+="&c⚠ ";
        }else{
            msg+="&e⚠ ";
        }
        // The variable is reused: the description line is sent first, then replaced by a new
        // message object for the autofix line.
        MensajeJSON mensaje = null;
        // Each call builds a fresh list, and only one case fills it, so hover lines never pile up
        // across calls.
        List<String> hover = new ArrayList<String>();
        // Every PluginErrorType constant has a case. A null type throws NullPointerException here.
        switch(type){
            case INVALID_SOUND:
                mensaje = new MensajeJSON(player,msg+" &c"+position+". &7The sound &6"+value+" &7on file &6"+file+" &7is invalid for your Minecraft version.");
                mensaje.enviar();
                mensaje = new MensajeJSON(player,"&a&lCLICK TO AUTOFIX");
                hover.add("&aAUTOFIX:");
                hover.add("&fThis will set a default sound that you can");
                hover.add("&fchange later.");
                hover.add("");
                hover.add("&eMANUAL FIX:");
                hover.add("&fTo avoid these kind of errors remember to use valid");
                hover.add("&fsounds corresponding to your server version.");
                hover.add("");
                hover.add("&6Latest versions Sounds:");
                hover.add("&fhttps://hub.spigotmc.org/javadocs/spigot/org/bukkit/Sound.html");
                hover.add("&6Legacy Sounds:");
                hover.add("&fhttps://github.com/Attano/Spigot-1.8/blob/master/org/bukkit/Sound.java");
                mensaje.hover(hover);
                // The command passes the config path and then the file. It does not include the
                // sound value.
                mensaje.ejecutarComando("/ct autofix invalid_sound "+path+" "+file);
                mensaje.enviar();
                break;
            case INVALID_MATERIAL:
                mensaje = new MensajeJSON(player,msg+" &c"+position+". &7The material &6"+value+" &7on file &6"+file+" &7is invalid for your Minecraft version.");
                mensaje.enviar();
                mensaje = new MensajeJSON(player,"&a&lCLICK TO AUTOFIX");
                hover.add("&aAUTOFIX:");
                hover.add("&fThis will set a default material that you can");
                hover.add("&fchange later.");
                hover.add("");
                hover.add("&eMANUAL FIX:");
                hover.add("&fTo avoid these kind of errors remember to use valid");
                hover.add("&fmaterials corresponding to your server version.");
                hover.add("");
                hover.add("&6Latest versions Materials:");
                hover.add("&fhttps://hub.spigotmc.org/javadocs/spigot/org/bukkit/Material.html");
                hover.add("&6Legacy Materials:");
                hover.add("&fhttps://github.com/Attano/Spigot-1.8/blob/master/org/bukkit/Material.java");
                mensaje.hover(hover);
                // Unlike the sound and particle commands, this one adds the material value as a
                // third argument.
                mensaje.ejecutarComando("/ct autofix invalid_material "+path+" "+file+" "+value);
                mensaje.enviar();
                break;
            case INVALID_PARTICLE:
                mensaje = new MensajeJSON(player,msg+" &c"+position+". &7The particle &6"+value+" &7on file &6"+file+" &7is invalid for your Minecraft version.");
                mensaje.enviar();
                mensaje = new MensajeJSON(player,"&a&lCLICK TO AUTOFIX");
                hover.add("&aAUTOFIX:");
                hover.add("&fThis will set a default particle that you can");
                hover.add("&fchange later.");
                hover.add("");
                hover.add("&eMANUAL FIX:");
                hover.add("&fTo avoid these kind of errors remember to use valid");
                hover.add("&fparticles corresponding to your server version.");
                hover.add("");
                hover.add("&6Latest versions Particles:");
                hover.add("&fhttps://hub.spigotmc.org/javadocs/spigot/org/bukkit/Particle.html");
                hover.add("&6Legacy Particles:");
                hover.add("&fhttps://github.com/Attano/Spigot-1.8/blob/master/net/minecraft/server/v1_8_R3/EnumParticle.java");

                mensaje.hover(hover);
                mensaje.ejecutarComando("/ct autofix invalid_particle "+path+" "+file);
                mensaje.enviar();
                break;
            case INVALID_WORLD:
                // This case does not use file, value, path or turretType, so its text and command
                // are fixed.
                mensaje = new MensajeJSON(player,msg+" &c"+position+". &7Turrets were found in an invalid world");
                mensaje.enviar();
                mensaje = new MensajeJSON(player,"&a&lCLICK TO AUTOFIX");
                hover.add("&aAUTOFIX:");
                hover.add("&fThis will remove all turrets from player data on");
                hover.add("&finvalid worlds.");
                hover.add("");
                hover.add("&eMANUAL FIX:");
                hover.add("&fNo manual fix.");
                mensaje.hover(hover);
                mensaje.ejecutarComando("/ct autofix invalid_world");
                mensaje.enviar();
                break;
            case INVALID_TURRET_TYPE:
                mensaje = new MensajeJSON(player,msg+" &c"+position+". &7The turret type &6"+turretType+" &7on player file &6"+file+" &7is invalid.");
                mensaje.enviar();
                mensaje = new MensajeJSON(player,"&a&lCLICK TO AUTOFIX");
                hover.add("&aAUTOFIX:");
                hover.add("&fThis will remove the turret from the player data.");
                hover.add("");
                hover.add("&eMANUAL FIX:");
                hover.add("&fTo avoid this error you need to create a turret with the");
                hover.add("&fcorresponding name and reload the plugin config.");
                mensaje.hover(hover);
                // The command identifies the entry by turret type and file instead of by config
                // path.
                mensaje.ejecutarComando("/ct autofix invalid_turret_type "+turretType+" "+file);
                mensaje.enviar();
                break;
        }
    }
}
