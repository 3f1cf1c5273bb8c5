// Stand-in of the Bukkit server API for building and running the plug-in here; a real server supplies the real one.
package org.bukkit.plugin;

/**
 * Bukkit's interface declares many more methods than these three.
 */
public interface ServicesManager {
	<T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority);

	void unregister(Class<?> service, Object provider);

	/** The provider registered for the service, or null. */
	<T> T load(Class<T> service);
}
