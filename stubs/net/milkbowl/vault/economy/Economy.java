// Stand-in of Vault's economy API for building and running the plug-in here; on a real server the Vault plug-in supplies it.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

/**
 * Only these seven of Vault's Economy methods.
 */
public interface Economy {
	String getName();

	String format(double amount);

	boolean hasAccount(OfflinePlayer player);

	double getBalance(OfflinePlayer player);

	boolean has(OfflinePlayer player, double amount);

	EconomyResponse withdrawPlayer(OfflinePlayer player, double amount);

	EconomyResponse depositPlayer(OfflinePlayer player, double amount);
}
