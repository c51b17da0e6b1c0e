/*
 * Holds one upgrade action's name, type, duration and probability; values are stored as given,
 * with no range checks.
 */
package ct.ajneb97.model.estructura;

public class UpgradeAction {

    private String name;
    private String type;
    private int duration;
    private double probability;

    public UpgradeAction(String name, String type, int duration, double probability) {
        this.name = name;
        this.type = type;
        this.duration = duration;
        this.probability = probability;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getDuration() {
        return duration;
    }

    public double getProbability() {
        return probability;
    }
}
