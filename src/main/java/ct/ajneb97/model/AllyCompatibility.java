/*
 * Ten named constants with no fields or methods attached.
 */
package ct.ajneb97.model;

public enum AllyCompatibility {
    BETTER_TEAMS,
    TOWNY,
    SABER_FACTIONS,
    FACTIONS_UUID,
    LANDS,
    CLANS,
    SIMPLE_CLANS,
    GANGS_PLUS,
    ULTIMATE_CLANS,
    KINGDOMS
}
