// Stand-in of a player on the stand-in server (see StandInServer): it has a name, a UUID and the permissions the server gives it.
package standin;

import java.util.UUID;

import org.bukkit.entity.Player;

final class StandInPlayer implements Player {
	private final StandInServer server;
	private final String name;
	private final UUID uuid;

	StandInPlayer(StandInServer server, String name, UUID uuid) {
		this.server = server;
		this.name = name;
		this.uuid = uuid;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getDisplayName() {
		return name;
	}

	@Override
	public UUID getUniqueId() {
		return uuid;
	}

	@Override
	public boolean hasPermission(String permission) {
		// Operators pass every check here, even for permissions that Bukkit defaults to false.
		return server.hasPermission(name, permission);
	}

	@Override
	public void sendMessage(String message) {
		server.print(name, message);
	}
}
