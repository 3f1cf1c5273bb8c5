/*
 * Runs the plug-in with dataType mysql against a live database and reads the balances table
 * through its own JDBC connection to see what the plug-in stored. The table is dropped before each
 * test, so every start has to create it again. The first test follows balances through a join, a
 * pay, a stop and a Vault deposit on a second start; the second checks that a failed connection or
 * a table that cannot be made disables the plug-in.
 */
package io.github.vallaro.einconomy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// The plug-in with dataType mysql, on the MariaDB database that .ci/run sets up (config.yml's defaults).
class MySQLStorageTest {
	@TempDir
	Path dir;
	private Connection connection;

	@BeforeEach
	void emptyTable() throws Exception {
		connection = DriverManager.getConnection("jdbc:mysql://localhost:3306/einconomy", "einconomy", "einconomy");
		// Dropping rather than emptying makes each start create the table again.
		connection.createStatement().executeUpdate("DROP TABLE IF EXISTS balances");
	}

	@AfterEach
	void close() throws Exception {
		connection.close();
	}

	/**
	 * Fails the test when no row exists, so a missing player can't pass as a balance of 0.
	 */
	private double stored(UUID uuid) throws Exception {
		PreparedStatement ps = connection.prepareStatement("SELECT BALANCE FROM balances WHERE UUID = ?");
		ps.setString(1, uuid.toString());
		ResultSet rs = ps.executeQuery();
		assertTrue(rs.next(), "no row for " + uuid);
		return rs.getDouble(1);
	}

	@Test
	void balancesAreKeptInTheTable() throws Exception {
		// Only the dataType line is swapped; the other MySQL settings keep config.yml's defaults.
		TestServer first = new TestServer(dir).configure("dataType: yaml", "dataType: mysql");
		first.start();
		first.type("join Alice", "join Bob");
		UUID alice = Bukkit.getPlayer("Alice").getUniqueId();
		UUID bob = Bukkit.getPlayer("Bob").getUniqueId();
		// A row with the start balance of 100 has to exist as soon as Alice joins.
		assertEquals(100, stored(alice));
		first.type("Alice /pay Bob 40");
		first.stop();
		// The table holds 100 - 40 = 60 for Alice and 100 + 40 = 140 for Bob.
		assertEquals(60, stored(alice));
		assertEquals(140, stored(bob));

		// No configure here: the config.yml written for the first run, still set to mysql, is used
		// again.
		TestServer second = new TestServer(dir);
		second.start();
		Economy economy = Bukkit.getServer().getServicesManager().load(Economy.class);
		// The next assertion checks that the deposit, 140 + 10 = 150, is already in the table,
		// without a stop.
		assertEquals(150, economy.depositPlayer(Bukkit.getOfflinePlayer(bob), 10).balance);
		assertEquals(150, stored(bob));
		// Baltop ranks Bob's 150 above Alice's 60.
		assertEquals("""
				[Alice] Your balance: $60
				[Alice] ---- Top balances ----
				[Alice] 1. Bob: $150
				[Alice] 2. Alice: $60
				[Alice] ------------------------
				""", second.type("join Alice", "Alice /balance", "Alice /baltop"));
		second.stop();
	}

	@Test
	void aFailedConnectionIsReportedAndDisablesThePlugin() throws Exception {
		// Text pairs edit config.yml: the first switches to mysql, the second gives a wrong
		// password.
		TestServer server = new TestServer(dir).configure("dataType: yaml", "dataType: mysql", "password: einconomy", "password: wrong");
		String printed = server.start();
		assertTrue(printed.contains("[SEVERE] [Einconomy] || You probably forgot to setup the MySQL properly."), printed);
		// The plug-in's stop still runs after the self-disable, so the save message is the last
		// line printed.
		assertTrue(printed.endsWith("[SEVERE] [Einconomy] Initializing self-disable!\n[INFO] [Einconomy] Playerdata has been saved!\n"), printed);
		// Once the plug-in is disabled, /balance is answered as an unknown command.
		assertEquals("[Alice] Unknown command.\n", server.type("join Alice", "Alice /balance"));

		// A separate folder keeps the first config.yml out of the way; "balances" repeated 9 times
		// is 72 characters, past MySQL's 64-character limit on table names.
		TestServer badTable = new TestServer(dir.resolve("badTable")).configure("dataType: yaml", "dataType: mysql", "table: balances", "table: " + "balances".repeat(9));
		assertTrue(badTable.start().contains("[SEVERE] [Einconomy] Initializing self-disable!"));
	}
}
