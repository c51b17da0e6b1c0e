// Stand-in for Vault's EconomyResponse (net.milkbowl.vault.economy): the result of a transaction;
// ComplexTurrets reads nothing from it.
package net.milkbowl.vault.economy;

public class EconomyResponse {
}
