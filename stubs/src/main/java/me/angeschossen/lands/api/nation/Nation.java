// Stand-in for Lands' Nation: ComplexTurrets only compares nations.
package me.angeschossen.lands.api.nation;

public interface Nation {
}
