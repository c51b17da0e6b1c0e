/*
 * Two constants, one of which a Turret keeps as its default attack priority.
 */
package ct.ajneb97.model.estructura;

public enum TurretAttackPriority {
    CLOSEST,HEALTH;
}
