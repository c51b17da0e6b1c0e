/*
 * Two constants, one of which a Turret keeps as its targetType.
 */
package ct.ajneb97.model.estructura;

public enum TargetType {
    ENEMIES,
    ALLIES,
}
