// Stand-in for Bukkit's org.bukkit.configuration API (Spigot 1.16.5): only the members the plug-in and the host call.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<String, Object>();
    private final Configuration root;
    private final ConfigurationSection parent;
    private final String path;
    private final String fullPath;

    protected MemorySection() {
        if (!(this instanceof Configuration)) {
            throw new IllegalStateException("Cannot construct a root MemorySection when not a Configuration");
        }
        this.path = "";
        this.fullPath = "";
        this.parent = null;
        this.root = (Configuration) this;
    }

    protected MemorySection(ConfigurationSection parent, String path) {
        this.path = path;
        this.parent = parent;
        this.root = parent.getRoot();
        this.fullPath = createPath(parent, path);
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        Set<String> result = new LinkedHashSet<String>();
        if (root.options().copyDefaults()) {
            ConfigurationSection defaults = getDefaultSection();
            if (defaults != null) {
                result.addAll(defaults.getKeys(deep));
            }
        }
        mapChildrenKeys(result, this, deep);
        return result;
    }

    @Override
    public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        if (root.options().copyDefaults()) {
            ConfigurationSection defaults = getDefaultSection();
            if (defaults != null) {
                result.putAll(defaults.getValues(deep));
            }
        }
        mapChildrenValues(result, this, deep);
        return result;
    }

    public boolean contains(String path) {
        return contains(path, false);
    }

    public boolean contains(String path, boolean ignoreDefault) {
        return (ignoreDefault ? get(path, null) : get(path)) != null;
    }

    public String getCurrentPath() {
        return fullPath;
    }

    @Override
    public String getName() {
        return path;
    }

    @Override
    public Configuration getRoot() {
        return root;
    }

    @Override
    public ConfigurationSection getParent() {
        return parent;
    }

    public ConfigurationSection getDefaultSection() {
        Configuration defaults = root.getDefaults();
        if (defaults != null && defaults.isConfigurationSection(getCurrentPath())) {
            return defaults.getConfigurationSection(getCurrentPath());
        }
        return null;
    }

    @Override
    public Object get(String path) {
        return get(path, getDefault(path));
    }

    @Override
    public Object get(String path, Object def) {
        if (path.length() == 0) {
            return this;
        }
        ConfigurationSection section = parentOf(path, false);
        String key = path.substring(path.lastIndexOf('.') + 1);
        if (section == this) {
            Object result = map.get(key);
            return result == null ? def : result;
        }
        return section == null ? def : section.get(key, def);
    }

    @Override
    public void set(String path, Object value) {
        if (path.length() == 0) {
            throw new IllegalArgumentException("Cannot set to an empty path");
        }
        ConfigurationSection section = parentOf(path, value != null);
        String key = path.substring(path.lastIndexOf('.') + 1);
        if (section == this && value == null) {
            map.remove(key);
        } else if (section == this) {
            map.put(key, value);
        } else if (section != null) {
            section.set(key, value);
        }
    }

    @Override
    public ConfigurationSection createSection(String path) {
        if (path.length() == 0) {
            throw new IllegalArgumentException("Cannot create section at empty path");
        }
        ConfigurationSection section = parentOf(path, true);
        String key = path.substring(path.lastIndexOf('.') + 1);
        if (section == this) {
            ConfigurationSection result = new MemorySection(this, key);
            map.put(key, result);
            return result;
        }
        return section.createSection(key);
    }

    /** The section that holds path's last key; a missing one on the way is created when create, else gives null. */
    private ConfigurationSection parentOf(String path, boolean create) {
        ConfigurationSection section = this;
        // Splits on a fixed '.', where Bukkit uses the root options' path separator, which is '.'
        // by default but can be changed.
        for (int from = 0, dot; section != null && (dot = path.indexOf('.', from)) != -1; from = dot + 1) {
            String node = path.substring(from, dot);
            ConfigurationSection sub = section.getConfigurationSection(node);
            section = sub == null && create ? section.createSection(node) : sub;
        }
        return section;
    }

    @Override
    public String getString(String path) {
        Object def = getDefault(path);
        return getString(path, def != null && !(def instanceof ConfigurationSection) ? def.toString() : null);
    }

    public String getString(String path, String def) {
        Object val = get(path, def);
        return val != null && !(val instanceof ConfigurationSection) ? val.toString() : def;
    }

    @Override
    public int getInt(String path) {
        return getInt(path, as(Number.class, getDefault(path), 0).intValue());
    }

    public int getInt(String path, int def) {
        return as(Number.class, get(path, def), def).intValue();
    }

    @Override
    public boolean getBoolean(String path) {
        return getBoolean(path, as(Boolean.class, getDefault(path), false));
    }

    public boolean getBoolean(String path, boolean def) {
        return as(Boolean.class, get(path, def), def);
    }

    public double getDouble(String path) {
        return getDouble(path, as(Number.class, getDefault(path), 0).doubleValue());
    }

    public double getDouble(String path, double def) {
        return as(Number.class, get(path, def), def).doubleValue();
    }

    public List<?> getList(String path) {
        return getList(path, as(List.class, getDefault(path), null));
    }

    public List<?> getList(String path, List<?> def) {
        return as(List.class, get(path, def), def);
    }

    /** The value if it is a type, else def. */
    private static <T> T as(Class<T> type, Object value, T def) {
        return type.isInstance(value) ? type.cast(value) : def;
    }

    @Override
    public List<String> getStringList(String path) {
        List<?> list = getList(path);
        List<String> result = new ArrayList<String>();
        if (list == null) {
            return result;
        }
        for (Object object : list) {
            // Any Number is kept here, BigInteger included, where Bukkit keeps only the primitive
            // wrapper types.
            if (object instanceof String || object instanceof Number || object instanceof Boolean
                    || object instanceof Character) {
                result.add(String.valueOf(object));
            }
        }
        return result;
    }

    public List<Integer> getIntegerList(String path) {
        List<?> list = getList(path);
        List<Integer> result = new ArrayList<Integer>();
        if (list == null) {
            return result;
        }
        // Unlike Bukkit, which adds a Character element as its char code, this drops it.
        for (Object object : list) {
            if (object instanceof Number) {
                result.add(((Number) object).intValue());
            } else if (object instanceof String) {
                try {
                    result.add(Integer.valueOf((String) object));
                } catch (NumberFormatException ex) {
                }
            }
        }
        return result;
    }

    public boolean isList(String path) {
        return get(path) instanceof List;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        Object val = get(path, null);
        if (val != null) {
            return val instanceof ConfigurationSection ? (ConfigurationSection) val : null;
        }
        // As Bukkit: a section found only in the defaults is created (empty) here.
        val = get(path, getDefault(path));
        return val instanceof ConfigurationSection ? createSection(path) : null;
    }

    @Override
    public boolean isConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection;
    }

    protected Object getDefault(String path) {
        Configuration defaults = root.getDefaults();
        return defaults == null ? null : defaults.get(createPath(this, path));
    }

    protected void mapChildrenKeys(Set<String> output, ConfigurationSection section, boolean deep) {
        // The cast, here and in mapChildrenValues, has no instanceof check, so a child section
        // that is no MemorySection throws ClassCastException; Bukkit instead merges that section's
        // own getKeys or getValues.
        MemorySection sec = (MemorySection) section;
        for (Map.Entry<String, Object> entry : sec.map.entrySet()) {
            output.add(createPath(section, entry.getKey(), this));
            if (deep && entry.getValue() instanceof ConfigurationSection) {
                mapChildrenKeys(output, (ConfigurationSection) entry.getValue(), deep);
            }
        }
    }

    protected void mapChildrenValues(Map<String, Object> output, ConfigurationSection section, boolean deep) {
        MemorySection sec = (MemorySection) section;
        for (Map.Entry<String, Object> entry : sec.map.entrySet()) {
            // Remove then put, so keys keep this section's order rather than the defaults' order.
            String childPath = createPath(section, entry.getKey(), this);
            output.remove(childPath);
            output.put(childPath, entry.getValue());
            if (deep && entry.getValue() instanceof ConfigurationSection) {
                mapChildrenValues(output, (ConfigurationSection) entry.getValue(), deep);
            }
        }
    }

    public static String createPath(ConfigurationSection section, String key) {
        return createPath(section, key, section == null ? null : section.getRoot());
    }

    /**
     * A null section gives just the key here, where Bukkit throws IllegalArgumentException; Bukkit
     * also joins with the options' path separator, not a fixed '.'.
     */
    public static String createPath(ConfigurationSection section, String key, ConfigurationSection relativeTo) {
        StringBuilder builder = new StringBuilder();
        for (ConfigurationSection parent = section; parent != null && parent != relativeTo; parent = parent.getParent()) {
            if (builder.length() > 0) {
                builder.insert(0, '.');
            }
            builder.insert(0, parent.getName());
        }
        if (key != null && key.length() > 0) {
            if (builder.length() > 0) {
                builder.append('.');
            }
            builder.append(key);
        }
        return builder.toString();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[path='" + getCurrentPath() + "', root='"
                + (root == null ? null : root.getClass().getSimpleName()) + "']";
    }
}
