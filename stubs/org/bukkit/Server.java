// Stand-in of the Bukkit server API for building and running the plug-in here; a real server supplies the real one.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

public interface Server {
	ConsoleCommandSender getConsoleSender();

	PluginManager getPluginManager();

	ServicesManager getServicesManager();

	String getBukkitVersion();

	Collection<? extends Player> getOnlinePlayers();

	Player getPlayer(String name);

	OfflinePlayer getOfflinePlayer(UUID id);
}
