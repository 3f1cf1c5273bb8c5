/*
 * Checks the Economy service the plug-in registers, fetched from the services manager as another
 * plug-in would fetch it. It covers an online player held in memory, whose changes show in
 * /balance at once, and a player stored only in data.yml by an earlier run, whose withdrawal
 * reaches the file at stop. It also checks that stop removes the service.
 */
package io.github.vallaro.einconomy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// The Economy service as another plug-in uses it, with the yaml storage.
class VaultTest {
	@TempDir
	Path dir;

	@Test
	void otherPluginsReadAndChangeOnlineAndStoredBalances() throws Exception {
		TestServer first = new TestServer(dir);
		first.start();
		first.type("join Carol");
		OfflinePlayer carol = Bukkit.getPlayer("Carol");
		first.stop();

		TestServer second = new TestServer(dir);
		second.start();
		second.type("join Alice");
		Economy economy = Bukkit.getServer().getServicesManager().load(Economy.class);
		OfflinePlayer alice = Bukkit.getPlayer("Alice");
		// Alice has the start balance of 100.
		assertEquals(100, economy.getBalance(alice));
		assertTrue(economy.depositPlayer(alice, 50).transactionSuccess());
		// 151 is more than the 150 left after the deposit, so the withdrawal fails and the balance
		// stays 150.
		assertFalse(economy.withdrawPlayer(alice, 151).transactionSuccess());
		assertEquals("[Alice] Your balance: $150\n", second.type("Alice /balance"));

		// Carol is not online on this start, so a handle by UUID makes the service read her
		// balance from data.yml.
		OfflinePlayer storedCarol = Bukkit.getOfflinePlayer(carol.getUniqueId());
		assertTrue(economy.hasAccount(storedCarol));
		// 100 - 30 = 70 from her stored start balance.
		assertEquals(70, economy.withdrawPlayer(storedCarol, 30).balance);
		second.stop();
		assertTrue(Files.readString(second.file("data.yml")).contains(carol.getUniqueId() + ": 70.0"));
		// After stop no provider is registered, so load gives null.
		assertNull(Bukkit.getServer().getServicesManager().load(Economy.class));
	}
}
