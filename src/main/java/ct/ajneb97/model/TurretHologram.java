/*
 * Mutable holder that pairs a long timestamp with a name string for a hologram. Both values are
 * set in the constructor and can be replaced through setters without validation, so the name may
 * be null and the timestamp zero.
 */
package ct.ajneb97.model;

public class TurretHologram {

    private long holographicDisplaysTimestamp;
    private String cmiName;

    public TurretHologram(long holographicDisplaysTimestamp, String cmiName) {
        this.holographicDisplaysTimestamp = holographicDisplaysTimestamp;
        this.cmiName = cmiName;
    }

    public long getHolographicDisplaysTimestamp() {
        return holographicDisplaysTimestamp;
    }

    public void setHolographicDisplaysTimestamp(long holographicDisplaysTimestamp) {
        this.holographicDisplaysTimestamp = holographicDisplaysTimestamp;
    }

    public String getCmiName() {
        return cmiName;
    }

    public void setCmiName(String cmiName) {
        this.cmiName = cmiName;
    }
}
