// Stand-in host: the console start: world "world", the named outside plug-ins, the jars in <runFolder>/plugins, a tick every 50 ms.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.ChatColor;

public final class Main {
    private Main() {
    }

    /** Args: runFolder [outside plug-in names]. Console lines run as console commands; "stop" or end of input ends. */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File(args[0]));
        server.createWorld("world");
        for (int i = 1; i < args.length; i++) {
            String name = args[i];
            server.installPlugin(name, name.equals("Vault") ? "1.7.3-b131" : name.equals("WorldGuard") ? "7.0.4"
                    : name.equals("HolographicDisplays") ? "2.4.9" : name.equals("NBTAPI") ? "2.8.0" : "1.0.0");
        }
        server.loadPlugins();
        final LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<String>();
        Thread reader = new Thread() {
            @Override
            public void run() {
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
                    for (String line; (line = in.readLine()) != null;) {
                        lines.add(line.trim());
                    }
                } catch (Exception ignored) {
                    // End of input stops the server.
                }
                lines.add("stop");
            }
        };
        reader.setDaemon(true);
        reader.start();
        int printed = 0;
        for (long next = System.currentTimeMillis();; next += 50) {
            for (String line; (line = lines.poll()) != null;) {
                line = line.startsWith("/") ? line.substring(1) : line;
                if (line.equals("stop")) {
                    server.shutdown();
                    print(server, printed);
                    System.exit(0);
                }
                try {
                    if (!line.isEmpty()) {
                        server.dispatchCommand(server.getConsoleSender(), line);
                    }
                } catch (RuntimeException ex) {
                    ex.printStackTrace();
                }
            }
            server.tick();
            printed = print(server, printed);
            Thread.sleep(Math.max(0, next + 50 - System.currentTimeMillis()));
        }
    }

    /** Prints the console lines from index from on, colour codes stripped; returns the new count. */
    private static int print(StandInServer server, int from) {
        List<String> messages = server.getConsoleSender().getMessages();
        int size = messages.size();
        for (int i = from; i < size; i++) {
            System.out.println(ChatColor.stripColor(messages.get(i)));
        }
        return size;
    }
}
