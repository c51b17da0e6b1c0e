// Stand-in for KingdomsX's KingdomRelation.
package org.kingdoms.constants.group.model.relationships;

public enum KingdomRelation {
    SELF, NATION, ALLY, NEUTRAL
}
