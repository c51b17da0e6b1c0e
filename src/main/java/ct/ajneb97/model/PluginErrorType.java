/*
 * Five error kinds, each with its own case in PluginError.sendMessage.
 */
package ct.ajneb97.model;

public enum PluginErrorType {
    INVALID_TURRET_TYPE,
    INVALID_SOUND,
    INVALID_MATERIAL,
    INVALID_PARTICLE,
    INVALID_WORLD
}
