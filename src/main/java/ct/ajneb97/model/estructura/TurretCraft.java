package ct.ajneb97.model.estructura;

// A turret item recipe; turret files hold none yet, so Turret gets null crafts.
public class TurretCraft {
}
