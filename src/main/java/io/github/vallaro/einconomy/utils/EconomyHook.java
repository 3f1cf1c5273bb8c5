/*
 * Implements Vault's Economy over three places a balance can live: the shared in-memory map, the
 * yaml data configuration or the MySQL table. Every read and write checks the map first; otherwise
 * dataType picks yaml, matched case-insensitively, and any other value means MySQL. Withdraw and
 * deposit validate the amount, work out the new balance from getBalance and pass it to setBalance.
 * setBalance repeats the same order of checks, so a balance is written back to the place it was
 * read from.
 */
package io.github.vallaro.einconomy.utils;

import io.github.vallaro.einconomy.utils.data.MySQLManager;

import java.util.HashMap;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.economy.EconomyResponse.ResponseType;

import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Vault's Economy on the plug-in's balances. A balance held in memory is read and changed there, so
 * the commands show the change at once; any other player's balance goes to the configured storage.
 */
public final class EconomyHook implements Economy {

	private String dataType;
	private FileConfiguration config, eco;
	/**
	 * The caller's map itself, not a copy, since the constructor stores the reference; a UUID
	 * present here takes priority over stored data in every method.
	 */
	private HashMap<UUID, Double> playerBalances;
	private MySQLManager sqlManager;

	public EconomyHook(String dataType, FileConfiguration config, FileConfiguration eco, HashMap<UUID, Double> playerBalances, MySQLManager sqlManager) {
		this.dataType = dataType;
		this.config = config;
		this.eco = eco;
		this.playerBalances = playerBalances;
		this.sqlManager = sqlManager;
	}

	@Override
	public String getName() {
		return "Einconomy";
	}

	@Override
	public String format(double amount) {
		// symbol comes from config.yml; with a symbol of $ and 42.5 this gives "$42.5".
		return config.getString("symbol") + Common.formatDouble(amount);
	}

	@Override
	public boolean hasAccount(OfflinePlayer player) {
		UUID uuid = player.getUniqueId();
		if (playerBalances.containsKey(uuid)) {
			return true;
		}
		if (dataType.equalsIgnoreCase("yaml")) {
			// Yaml balances sit as top-level keys named by the UUID string, so an account exists
			// exactly when that key does.
			return eco.getKeys(false).contains(uuid.toString());
		}
		return sqlManager.getMethods().playerExists(uuid);
	}

	@Override
	public double getBalance(OfflinePlayer player) {
		UUID uuid = player.getUniqueId();
		if (playerBalances.containsKey(uuid)) {
			return playerBalances.get(uuid);
		}
		if (dataType.equalsIgnoreCase("yaml")) {
			// A missing key gives getDouble's default of 0, so a player with no entry reads as
			// having nothing.
			return eco.getDouble(uuid.toString());
		}
		// Every dataType other than yaml ends here.
		return sqlManager.getMethods().getMoney(uuid);
	}

	@Override
	public boolean has(OfflinePlayer player, double amount) {
		// An equal amount counts as enough: a balance of 10 has 10.
		return getBalance(player) >= amount;
	}

	@Override
	public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
		double balance = getBalance(player);
		// The balance is read before the checks, so even a failure reports the current balance;
		// e.g. a balance of 150 and an amount of 151 fail with "Insufficient funds" and balance
		// 150.
		if (amount < 0) {
			return new EconomyResponse(0, balance, ResponseType.FAILURE, "Cannot withdraw a negative amount");
		}
		if (balance < amount) {
			return new EconomyResponse(0, balance, ResponseType.FAILURE, "Insufficient funds");
		}
		// e.g. 100 - 30 = 70 is stored and returned as the new balance.
		return setBalance(player, amount, balance - amount);
	}

	@Override
	public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
		if (amount < 0) {
			return new EconomyResponse(0, getBalance(player), ResponseType.FAILURE, "Cannot deposit a negative amount");
		}
		return setBalance(player, amount, getBalance(player) + amount);
	}

	/**
	 * Chooses the target by the same checks as getBalance, so a read-modify-write never mixes
	 * sources; the SUCCESS response carries the amount moved and the new balance, with no error
	 * message.
	 */
	private EconomyResponse setBalance(OfflinePlayer player, double amount, double balance) {
		UUID uuid = player.getUniqueId();
		if (playerBalances.containsKey(uuid)) {
			playerBalances.put(uuid, balance);
		} else if (dataType.equalsIgnoreCase("yaml")) {
			// Only changes the configuration object; nothing here writes it to disk.
			eco.set(uuid.toString(), balance);
		} else {
			// setMoney is an UPDATE, so it changes a row only when one already exists for the
			// UUID.
			sqlManager.getMethods().setMoney(uuid, balance);
		}
		return new EconomyResponse(amount, balance, ResponseType.SUCCESS, null);
	}
}
