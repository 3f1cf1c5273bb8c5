/*
 * Loads a joining player's balance into the shared in-memory map, reading it from MySQL or from
 * the YAML economy file according to the configured data type. Players missing from that store are
 * added to it with the configured start balance. putIfAbsent keeps a balance already held in
 * memory, so a rejoin does not undo changes made since the first load.
 */
package io.github.vallaro.einconomy.listeners;

import io.github.vallaro.einconomy.utils.data.MySQLManager;
import io.github.vallaro.einconomy.utils.data.MySQLMethods;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinListener implements Listener {
	
	private HashMap<UUID, Double> playerBalances;
	private FileConfiguration eco;
	private FileConfiguration config;
	private MySQLMethods sqlMethods;
	private String dataType;
	
	
	public PlayerJoinListener(HashMap<UUID, Double> playerBalances, FileConfiguration eco, FileConfiguration config, String dataType, MySQLManager sqlManager) {
		this.playerBalances = playerBalances;
		this.eco = eco;
		this.config = config;
		this.dataType = dataType;
		// For YAML the helper stays null; for other types it can still be null when the manager's
		// setup never succeeded.
		if(!dataType.equalsIgnoreCase("yaml")) {
			sqlMethods = sqlManager.getMethods();
		}
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		Player player = event.getPlayer();
		UUID uuid = player.getUniqueId();
		
		// A null helper sends an SQL-configured server down the YAML branch instead.
		if (!dataType.equalsIgnoreCase("yaml") && sqlMethods != null) {
			if (!sqlMethods.playerExists(uuid)) {
				sqlMethods.createPlayer(uuid, config.getDouble("startBalance"));
				playerBalances.putIfAbsent(uuid, config.getDouble("startBalance"));
			} else {
				playerBalances.putIfAbsent(uuid, sqlMethods.getMoney(uuid));
			}
		} else {
			if(!eco.getKeys(false).contains(uuid.toString())) {
				eco.set(uuid.toString(), config.getDouble("startBalance"));
				playerBalances.putIfAbsent(uuid, config.getDouble("startBalance"));
			} else {
				playerBalances.putIfAbsent(uuid, eco.getDouble(uuid.toString()));
			}	
		}
	}
}
