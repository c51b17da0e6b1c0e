/*
 * Three constants, one of which a Turret keeps as its shootType.
 */
package ct.ajneb97.model.estructura;

public enum ShootType {
    INSTANT,PARABOLIC,MISSILE;
}
