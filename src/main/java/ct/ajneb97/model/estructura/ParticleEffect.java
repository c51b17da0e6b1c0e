/*
 * Stores one particle setting: a particle name kept as a plain string, a horizontal offset, a
 * vertical offset and a speed, all changeable through setters.
 */
package ct.ajneb97.model.estructura;

public class ParticleEffect {

    private String particle;
    private double offsetHorizontal;
    private double offsetVertical;
    private double speed;

    /**
     * The particle name is neither resolved nor checked here, and the three doubles go in the
     * order horizontal, vertical, speed, so swapping them still compiles.
     */
    public ParticleEffect(String particle, double offsetHorizontal, double offsetVertical, double speed) {
        this.particle = particle;
        this.offsetHorizontal = offsetHorizontal;
        this.offsetVertical = offsetVertical;
        this.speed = speed;
    }

    public String getParticle() {
        return particle;
    }

    public void setParticle(String particle) {
        this.particle = particle;
    }

    public double getOffsetHorizontal() {
        return offsetHorizontal;
    }

    public void setOffsetHorizontal(double offsetHorizontal) {
        this.offsetHorizontal = offsetHorizontal;
    }

    public double getOffsetVertical() {
        return offsetVertical;
    }

    public void setOffsetVertical(double offsetVertical) {
        this.offsetVertical = offsetVertical;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }
}
