package ct.ajneb97.configs;

import ct.ajneb97.ComplexTurrets;

/**
 * Holds the configuration managers and loads them at enable.
 */
public class ConfigsManager {

    private MainConfigManager mainConfigManager;
    private MensajesConfigManager mensajesConfigManager;
    private TurretsConfigsManager turretsConfigsManager;
    private InventoryConfigManager inventoryConfigManager;
    private PlayerConfigsManager playerConfigsManager;

    /**
     * cargarDefaults is true when config.yml was just written from the jar; the defaults there
     * already use this server's names, so nothing more is done with it.
     */
    public ConfigsManager(ComplexTurrets plugin, boolean cargarDefaults) {
        this.mainConfigManager = new MainConfigManager(plugin);
        this.mensajesConfigManager = new MensajesConfigManager(plugin);
        this.turretsConfigsManager = new TurretsConfigsManager(plugin);
        this.inventoryConfigManager = new InventoryConfigManager(plugin);
        this.playerConfigsManager = new PlayerConfigsManager(plugin);
    }

    /**
     * Main config first (turrets read it when they start), then messages, then turret types, which
     * player data needs to build each turret and start its cooldown.
     */
    public void configurar() {
        mainConfigManager.configurar();
        mensajesConfigManager.configurar();
        turretsConfigsManager.configurar();
        inventoryConfigManager.recargar();
        playerConfigsManager.configurar();
    }

    public MainConfigManager getMainConfigManager() {
        return mainConfigManager;
    }

    public MensajesConfigManager getMensajesConfigManager() {
        return mensajesConfigManager;
    }

    public TurretsConfigsManager getTurretsConfigsManager() {
        return turretsConfigsManager;
    }

    public InventoryConfigManager getInventoryConfigManager() {
        return inventoryConfigManager;
    }

    public PlayerConfigsManager getPlayerConfigsManager() {
        return playerConfigsManager;
    }
}
