/*
 * Shows a line of text in a player's action bar and can keep it there for a number of ticks before
 * clearing it. When UtilsOthers.isNew() is true, the two-argument method uses the Spigot chat API.
 * Otherwise it fires a cancellable ActionBarMessageEvent and builds and sends a chat packet
 * through reflection against the server's version-named classes. The four-argument method sends
 * once, then schedules repeat sends and a final clear with the Bukkit scheduler.
 */
package ct.ajneb97.libs.actionbar;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.managers.MensajesManager;
import ct.ajneb97.utils.UtilsOthers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class ActionBarAPI {

    public static void sendActionBar(Player player, String message){
        if(UtilsOthers.isNew()){
            // Colour codes are translated through MensajesManager only on this path; the
            // reflective path below sends the message text as given.
            player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(MensajesManager.getMensajeColor(message)));
            return;
        }

        boolean legacy = false;

        // The CraftBukkit package name ends in a version token, for example
        // org.bukkit.craftbukkit.v1_8_R3 gives v1_8_R3, which names every reflected class below.
        String bukkitversion = Bukkit.getServer().getClass().getPackage().getName();
        String version = bukkitversion.substring(bukkitversion.lastIndexOf(".") + 1);

        if (version.equalsIgnoreCase("v1_8_R1") || version.startsWith("v1_7_")) { // Support for version v1_7_X
            // 1.7 and 1.8_R1 build the packet through the legacy chat serializer
            legacy = true;
        }


        if (!player.isOnline()) {
            return; // Player is no longer online
        }

        // The event is fired only on the reflective path and only for an online player; if a
        // listener cancels it, no packet is sent.
        ActionBarMessageEvent event = new ActionBarMessageEvent(player, message);
        Bukkit.getPluginManager().callEvent(event);

        if (event.isCancelled()) {
            return;
        }

        try {
            Class<?> craftPlayerClass = Class.forName("org.bukkit.craftbukkit." + version + ".entity.CraftPlayer");

            Object craftPlayer = craftPlayerClass.cast(player);
            Object packet;
            Class<?> packetPlayOutChatClass = Class.forName("net.minecraft.server." + version + ".PacketPlayOutChat");
            Class<?> packetClass = Class.forName("net.minecraft.server." + version + ".Packet");
            if (legacy) {
                Class<?> chatSerializerClass = Class.forName("net.minecraft.server." + version + ".ChatSerializer");
                Class<?> iChatBaseComponentClass = Class.forName("net.minecraft.server." + version + ".IChatBaseComponent");
                Method serializeMethod = chatSerializerClass.getDeclaredMethod("a", String.class);
                // Backslashes are escaped before quotes so the quote escapes are not doubled: the
                // text a"b becomes {"text": "a\"b"}.
                Object chatBaseComponent = iChatBaseComponentClass.cast(serializeMethod.invoke(chatSerializerClass, "{\"text\": \"" + message.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}"));
                packet = packetPlayOutChatClass.getConstructor(new Class<?>[]{iChatBaseComponentClass, byte.class}).newInstance(chatBaseComponent, (byte) 2);
            } else {
                Class<?> chatComponentTextClass = Class.forName("net.minecraft.server." + version + ".ChatComponentText");
                Class<?> iChatBaseComponentClass = Class.forName("net.minecraft.server." + version + ".IChatBaseComponent");
                try {
                    // When the version has a ChatMessageType enum, the constant whose name is
                    // GAME_INFO is picked, and if none matches, null is passed to the constructor.
                    // Without the enum, Class.forName throws ClassNotFoundException and the catch
                    // builds the packet with the byte constructor instead.
                    Class<?> chatMessageTypeClass = Class.forName("net.minecraft.server." + version + ".ChatMessageType");
                    Object[] chatMessageTypes = chatMessageTypeClass.getEnumConstants();
                    Object chatMessageType = null;
                    for (Object obj : chatMessageTypes) {
                        if (obj.toString().equals("GAME_INFO")) {
                            chatMessageType = obj;
                        }
                    }
                    Object chatCompontentText = chatComponentTextClass.getConstructor(new Class<?>[]{String.class}).newInstance(message);
                    packet = packetPlayOutChatClass.getConstructor(new Class<?>[]{iChatBaseComponentClass, chatMessageTypeClass}).newInstance(chatCompontentText, chatMessageType);
                } catch (ClassNotFoundException cnfe) {
                    Object chatCompontentText = chatComponentTextClass.getConstructor(new Class<?>[]{String.class}).newInstance(message);
                    packet = packetPlayOutChatClass.getConstructor(new Class<?>[]{iChatBaseComponentClass, byte.class}).newInstance(chatCompontentText, (byte) 2);
                }
            }
            // The packet reaches the client through the server-side player handle: getHandle, then
            // its playerConnection field, then sendPacket with the version's Packet class as
            // parameter type.
            Method craftPlayerHandleMethod = craftPlayerClass.getDeclaredMethod("getHandle");
            Object craftPlayerHandle = craftPlayerHandleMethod.invoke(craftPlayer);
            Field playerConnectionField = craftPlayerHandle.getClass().getDeclaredField("playerConnection");
            Object playerConnection = playerConnectionField.get(craftPlayerHandle);
            Method sendPacketMethod = playerConnection.getClass().getDeclaredMethod("sendPacket", packetClass);
            sendPacketMethod.invoke(playerConnection, packet);
        } catch (Exception e) {
            // Any reflection failure is only printed; the caller gets no exception and the player
            // sees nothing.
            e.printStackTrace();
        }
    }

    /**
     * duration is in ticks. The message is sent now, cleared with an empty message at duration +
     * 1, and resent every 40 ticks counting down from the end: for duration 100 the loop schedules
     * resends at 60 and 20, and the clear runs at 101. A negative duration sends once with no
     * clear.
     */
    public static void sendActionBar(final Player player, final String message, int duration, ComplexTurrets plugin) {
        sendActionBar(player, message);

        if (duration >= 0) {
            new BukkitRunnable() {
                @Override
                public void run() {
                    sendActionBar(player, "");
                }
            }.runTaskLater(plugin, duration + 1);
        }

        while (duration > 40) {
            duration -= 40;
            new BukkitRunnable() {
                @Override
                public void run() {
                    sendActionBar(player, message);
                }
            }.runTaskLater(plugin, duration);
        }
    }
}
