// Stand-in of the Bukkit server API for building and running the plug-in here; a real server supplies the real one.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerJoinEvent {
	private final Player player;

	/**
	 * joinMessage is dropped; Bukkit keeps it.
	 */
	public PlayerJoinEvent(Player playerJoined, String joinMessage) {
		this.player = playerJoined;
	}

	public Player getPlayer() {
		return player;
	}
}
