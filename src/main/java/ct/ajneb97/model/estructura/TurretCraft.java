package ct.ajneb97.model.estructura;

/**
 * A crafting recipe for a turret item. Turret files hold no recipes yet, so Turret always receives
 * null for both of its crafts.
 */
public class TurretCraft {
}
