/*
 * Entity categories used to filter turret targets; INVALID entities are never targeted.
 */
package ct.ajneb97.model;

public enum TurretEntityType {
    PLAYER,
    MONSTER,
    ANIMAL,
    OTHER,
    INVALID
}
