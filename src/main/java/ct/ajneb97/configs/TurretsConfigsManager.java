/*
 * Loads turret definitions from YAML files in the plugin's turrets folder and hands them to the
 * turrets manager as Turret objects. configurar runs four steps in a fixed order: create the
 * folder and four default files if it is missing, register a TurretConfig for every plain file in
 * it, rewrite the defaults for legacy server versions on the first run only, then parse every
 * registered config into a Turret. The list of configs and the firstTime flag are the state shared
 * between these steps. reloadTurrets replaces the list and reruns the same sequence.
 */
package ct.ajneb97.configs;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.managers.MensajesManager;
import ct.ajneb97.model.estructura.CriticalHit;
import ct.ajneb97.model.estructura.ParticleEffect;
import ct.ajneb97.model.estructura.ShootType;
import ct.ajneb97.model.estructura.TargetType;
import ct.ajneb97.model.estructura.Turret;
import ct.ajneb97.model.estructura.TurretAttackPriority;
import ct.ajneb97.model.estructura.TurretCraft;
import ct.ajneb97.model.estructura.TurretEffect;
import ct.ajneb97.model.estructura.TurretItem;
import ct.ajneb97.model.estructura.TurretItemType;
import ct.ajneb97.model.estructura.TurretUpgrade;
import ct.ajneb97.model.estructura.UpgradeAction;
import ct.ajneb97.model.estructura.UpgradeItemCost;
import ct.ajneb97.utils.UtilsOthers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.configuration.file.FileConfiguration;

public class TurretsConfigsManager {
   private ComplexTurrets plugin;
   /**
    * Set only when createTurretsFolder had to create the folder, then read and cleared by
    * checkAndFixTurrets, so legacy rewrites happen once per freshly created folder.
    */
   private boolean firstTime;
   /**
    * One entry per file registered from the turrets folder, in listing order; lookups by file name
    * search it linearly, and cargarTurrets builds one Turret per entry.
    */
   private ArrayList<TurretConfig> configTurrets;

   public TurretsConfigsManager(ComplexTurrets plugin){
        this.plugin = plugin;
        this.firstTime = false;
        this.configTurrets = new ArrayList<TurretConfig>();
   }

   /**
    * The order is required: checkAndFixTurrets iterates configTurrets, so registerTurrets must
    * fill it first, and cargarTurrets must read the configs after any legacy rewrite has been
    * applied and saved.
    */
   public void configurar(){
      createTurretsFolder();
      registerTurrets();
      checkAndFixTurrets();
      cargarTurrets();
   }

   /**
    * Default files are written only when the folder does not exist yet, so while the folder
    * remains, a deleted default turret is not recreated. The flag is raised here so the legacy fix
    * later applies to exactly these new defaults.
    */
   public void createTurretsFolder(){
       try {
           File configTurretsFolder = new File(plugin.getDataFolder() + File.separator + "turrets");
           if (!configTurretsFolder.exists()) {
               this.firstTime = true;
               configTurretsFolder.mkdirs();

               // Each default is registered with false, the same argument registerTurrets passes
               // for these four names.
               TurretConfig burstFile = new TurretConfig("Burst.yml",plugin);
               burstFile.registerTurretConfig(false);
               TurretConfig siegeFile = new TurretConfig("Siege.yml",plugin);
               siegeFile.registerTurretConfig(false);
               TurretConfig healingFile = new TurretConfig("Healing.yml",plugin);
               healingFile.registerTurretConfig(false);
               TurretConfig slownessFile = new TurretConfig("Slowness.yml",plugin);
               slownessFile.registerTurretConfig(false);
           }
       }catch(SecurityException e) {
           // ignored: the default turrets are simply not created
       }

   }

   /**
    * Acts only when the folder was created in this run and the server is legacy. The branches
    * match exact file names, so at most one applies per config, and any other file is left
    * unchanged.
    */
   public void checkAndFixTurrets(){
       //Autofix turrets in case they are not optimized for the minecraft version
       if(this.firstTime && UtilsOthers.isLegacy()){
           for(TurretConfig tc : configTurrets) {
               FileConfiguration configTurret = tc.getConfig();
               String turretPath = tc.getPath();

               if(turretPath.equals("Burst.yml")){
                   // Index 1 of the structure list is overwritten, so each default needs at least
                   // two structure entries (three for Slowness, which also replaces index 2),
                   // otherwise set throws IndexOutOfBoundsException.
                   List<String> structure = configTurret.getStringList("turret.structure");
                   structure.set(1,"STAINED_CLAY:9");
                   configTurret.set("turret.structure",structure);
                   configTurret.set("turret.effects.shoot_effect.sound","FIREWORK_BLAST;1;1.7");
               }
               if(turretPath.equals("Siege.yml")){
                   List<String> structure = configTurret.getStringList("turret.structure");
                   structure.set(1,"HARD_CLAY");
                   configTurret.set("turret.structure",structure);
                   configTurret.set("turret.effects.shoot_effect.sound","CREEPER_DEATH;1;0.3");
                   configTurret.set("turret.effects.impact_effect.sound","EXPLODE;1;0.4");
                   configTurret.set("items.ammunition.id","SULPHUR");
               }
               if(turretPath.equals("Healing.yml")){
                   List<String> structure = configTurret.getStringList("turret.structure");
                   structure.set(1,"STAINED_CLAY:11");
                   configTurret.set("turret.structure",structure);
                   configTurret.set("turret.effects.shoot_effect.sound","BLAZE_DEATH;1;2");
               }
               if(turretPath.equals("Slowness.yml")){
                   List<String> structure = configTurret.getStringList("turret.structure");
                   structure.set(1,"STAINED_GLASS_PANE:10");
                   structure.set(2,"STAINED_CLAY:10");
                   configTurret.set("turret.structure",structure);
                   configTurret.set("turret.effects.shoot_effect.sound","NOTE_PLING;1;2");
                   configTurret.set("turret.effects.impact_effect.list_of_effects.effect1.particle","FIREWORKS_SPARK");
                   configTurret.set("items.ammunition.id","INK_SACK:5");
                   configTurret.set("items.block.id","STAINED_CLAY:10");
               }

               // Writes the changes to disk before cargarTurrets parses the configs.
               tc.saveTurretConfig();
           }
           // Cleared so that a later call in this run skips the rewrite unless createTurretsFolder
           // creates the folder again.
           this.firstTime = false;
       }
   }

   /**
    * Registers every regular file in the folder regardless of extension, and subdirectories are
    * skipped. Java does not guarantee the order of listFiles, so the order of configTurrets, and
    * of the loaded turrets, follows whatever the file system returns.
    */
   public void registerTurrets(){
       File folder = new File(plugin.getDataFolder() + File.separator + "turrets");
       File[] listOfFiles = folder.listFiles();
       for (int i = 0; i < listOfFiles.length; i++) {
           if (listOfFiles[i].isFile()) {
               String nombre = listOfFiles[i].getName();
               TurretConfig turretConfig = new TurretConfig(nombre,plugin);
               // The four default names get false and every other file gets true; the flag is
               // passed on unchanged to TurretConfig.
               if(nombre.equals("Burst.yml") || nombre.equals("Siege.yml") || nombre.equals("Healing.yml") || nombre.equals("Slowness.yml")){
                   turretConfig.registerTurretConfig(false);
               }else{
                   turretConfig.registerTurretConfig(true);
               }
               this.configTurrets.add(turretConfig);
           }
       }
   }

   /**
    * Matches the exact, case-sensitive registered file name including its extension, so "Burst"
    * does not match "Burst.yml".
    */
   public boolean archivoYaRegistrado(String nombre){
       for(int i = 0; i < configTurrets.size(); i++){
           if(configTurrets.get(i).getPath().equals(nombre)){
               return true;
           }
       }
       return false;
   }

   /**
    * Same exact-name linear search as archivoYaRegistrado, but returns the config itself, or null
    * when no file has that name.
    */
   public TurretConfig getConfigTurrets(String nombre){
       for(int i = 0; i < configTurrets.size(); i++){
           if(configTurrets.get(i).getPath().equals(nombre)){
               return configTurrets.get(i);
           }
       }
       return null;
   }

   /**
    * A new list replaces the old one rather than clearing it, so a list obtained earlier from
    * getConfigTurrets() still holds the previous configs. firstTime is raised again only if the
    * folder is missing, so legacy fixes are not reapplied to an existing folder.
    */
   public void reloadTurrets(){
       configTurrets = new ArrayList<TurretConfig>();
       configurar();
   }

    /**
     * Returns the field itself, so changes made by a caller affect later lookups and loads.
     */
    public ArrayList<TurretConfig> getConfigTurrets() {
        return configTurrets;
    }

    /**
     * Builds a fresh list and installs it in the turrets manager in one call at the end, so a file
     * that throws while parsing stops the load before any turret from this pass is installed.
     */
    public void cargarTurrets(){
        ArrayList<Turret> turrets = new ArrayList<>();
        for(TurretConfig tCfg : configTurrets){
            FileConfiguration file = tCfg.getConfig();
            String path = "";
            // The turret name is the file name with ".yml" removed, e.g. "Siege.yml" becomes
            // "Siege"; replace removes every occurrence, not only a trailing one.
            String name = tCfg.getPath().replace(".yml","");
            //turret
            String alias = file.getString("turret.alias");
            List<String> structure = file.getStringList("turret.structure");
            // Enum lookups need the exact constant name: an unknown value throws
            // IllegalArgumentException, and a missing key gives null, which makes valueOf throw
            // NullPointerException.
            ShootType shootType = ShootType.valueOf(file.getString("turret.shoot_type"));
            TargetType targetType = TargetType.valueOf(file.getString("turret.target"));
            double hologramVerticalOffset = 0;
            if(file.contains("turret.hologram_vertical_offset")){
                hologramVerticalOffset = file.getDouble("turret.hologram_vertical_offset");
            }
            //effects
            //shoot effect
            double separationShoot = 0;
            path = "turret.effects.shoot_effect";
            if(file.contains(path+".separation")) {
                separationShoot = file.getDouble(path + ".separation");
            }
            int amountShoot = 0;
            if(file.contains(path+".amount")) {
                amountShoot = file.getInt(path + ".amount");
            }
            String soundShoot = null;
            if(file.contains(path+".sound")) {
                soundShoot = file.getString(path + ".sound");
            }
            // Unlike the other shoot values, which fall back to 0 or null, missing parabolic
            // settings fall back to 20 and 0.1.
            double parabolicSeparationShoot = 20;
            if(file.contains(path+".parabolic_separation")) {
                parabolicSeparationShoot = file.getDouble(path + ".parabolic_separation");
            }
            double parabolicSpeedShoot = 0.1;
            if(file.contains(path+".parabolic_speed")) {
                parabolicSpeedShoot = file.getDouble(path + ".parabolic_speed");
            }
            ArrayList<ParticleEffect> particlesShoot = getParticleEffects(file,path);
            TurretEffect shootEffect = new TurretEffect(separationShoot,amountShoot,particlesShoot,soundShoot,parabolicSpeedShoot,parabolicSeparationShoot);

            //impact effect
            TurretEffect impactEffect = null;
            // The impact effect is optional and stays null without this section, while the shoot
            // effect is always built, even from zero values and an empty particle list. Impact
            // effects carry no separation, amount or parabolic values, so those are fixed at 0.
            path = "turret.effects.impact_effect";
            if(file.contains(path)){
                String soundImpact = null;
                if(file.contains(path+".sound")) {
                    soundImpact = file.getString(path + ".sound");
                }
                ArrayList<ParticleEffect> particlesImpact = getParticleEffects(file,path);
                impactEffect = new TurretEffect(0,0,particlesImpact,soundImpact,0,0);
            }

            // Read without a presence check, so a missing key yields Bukkit's default of 0, and
            // false for require_ammunition.
            int healthRecovery = file.getInt("turret.health_recovery");

            boolean requireAmmunition = file.getBoolean("turret.require_ammunition");

            ArrayList<TurretUpgrade> upgrades = new ArrayList<TurretUpgrade>();
            ArrayList<TurretItem> items = new ArrayList<TurretItem>();

            List<String> hologram = file.getStringList("hologram");
            List<String> hitHologram = file.getStringList("hit_hologram");

            // Left null rather than empty when the key is absent, unlike hologram and
            // hit_hologram, which come back as empty lists.
            List<String> criticalHitHologram = null;
            if(file.contains("hit_hologram_critical_hit")){
                criticalHitHologram = file.getStringList("hit_hologram_critical_hit");
            }

            // Each child key of turret.upgrades is one upgrade level. The section must exist, and
            // each key must be an integer because it is parsed with Integer.valueOf below.
            for(String key : file.getConfigurationSection("turret.upgrades").getKeys(false)){
                double speed = file.getDouble("turret.upgrades." + key + ".speed");
                double range = file.getDouble("turret.upgrades." + key + ".range");
                int accuracy = 0;
                double minDamage = 0;
                double maxDamage = 0;
                double minHeal = 0;
                double maxHeal = 0;
                int health = 0;
                int moneyCost = 0;
                // One target per shot unless max_targets overrides it; every other numeric stat
                // defaults to 0 and the damage reduction to null.
                int maxTargetsPerShoot = 1;
                double splashRadius = 0;
                String entityDamageReduction = null;
                double shieldReduction = 0;
                ArrayList<UpgradeAction> actions = new ArrayList<UpgradeAction>();
                ArrayList<UpgradeItemCost> itemCosts = new ArrayList<UpgradeItemCost>();
                TurretItem customUpgradeItem = null;
                TurretItem customBlockItem = null;
                CriticalHit criticalHit = null;

                if(file.contains("turret.upgrades." + key + ".accuracy")){
                    accuracy = file.getInt("turret.upgrades." + key + ".accuracy");
                }
                if(file.contains("turret.upgrades." + key + ".min_damage")){
                    minDamage = file.getDouble("turret.upgrades." + key + ".min_damage");
                }
                if(file.contains("turret.upgrades." + key + ".max_damage")){
                    maxDamage = file.getDouble("turret.upgrades." + key + ".max_damage");
                }
                if(file.contains("turret.upgrades." + key + ".min_heal")){
                    minHeal = file.getDouble("turret.upgrades." + key + ".min_heal");
                }
                if(file.contains("turret.upgrades." + key + ".max_heal")){
                    maxHeal = file.getDouble("turret.upgrades." + key + ".max_heal");
                }
                if(file.contains("turret.upgrades." + key + ".health")){
                    health = file.getInt("turret.upgrades." + key + ".health");
                }
                if(file.contains("turret.upgrades." + key + ".money_cost")){
                    moneyCost = file.getInt("turret.upgrades." + key + ".money_cost");
                }
                if(file.contains("turret.upgrades." + key + ".max_targets")){
                    maxTargetsPerShoot = file.getInt("turret.upgrades." + key + ".max_targets");
                }
                if(file.contains("turret.upgrades." + key + ".splash_radius")){
                    splashRadius = file.getDouble("turret.upgrades." + key + ".splash_radius");
                }
                if(file.contains("turret.upgrades." + key + ".entity_damage_reduction")){
                    entityDamageReduction = file.getString("turret.upgrades." + key + ".entity_damage_reduction");
                }
                if(file.contains("turret.upgrades." + key + ".shield_reduction")){
                    shieldReduction = file.getDouble("turret.upgrades." + key + ".shield_reduction");
                }
                if(file.contains("turret.upgrades." + key + ".actions")){
                    for(String keyAction : file.getConfigurationSection("turret.upgrades." + key + ".actions")
                            .getKeys(false)){
                        // path is reused for each action and later for item costs and the critical
                        // hit; it is reassigned before each use, so an earlier value never carries
                        // into these reads.
                        path = "turret.upgrades." + key + ".actions."+keyAction;
                        String type = file.getString(path+".type");
                        int duration = file.getInt(path+".duration");
                        double probability = file.getDouble(path+".probability");
                        // The action key itself becomes the action's identifier, and a missing
                        // duration or probability reads as 0.
                        UpgradeAction upgradeAction = new UpgradeAction(keyAction,type,duration,probability);
                        actions.add(upgradeAction);
                    }
                }
                if(file.contains("turret.upgrades." + key + ".item_cost")){
                    for(String keyItemCost : file.getConfigurationSection("turret.upgrades." + key + ".item_cost")
                            .getKeys(false)){
                        path = "turret.upgrades." + key + ".item_cost."+keyItemCost;
                        String itemKey = file.getString(path+".id");
                        String messageDisplayName = file.getString(path+".message_displayname");
                        int itemCostAmount = file.getInt(path+".amount");
                        String itemCostName = null;
                        List<String> itemCostLore = null;
                        if(file.contains(path+".name")){
                            // Name and lore are colour-translated here, while message_displayname
                            // and id are stored as read.
                            itemCostName = MensajesManager.getMensajeColor(file.getString(path+".name"));
                        }
                        if(file.contains(path+".lore")){
                            itemCostLore = file.getStringList(path+".lore");
                            // Each lore line is replaced in place with its coloured form.
                            itemCostLore.replaceAll(MensajesManager::getMensajeColor);
                        }
                        UpgradeItemCost upgradeItemCost = new UpgradeItemCost(keyItemCost,itemKey,messageDisplayName,itemCostAmount,itemCostName,itemCostLore);
                        itemCosts.add(upgradeItemCost);
                    }
                }

                // chance is read without a presence check, so a missing value gives 0; the
                // critical damage and heal bounds default to 0 independently.
                if(file.contains("turret.upgrades." + key + ".critical_hit")){
                    path = "turret.upgrades." + key + ".critical_hit";
                    double chance = file.getDouble(path + ".chance");
                    double criticalMinDamage = 0;
                    double criticalMaxDamage = 0;
                    double criticalMinHeal = 0;
                    double criticalMaxHeal = 0;
                    if(file.contains(path + ".min_damage")){
                        criticalMinDamage = file.getDouble(path + ".min_damage");
                    }
                    if(file.contains(path + ".max_damage")){
                        criticalMaxDamage = file.getDouble(path + ".max_damage");
                    }
                    if(file.contains(path + ".min_heal")){
                        criticalMinHeal = file.getDouble(path + ".min_heal");
                    }
                    if(file.contains(path + ".max_heal")){
                        criticalMaxHeal = file.getDouble(path + ".max_heal");
                    }
                    criticalHit = new CriticalHit(chance,criticalMinDamage,criticalMaxDamage,criticalMinHeal,criticalMaxHeal);
                }

                // Either custom item is null when its section is absent; setTurretUpgradeItem tags
                // them as UPGRADE and BLOCK.
                customUpgradeItem = setTurretUpgradeItem(file,"turret.upgrades." + key + ".custom_upgrade_item",TurretItemType.UPGRADE);
                customBlockItem = setTurretUpgradeItem(file,"turret.upgrades." + key + ".custom_block_item",TurretItemType.BLOCK);

                // Integer.valueOf turns a key such as "2" into level 2, while a key like "two"
                // throws NumberFormatException and aborts the whole load. Upgrades are added in
                // the section's key order.
                TurretUpgrade turretUpgrade = new TurretUpgrade(Integer.valueOf(key),speed,range,minDamage,maxDamage,accuracy,health,moneyCost,maxTargetsPerShoot,splashRadius,minHeal,maxHeal,entityDamageReduction,shieldReduction,actions,itemCosts,customUpgradeItem,customBlockItem, criticalHit);
                upgrades.add(turretUpgrade);
            }

            // The items and inventory sections both feed the same list, each entry typed from its
            // own key, and both sections must exist.
            addTurretItem(file,"items",items);
            addTurretItem(file,"inventory",items);

            TurretCraft craft1 = null;
            TurretCraft craft2 = null;

            boolean attackPlayersDefault = file.getBoolean("turret.default_options.attack_players");
            boolean attackMonstersDefault = file.getBoolean("turret.default_options.attack_monsters");
            boolean attackAnimalsDefault = file.getBoolean("turret.default_options.attack_animals");
            boolean attackOthersDefault = file.getBoolean("turret.default_options.attack_others");

            // CLOSEST applies when no priority is set; a given priority must match a
            // TurretAttackPriority name exactly.
            TurretAttackPriority turretAttackPriority = TurretAttackPriority.CLOSEST;
            if(file.contains("turret.default_options.priority")){
                turretAttackPriority = TurretAttackPriority.valueOf(file.getString("turret.default_options.priority"));
            }

            Turret nuevoTurret = new Turret(name,alias,structure,shootType,targetType,shootEffect,impactEffect,upgrades,items,craft1,craft2,requireAmmunition,hologram,hitHologram,healthRecovery,attackPlayersDefault,attackMonstersDefault,attackAnimalsDefault,attackOthersDefault,turretAttackPriority,hologramVerticalOffset,criticalHitHologram);
            turrets.add(nuevoTurret);
        }
        plugin.getTurretsManager().setTurrets(turrets);
    }

    /**
     * Each child key names its own item type: "ammunition" is upper-cased to AMMUNITION and looked
     * up with valueOf, so a key that is not a TurretItemType constant throws. Items are appended
     * to the caller's list, and custom_model_data falls back to 0.
     */
    private void addTurretItem(FileConfiguration file,String path,ArrayList<TurretItem> items){
        for(String key : file.getConfigurationSection(path).getKeys(false)){
            String itemPath = path+"."+key;
            String itemId = file.getString(itemPath+".id");
            String itemName = file.getString(itemPath+".name");
            List<String> itemLore = file.getStringList(itemPath+".lore");
            int customModelData = 0;
            if(file.contains(itemPath+".custom_model_data")){
                customModelData = file.getInt(itemPath+".custom_model_data");
            }
            TurretItem item = new TurretItem(itemId,itemName,itemLore, TurretItemType.valueOf(key.toUpperCase()),customModelData);
            items.add(item);
        }
    }

    /**
     * Builds a TurretItem of the given type from the section at path, or returns null when that
     * section is missing; custom_model_data falls back to 0 and a missing lore gives an empty
     * list.
     */
    private TurretItem setTurretUpgradeItem(FileConfiguration file,String path, TurretItemType type){
        if(file.contains(path)){
            String itemId = file.getString(path+".id");
            String itemName = file.getString(path+".name");
            List<String> itemLore = file.getStringList(path+".lore");
            int customModelData = 0;
            if(file.contains(path+".custom_model_data")){
                customModelData = file.getInt(path+".custom_model_data");
            }
            return new TurretItem(itemId,itemName,itemLore,type,customModelData);
        }
        return null;
    }

    /**
     * Returns an empty list, never null, when path has no list_of_effects, so TurretEffect always
     * receives a list. Each child key becomes one ParticleEffect in section order. Offsets default
     * to 0, and speed, read without a check, is also 0 when missing.
     */
    private ArrayList<ParticleEffect> getParticleEffects(FileConfiguration file,String path){
        ArrayList<ParticleEffect> particles = new ArrayList<>();
        String auxPath = null;
        if(file.contains(path+".list_of_effects")){
            Set<String> keys = file.getConfigurationSection(path+".list_of_effects").getKeys(false);
            for(String key : keys){
                auxPath = path+".list_of_effects."+key;
                String particle = file.getString(auxPath+".particle");
                double offsetHorizontal = 0;
                double offsetVertical = 0;
                if(file.contains(auxPath+".offset_horizontal")){
                    offsetHorizontal = file.getDouble(auxPath+".offset_horizontal");
                }
                if(file.contains(auxPath+".offset_vertical")){
                    offsetVertical = file.getDouble(auxPath+".offset_vertical");
                }
                double speed = file.getDouble(auxPath+".speed");
                ParticleEffect p = new ParticleEffect(particle,offsetHorizontal,offsetVertical,speed);
                particles.add(p);
            }
            return particles;
        }
        return particles;
    }

}
