/*
 * Runs the balance queries on one JDBC connection held for the object's lifetime, reading the
 * table name from manager.table at each call. Values always go in as bound parameters, and only
 * the table name is spliced into the SQL text, inside backticks. Every SQLException is printed and
 * swallowed, so callers get false, 0, an empty or partial map, or a write that did nothing,
 * instead of an error.
 */
package io.github.vallaro.einconomy.utils.data;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.UUID;

/**
 * Reads and writes balances in the table that MySQLManager creates, one row per player UUID.
 */
public final class MySQLMethods {

	private Connection connection;
	private MySQLManager manager;

	public MySQLMethods(Connection connection, MySQLManager manager) {
		this.connection = connection;
		this.manager = manager;
	}

	public boolean playerExists(UUID uuid) {
		try (PreparedStatement ps = connection.prepareStatement("SELECT UUID FROM `" + manager.table + "` WHERE UUID = ?")) {
			ps.setString(1, uuid.toString());
			// True when at least one row matches.
			return ps.executeQuery().next();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	public void createPlayer(UUID uuid, double balance) {
		// A plain INSERT: no check for an existing row is made here.
		update("INSERT INTO `" + manager.table + "` (UUID, BALANCE) VALUES (?, ?)", uuid.toString(), balance);
	}

	public double getMoney(UUID uuid) {
		try (PreparedStatement ps = connection.prepareStatement("SELECT BALANCE FROM `" + manager.table + "` WHERE UUID = ?")) {
			ps.setString(1, uuid.toString());
			ResultSet rs = ps.executeQuery();
			// Only the first matching row is read; no row falls through to the 0 below, which is
			// the same as a zero balance.
			if (rs.next()) {
				return rs.getDouble("BALANCE");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public void setMoney(UUID uuid, double balance) {
		// Changes matching rows only; an unknown UUID matches none, and nothing reports that.
		update("UPDATE `" + manager.table + "` SET BALANCE = ? WHERE UUID = ?", balance, uuid.toString());
	}

	public HashMap<UUID, Double> getAll() {
		HashMap<UUID, Double> balances = new HashMap<>();
		try (PreparedStatement ps = connection.prepareStatement("SELECT UUID, BALANCE FROM `" + manager.table + "`")) {
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				// A UUID column value that is not a valid UUID makes UUID.fromString throw
				// IllegalArgumentException, which the SQLException catch does not stop.
				balances.put(UUID.fromString(rs.getString("UUID")), rs.getDouble("BALANCE"));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// After an SQLException part-way through, the rows read so far are returned.
		return balances;
	}

	private void update(String sql, Object... values) {
		try (PreparedStatement ps = connection.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				// JDBC parameters count from 1, so values[0] binds the first ?; setObject lets the
				// driver choose the SQL type from the Double or String it is given.
				ps.setObject(i + 1, values[i]);
			}
			ps.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
