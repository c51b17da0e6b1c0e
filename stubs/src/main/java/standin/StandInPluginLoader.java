// Stand-in host: reads plug-in jars (plugin.yml) and builds their main classes, as the server's Java plug-in loader does.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Logger;

import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public final class StandInPluginLoader {
    /** One plug-in jar: what JavaPlugin reads while it is built and afterwards. */
    public static final class Entry {
        public final StandInServer server;
        public final File file;
        public final PluginDescriptionFile description;
        public final File dataFolder;
        public final Logger logger;
        public boolean enabled;
        final JarFile jar;

        Entry(StandInServer server, File file) throws IOException {
            this.server = server;
            this.file = file;
            this.jar = new JarFile(file);
            InputStream in = jar.getInputStream(jar.getJarEntry("plugin.yml"));
            this.description = new PluginDescriptionFile(in);
            in.close();
            this.dataFolder = new File(file.getParentFile(), description.getName());
            this.logger = Logger.getLogger(description.getName());
        }

        /** A file inside the plug-in's own jar, or null. */
        public InputStream getResource(String name) {
            try {
                JarEntry entry = jar.getJarEntry(name);
                return entry == null ? null : jar.getInputStream(entry);
            } catch (IOException e) {
                return null;
            }
        }
    }

    private static final ThreadLocal<Entry> PENDING = new ThreadLocal<Entry>();

    private StandInPluginLoader() {
    }

    /** The jar whose main class is being built; JavaPlugin's constructor takes it. */
    public static Entry pending() {
        if (PENDING.get() == null) {
            throw new IllegalStateException("JavaPlugin requires the stand-in plug-in loader");
        }
        return PENDING.get();
    }

    /** Builds the main class; the class loader is parent-first, so classes on the class path are shared. */
    @SuppressWarnings("resource")
    static JavaPlugin instantiate(Entry entry) throws Exception {
        // Each jar gets its own loader, so one plug-in cannot see another plug-in's classes.
        // Bukkit's plug-in loaders do look up classes across plug-ins.
        ClassLoader loader = new URLClassLoader(new URL[] {entry.file.toURI().toURL()},
                StandInPluginLoader.class.getClassLoader());
        PENDING.set(entry);
        try {
            return Class.forName(entry.description.getMain(), true, loader).asSubclass(JavaPlugin.class)
                    .getDeclaredConstructor().newInstance();
        } finally {
            PENDING.remove();
        }
    }
}
