// Stand-in of the Bukkit server API for building and running the plug-in here; a real server supplies the real one.
package org.bukkit.plugin;

/**
 * Bukkit also has Lowest, Low, High and Highest.
 */
public enum ServicePriority {
	Normal
}
