// Stand-in for Vault's EconomyResponse (net.milkbowl.vault.economy).
package net.milkbowl.vault.economy;

public class EconomyResponse {
}
