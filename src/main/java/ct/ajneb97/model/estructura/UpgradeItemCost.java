/*
 * An item needed to pay for an upgrade: its id, how many are needed, the name used in messages,
 * and a display name and lore, all stored as given.
 */
package ct.ajneb97.model.estructura;

import java.util.List;

public class UpgradeItemCost {

    private String id;
    private String messageDisplayName;
    private int amount;
    private String displayName;
    private List<String> lore;

    public UpgradeItemCost(String key, String id, String messageDisplayName, int amount, String displayName, List<String> lore) {
        this.id = id;
        this.messageDisplayName = messageDisplayName;
        this.amount = amount;
        this.displayName = displayName;
        this.lore = lore;
    }

    public String getId() {
        return id;
    }

    public String getMessageDisplayName() {
        return messageDisplayName;
    }

    public int getAmount() {
        return amount;
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<String> getLore() {
        return lore;
    }
}
