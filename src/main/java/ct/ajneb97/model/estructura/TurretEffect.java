/*
 * Bundles the settings for one turret effect: a list of ParticleEffect entries, a sound name, an
 * amount, a separation, and a parabolic speed and separation. It only stores and returns these
 * values, with no range checks and no use of them here.
 */
package ct.ajneb97.model.estructura;

import java.util.ArrayList;

public class TurretEffect {

    private double separation;
    private int amount;
    private double parabolicSpeed;
    private double parabolicSeparation;
    private ArrayList<ParticleEffect> effects;
    private String sound;

    /**
     * Arguments come in the order separation, amount, effects, sound and then the two parabolic
     * values, which differs from field order; the two parabolic doubles sit side by side, so
     * swapping them still compiles.
     */
    public TurretEffect(double separation,int amount,ArrayList<ParticleEffect> effects,String sound,double parabolicSpeed,double parabolicSeparation) {
        this.separation = separation;
        this.amount = amount;
        this.effects = effects;
        this.sound = sound;
        this.parabolicSpeed = parabolicSpeed;
        this.parabolicSeparation = parabolicSeparation;
    }

    public double getSeparation() {
        return separation;
    }

    public void setSeparation(double separation) {
        this.separation = separation;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public ArrayList<ParticleEffect> getEffects() {
        return effects;
    }

    public void setEffects(ArrayList<ParticleEffect> effects) {
        this.effects = effects;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public double getParabolicSpeed() {
        return parabolicSpeed;
    }

    public void setParabolicSpeed(double parabolicSpeed) {
        this.parabolicSpeed = parabolicSpeed;
    }

    public double getParabolicSeparation() {
        return parabolicSeparation;
    }

    public void setParabolicSeparation(double parabolicSeparation) {
        this.parabolicSeparation = parabolicSeparation;
    }
}
