/*
 * Opens a JDBC connection to MySQL with host, port, database, table and credentials from the
 * plugin config, makes sure the balance table exists, and builds the MySQLMethods helper around
 * that connection. setup has to succeed before getMethods returns anything but null. Failures are
 * logged and reported as false rather than thrown.
 */
package io.github.vallaro.einconomy.utils.data;

import io.github.vallaro.einconomy.Einconomy;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLSyntaxErrorException;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;

public final class MySQLManager {

	private Connection connection;
	public String host, database, username, password, table;
	public int port;

	private Einconomy einconomy;
	private FileConfiguration config;
	
	private MySQLMethods sqlMethods;

	public MySQLManager(Einconomy einconomy) {
		this.einconomy = einconomy;
		this.config = einconomy.getConfig();
	}
	
	public boolean setup() {
		host = config.getString("mysql.host");
        port = config.getInt("mysql.port");
        database = config.getString("mysql.database");
        table = config.getString("mysql.table");
        username = config.getString("mysql.username");
        password = config.getString("mysql.password");
		try {
			synchronized (this) {
				// A live connection short-circuits setup, returning true without recreating the
				// table or the helper.
				if (connection != null && !connection.isClosed()) {
					return true;
				}
	
				Class.forName("com.mysql.jdbc.Driver"); // this accesses Driver in jdbc.
				connection = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + database, username, password);
				setupTable(table);
				einconomy.getLogger().log(Level.INFO, "Registered MySQL Manager");
			}
			// The helper is created after the lock is released but only once the connection has
			// been opened, so it wraps the connection just made.
			sqlMethods = new MySQLMethods(connection, this);
			return true;
		} catch (SQLSyntaxErrorException e) {
			einconomy.getLogger().log(Level.SEVERE, "Database not found. Please make one and try again.");
		} catch (SQLException e) {
			einconomy.getLogger().log(Level.SEVERE, "================================================================");
			einconomy.getLogger().log(Level.SEVERE, "|| Error!                                                     ||");
			einconomy.getLogger().log(Level.SEVERE, "|| You probably forgot to setup the MySQL properly.           ||");
			einconomy.getLogger().log(Level.SEVERE, "|| To use the MySQL features please make a database,          ||");
			einconomy.getLogger().log(Level.SEVERE, "|| an account that has admin permissions in this database and ||");
			einconomy.getLogger().log(Level.SEVERE, "|| put these values into the config.                          ||");
			einconomy.getLogger().log(Level.SEVERE, "================================================================");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Database and table names are read from config and wrapped in backticks; the UUID column is
	 * VARCHAR(50) and BALANCE a DOUBLE, both NOT NULL, and IF NOT EXISTS lets repeated setup calls
	 * pass.
	 */
	public void setupTable(String table) throws SQLException {
		try (PreparedStatement ps = connection.prepareStatement("CREATE TABLE IF NOT EXISTS `" + config.getString("mysql.database") + "`.`" + config.getString("mysql.table") + "` ( `UUID` VARCHAR(50) NOT NULL , `BALANCE` DOUBLE NOT NULL ) ENGINE = InnoDB;")) {
			ps.executeUpdate();
		}
	}
	
	public MySQLMethods getMethods() {
		return sqlMethods;
	}
	
}
