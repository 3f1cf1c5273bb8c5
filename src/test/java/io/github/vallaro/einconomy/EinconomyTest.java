/*
 * Drives the plug-in end to end through TestServer: each test types console lines (join, op, a
 * player's command, tab completion) and compares the exact chat text printed back. Tests that
 * restart use a second TestServer on the same temporary folder, so the data.yml written at stop is
 * what the next start loads. Together the tests cover the balance, baltop, pay, einconomy and ecad
 * commands, the players-only rule and the yaml storage.
 */
package io.github.vallaro.einconomy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// The plug-in on the stand-in server with the yaml storage.
class EinconomyTest {
	@TempDir
	Path dir;

	/**
	 * Most tests need only a running server; the first test starts by hand because it checks what
	 * start printed.
	 */
	private TestServer started() throws Exception {
		TestServer server = new TestServer(dir);
		server.start();
		return server;
	}

	@Test
	void startCopiesTheFilesAndANewPlayerGetsTheStartBalance() throws Exception {
		TestServer server = new TestServer(dir);
		String printed = server.start();

		assertTrue(printed.contains("[console] Version: 1.0 || Server Version: stand-in"), printed);
		assertTrue(Files.readString(server.file("config.yml")).contains("startBalance: 100"));
		assertTrue(Files.readString(server.file("lang.yml")).contains("ownBalance"));
		// data.yml is created empty and stays so until a stop saves balances.
		assertEquals("", Files.readString(server.file("data.yml")));
		// The startBalance of 100 from the copied config is given at join and printed without a
		// fraction.
		assertEquals("[Alice] Your balance: $100\n", server.type("join Alice", "Alice /balance"));
	}

	@Test
	void stopStoresTheBalancesAndTheNextStartLoadsThem() throws Exception {
		TestServer first = started();
		// op gives Alice the permission /ecad needs; 7 and 42.5 test both the whole and the
		// fractional form.
		first.type("join Alice", "join Bob", "op Alice", "Alice /ecad set Alice 7", "Alice /ecad set Bob 42.5");
		first.stop();
		// The file is read only after stop, since balances reach data.yml then.
		assertTrue(Files.readString(first.file("data.yml")).contains(": 42.5"));

		TestServer second = new TestServer(dir);
		// Alice joins before start, so start itself has to pick up a player who is already online;
		// Bob joins after it.
		second.type("join Alice");
		second.start();
		// /bal and /money give the same line as /balance; 7 prints as "$7" while 42.5 keeps its
		// fraction digit.
		assertEquals("[Alice] Your balance: $7\n[Bob] Your balance: $42.5\n", second.type("join Bob", "Alice /bal", "Bob /money"));
	}

	@Test
	void balanceOfAnotherPlayerNeedsThePermission() throws Exception {
		TestServer server = started();
		// Without op the permission check fails before the name is even looked up.
		assertEquals("[Alice] You don't have permission to do that!\n", server.type("join Alice", "join Bob", "Alice /balance Bob"));
		// The expected text shows that the name matches regardless of case (bob finds Bob) and
		// that an unknown name is reported as not online.
		assertEquals("[Alice] Bob's balance: $100\n[Alice] Player Carol is not online!\n",
				server.type("op Alice", "Alice /balance bob", "Alice /balance Carol"));
	}

	@Test
	void balanceTopMergesStoredAndOnlineBalancesHighestFirst() throws Exception {
		TestServer first = started();
		// Carol never joins the second server, so her 500 is known to it only from data.yml.
		first.type("join Carol", "op Carol", "Carol /ecad set Carol 500");
		first.stop();

		// configure rewrites the jar's config with baltopShown 2, so the list is cut to two lines.
		TestServer second = new TestServer(dir).configure("baltopShown: 10", "baltopShown: 2");
		second.start();
		second.type("join Alice", "join Bob", "op Alice", "Alice /ecad set Bob 300");
		// Carol's 500 from the file and Bob's 300 from memory rank above Alice's 100, which the
		// limit of 2 leaves out.
		assertEquals("""
				[Alice] ---- Top balances ----
				[Alice] 1. Carol: $500
				[Alice] 2. Bob: $300
				[Alice] ------------------------
				""", second.type("Alice /baltop"));
	}

	@Test
	void payMovesMoneyAndAnswersEachFault() throws Exception {
		TestServer server = started();
		server.type("join Alice", "join Bob");
		// Each line answers the command at the same position: no amount, a non-number, a negative,
		// an offline name, oneself in another case, 100.5 against a balance of 100, then exactly
		// 100, which is allowed; the paid line shows the raw double $100.0 while balances use the
		// trimmed form.
		assertEquals("""
				[Alice] Usage: /pay <player> <amount>
				[Alice] Usage: /pay <player> <amount>
				[Alice] The amount must be a positive number!
				[Alice] Player Carol is not online!
				[Alice] You can't pay yourself!
				[Alice] You don't have enough money!
				[Alice] You have paid $100.0 to Bob
				[Bob] Your balance: $200
				[Alice] Your balance: $0
				""", server.type("Alice /pay Bob", "Alice /pay Bob abc", "Alice /pay Bob -5", "Alice /pay Carol 5", "Alice /pay alice 5",
				"Alice /pay Bob 100.5", "Alice /pay Bob 100", "Bob /balance", "Alice /balance"));
	}

	@Test
	void reloadConfigUsesTheEditedLangAtOnce() throws Exception {
		TestServer server = started();
		// Tab after "/einconomy " suggests only reloadconfig.
		assertEquals("[Alice] Einconomy | v1.0\n[tab] reloadconfig\n", server.type("join Alice", "Alice /einconomy", "tab Alice /einconomy "));
		// lang.yml is edited on disk while the server runs, so the next balance line proves
		// reloadconfig read it again.
		Files.writeString(server.file("lang.yml"), Files.readString(server.file("lang.yml")).replace("Your balance", "You have"));
		// "reload" is not the subcommand, so it gets the usage line.
		assertEquals("[Alice] Config and lang reloaded!\n[Alice] You have: $100\n[Alice] Usage: /einconomy [reloadconfig]\n",
				server.type("Alice /einconomy reloadconfig", "Alice /balance", "Alice /einconomy reload"));
	}

	@Test
	void adminCommandsChangeABalance() throws Exception {
		TestServer server = started();
		// The permission is checked before the arguments, so even a valid add is refused without
		// op.
		assertEquals("[Alice] You don't have permission to do that!\n", server.type("join Alice", "join Bob", "Alice /ecad add Bob 5"));
		// In order: an unknown action, set and remove without an amount each naming their own
		// usage, a negative amount, an offline target, add 5 to 100 = 105, REMOVE in capitals
		// taking 30 to 75, set to 1.25; then tab lists all actions for an empty word and only
		// remove for "re".
		assertEquals("""
				[Alice] Usage: /ecad <set|add|remove> <player> <amount>
				[Alice] Usage: /ecad set <player> <amount>
				[Alice] Usage: /ecad remove <player> <amount>
				[Alice] The amount must be a positive number!
				[Alice] Player Carol is not online!
				[Alice] Bob's balance is now 105
				[Alice] Bob's balance is now 75
				[Alice] Bob's balance is now 1.25
				[tab] set add remove
				[tab] remove
				""", server.type("op Alice", "Alice /ecad pay Bob 5", "Alice /ecad set Bob", "Alice /ecad remove Bob",
				"Alice /ecad add Bob -5", "Alice /ecad set Carol 5", "Alice /ecad add Bob 5", "Alice /ecad REMOVE Bob 30",
				"Alice /ecad set Bob 1.25", "tab Alice /ecad ", "tab Alice /ecad re"));
	}

	@Test
	void theConsoleIsToldTheCommandsAreForPlayers() throws Exception {
		// A line without a player name is typed by the console.
		assertEquals("[console] This command can only be used by players!\n", started().type("/balance"));
	}
}
