/*
 * Four constants that Turret.getTurretItemByType matches items against using equals.
 */
package ct.ajneb97.model.estructura;

public enum TurretItemType {
    BLOCK,AMMUNITION,UPGRADE,LAST_UPGRADE
}
