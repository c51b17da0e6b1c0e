// Stand-in host: an online player: inventory, one open view, the messages and action bars it was sent, and what tests make it do.
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.BlockIterator;
import org.bukkit.util.Vector;

public class StandInPlayer extends StandInLivingEntity implements Player {
    private final String name;
    private GameMode gameMode = GameMode.SURVIVAL;
    private final StandInPlayerInventory inventory = new StandInPlayerInventory();
    private final StandInInventoryView defaultView =
            new StandInInventoryView(this, new StandInInventory(5));
    private InventoryView openView = defaultView;
    private final List<String> messages = new ArrayList<String>();
    private final List<String> actionBars = new ArrayList<String>();
    boolean online = true;
    private boolean blocking;

    public StandInPlayer(StandInServer server, String name, Location location) {
        super(server, EntityType.PLAYER, location);
        this.name = name;
        uuid = StandInOfflinePlayer.offlineUuid(name);
        equipment = new StandInEquipment(inventory);
    }

    /** Every chat line sent, colour codes as \u00A7 codes, component messages as legacy text. */
    public List<String> getMessages() {
        return messages;
    }

    /** Every action bar sent (an empty one clears the bar). */
    public List<String> getActionBars() {
        return actionBars;
    }

    /** Raises or lowers a shield (the server reads this from the client). */
    public void setBlocking(boolean blocking) {
        this.blocking = blocking;
    }

    /** Fires a click on the open view: raw slots 0..top-1 are the top inventory, then the 36 storage slots. */
    public InventoryClickEvent click(int rawSlot, ClickType type) {
        boolean empty = rawSlot < 0 || openView.getItem(rawSlot).getType() == Material.AIR;
        InventoryAction action = type == ClickType.NUMBER_KEY || type == ClickType.SWAP_OFFHAND
                ? InventoryAction.HOTBAR_SWAP : empty ? InventoryAction.NOTHING
                : type == ClickType.LEFT ? InventoryAction.PICKUP_ALL : type == ClickType.RIGHT
                ? InventoryAction.PICKUP_HALF : type == ClickType.SHIFT_LEFT || type == ClickType.SHIFT_RIGHT
                ? InventoryAction.MOVE_TO_OTHER_INVENTORY : InventoryAction.UNKNOWN;
        InventoryClickEvent event = new InventoryClickEvent(openView, openView.getSlotType(rawSlot), rawSlot, type,
                action);
        server.getPluginManager().callEvent(event);
        return event;
    }

    /** Says something in chat: the chat event, then (not cancelled) the line to everyone and the console. */
    public AsyncPlayerChatEvent chat(String message) {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(true, this, message,
                new HashSet<Player>(server.getOnlinePlayers()));
        server.getPluginManager().callEvent(event);
        // Unlike the server, this ignores the event's format, message changes and recipients; the
        // server sends the formatted line only to the event's recipients.
        if (!event.isCancelled()) {
            server.broadcastMessage("<" + name + "> " + message);
        }
        return event;
    }

    /** Places the item from the main hand (event hand HAND); cancelled, the block goes back, else one item goes. */
    public BlockPlaceEvent place(Location at, ItemStack inHand) {
        if (!inventory.getItemInMainHand().isSimilar(inHand)) {
            inventory.setItemInMainHand(inHand);
        }
        ItemStack hand = inventory.getItemInMainHand();
        Block block = at.getBlock();
        BlockState replaced = block.getState();
        block.setType(hand.getType());
        BlockPlaceEvent event = new BlockPlaceEvent(block, replaced, at.clone().add(0, -1, 0).getBlock(), hand, this,
                true, EquipmentSlot.HAND);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            replaced.update(true);
        } else {
            // One item goes even in creative mode, where the server takes none.
            hand.setAmount(hand.getAmount() - 1);
        }
        return event;
    }

    /** Breaks a block: the break event, then (not cancelled) AIR, no drops. */
    public BlockBreakEvent breakBlock(Block block) {
        BlockBreakEvent event = new BlockBreakEvent(block, this);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            block.setType(Material.AIR);
        }
        return event;
    }

    /** Right-clicks a block with the main hand. */
    public PlayerInteractEvent rightClick(Block block) {
        PlayerInteractEvent event = new PlayerInteractEvent(this, Action.RIGHT_CLICK_BLOCK,
                inventory.getItem(0), block, BlockFace.UP, EquipmentSlot.HAND);
        server.getPluginManager().callEvent(event);
        return event;
    }

    /** Turns the eyes toward the target and fires the move event (cancelled, the player turns back). */
    public void lookAt(Location target) {
        Location from = getLocation();
        location.setDirection(target.toVector().subtract(getEyeLocation().toVector()));
        PlayerMoveEvent event = new PlayerMoveEvent(this, from, getLocation());
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            location = from;
        }
    }

    /** Shoot event, then the arrow lands on the first non-air block in its way (or 120 on) and the hit event fires. */
    public Arrow shootBow(ItemStack bow, float force, Location from, Vector velocity) {
        StandInArrow arrow = (StandInArrow) from.getWorld().spawnEntity(from, EntityType.ARROW);
        arrow.shooter = this;
        arrow.setVelocity(velocity);
        EntityShootBowEvent shoot = new EntityShootBowEvent(this, bow, new ItemStack(Material.ARROW), arrow,
                EquipmentSlot.HAND, force, true);
        server.getPluginManager().callEvent(shoot);
        if (shoot.isCancelled()) {
            arrow.remove();
            return arrow;
        }
        Vector direction = velocity.clone().normalize();
        Block hit = null;
        for (BlockIterator it = new BlockIterator(from.getWorld(), from.toVector(), direction, 0, 120);
                hit == null && it.hasNext();) {
            Block block = it.next();
            hit = block.getType() == Material.AIR ? null : block;
        }
        double distance = 120;
        if (hit != null) {
            // Where the ray enters the block's cube.
            double[] s = {from.getX(), from.getY(), from.getZ()};
            double[] d = {direction.getX(), direction.getY(), direction.getZ()};
            double[] min = {hit.getLocation().getX(), hit.getLocation().getY(), hit.getLocation().getZ()};
            distance = 0;
            for (int axis = 0; axis < 3; axis++) {
                if (d[axis] != 0) {
                    distance = Math.max(distance, Math.min((min[axis] - s[axis]) / d[axis],
                            (min[axis] + 1 - s[axis]) / d[axis]));
                }
            }
        }
        arrow.location = from.clone().add(direction.multiply(distance));
        server.getPluginManager().callEvent(new ProjectileHitEvent(arrow));
        return arrow;
    }

    /** The server shows the death screen; the stand-in respawns the player at once at the spawn. */
    @Override
    protected void die() {
        dead = true;
        List<ItemStack> drops = new ArrayList<ItemStack>();
        for (ItemStack item : inventory.getContents()) {
            if (item != null) {
                drops.add(item);
            }
        }
        PlayerDeathEvent event = new PlayerDeathEvent(this, drops, 0, name + " died");
        server.getPluginManager().callEvent(event);
        if (event.getDeathMessage() != null && !event.getDeathMessage().isEmpty()) {
            server.broadcastMessage(event.getDeathMessage());
        }
        inventory.clear();
        dropAll(event.getDrops());
        heal();
        teleport(server.spawnLocation());
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Does nothing here; the server resends the inventory to the client.
     */
    @Override
    public void updateInventory() {
    }

    /**
     * Nothing plays here; the server sends the sound to this player's client.
     */
    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }

    /**
     * Nothing spawns here, unlike on the server.
     */
    @Override
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY,
            double offsetZ, double extra) {
    }

    /** Lines are kept only while online; a message with line breaks is several lines. */
    @Override
    public void sendMessage(String message) {
        if (online) {
            Collections.addAll(messages, message.split("\n", -1));
        }
    }

    @Override
    public Player.Spigot spigot() {
        return new Player.Spigot() {
            @Override
            public void sendMessage(BaseComponent component) {
                sendMessage(ChatMessageType.CHAT, component);
            }

            @Override
            public void sendMessage(ChatMessageType position, BaseComponent... components) {
                if (online) {
                    (position == ChatMessageType.ACTION_BAR ? actionBars : messages)
                            .add(BaseComponent.toLegacyText(components));
                }
            }
        };
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public Player getPlayer() {
        return online ? this : null;
    }

    @Override
    public StandInPlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public InventoryView getOpenInventory() {
        return openView;
    }

    /** A menu already open is closed first, firing its close event, as the server does. */
    @Override
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        openView = new StandInInventoryView(this, (StandInInventory) inventory);
        return openView;
    }

    /** Fires the close event of an open menu; the player's own view stays. */
    @Override
    public void closeInventory() {
        if (openView != defaultView) {
            InventoryView closing = openView;
            openView = defaultView;
            server.getPluginManager().callEvent(new InventoryCloseEvent(closing));
        }
    }

    @Override
    public boolean isBlocking() {
        return blocking;
    }

    @Override
    public GameMode getGameMode() {
        return gameMode;
    }

    /**
     * No PlayerGameModeChangeEvent fires here, unlike on the server.
     */
    public void setGameMode(GameMode mode) {
        gameMode = mode;
    }
}
