package ct.ajneb97.model.estructura;

/**
 * An action a turret level applies on hit: type is e.g. "potion_effect: SLOW;2", "set_on_fire" or
 * "knockback: 1.5"; duration in seconds; probability in percent.
 */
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
