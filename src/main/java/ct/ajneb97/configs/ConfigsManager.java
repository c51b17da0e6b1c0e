/*
 * Owns one manager per configuration area: main settings, messages, turret files, menus and player
 * data. They are all built in the constructor, which loads nothing, and configurar then loads them
 * in a fixed order. The fields are never reassigned, so each getter returns the same instance for
 * the life of this object.
 */
package ct.ajneb97.configs;

import ct.ajneb97.ComplexTurrets;

public class ConfigsManager {

    private MainConfigManager mainConfigManager;
    private MensajesConfigManager mensajesConfigManager;
    private TurretsConfigsManager turretsConfigsManager;
    private InventoryConfigManager inventoryConfigManager;
    private PlayerConfigsManager playerConfigsManager;

    // cargarDefaults (config.yml just written from the jar) needs nothing more: the defaults use 1.13+ names.
    public ConfigsManager(ComplexTurrets plugin, boolean cargarDefaults) {
        this.mainConfigManager = new MainConfigManager(plugin);
        this.mensajesConfigManager = new MensajesConfigManager(plugin);
        this.turretsConfigsManager = new TurretsConfigsManager(plugin);
        this.inventoryConfigManager = new InventoryConfigManager(plugin);
        this.playerConfigsManager = new PlayerConfigsManager(plugin);
    }

    // Player turrets start from their type and the main config, so those load first.
    public void configurar() {
        mainConfigManager.configurar();
        mensajesConfigManager.configurar();
        turretsConfigsManager.configurar();
        // Menus are rebuilt from config.yml through recargar rather than configurar.
        inventoryConfigManager.recargar();
        // Runs last, because a turret whose type is not yet known is left out of play when player
        // files load.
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
