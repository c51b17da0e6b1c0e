// Stand-in host: the console sender (op); it keeps every line it is sent.
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.permissions.PermissionAttachmentInfo;

public class StandInConsole implements ConsoleCommandSender {
    private final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    /** Every line the console was sent, colour codes kept. */
    public List<String> getMessages() {
        return messages;
    }

    @Override
    public void sendMessage(String message) {
        Collections.addAll(messages, message.split("\n", -1));
    }

    @Override
    public boolean isOp() {
        return true;
    }

    @Override
    public boolean hasPermission(String name) {
        return true;
    }

    @Override
    public Set<PermissionAttachmentInfo> getEffectivePermissions() {
        return new HashSet<PermissionAttachmentInfo>();
    }
}
