// Stand-in of the server program that hosts the plug-in; not a Minecraft server. It loads the plug-in
// named by plugin.yml the way a server does and reads console lines: "join NAME", "op NAME",
// "NAME /command args", "/command args" (the console), "tab NAME /command args" and "stop".
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Hosts one plug-in at a time: start loads and enables it, line turns each console line into a
 * join, an op, a command or a tab completion, and stop disables it.
 */
public final class StandInServer implements Server, PluginManager, ServicesManager {
	private final File folder;
	private final PrintStream out;
	private final Map<String, Command> commands = new HashMap<>();
	// Plug-ins read this field by reflection to register their commands.
	private final CommandMap commandMap = (fallbackPrefix, command) -> {
		// The fallback prefix is ignored, and a later name or alias overwrites an earlier one;
		// Bukkit's map also registers prefix:name and returns false when the plain label is taken.
		commands.put(command.getName().toLowerCase(), command);
		command.getAliases().forEach(alias -> commands.put(alias.toLowerCase(), command));
		return true;
	};
	private final Map<String, Player> online = new LinkedHashMap<>();
	private final Set<String> operators = new HashSet<>();
	private final Set<String> defaultPermissions = new HashSet<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final Map<Class<?>, Object> services = new HashMap<>();
	// Names of every player who ever joined, by UUID string, kept in the server folder.
	private final Properties names = new Properties();
	private final File namesFile;
	private final ConsoleCommandSender console = new ConsoleCommandSender() {
		public void sendMessage(String message) {
			print("console", message);
		}

		public String getName() {
			return "CONSOLE";
		}

		public boolean hasPermission(String name) {
			return true;
		}
	};
	private JavaPlugin plugin;
	private boolean enabled;

	public StandInServer(File folder, PrintStream out) throws IOException {
		this.folder = folder;
		this.out = out;
		namesFile = new File(folder, "usercache.properties");
		if (namesFile.exists()) {
			try (Reader reader = Files.newBufferedReader(namesFile.toPath())) {
				names.load(reader);
			}
		}
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "run"), System.out);
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.equals("stop");) {
			try {
				server.line(line);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		server.stop();
	}

	/** Loads the plug-in that plugin.yml names and enables it. */
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Bukkit.setServer(this);
		Map<String, Object> yml = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		((Map<String, Map<String, Object>>) yml.get("permissions")).forEach((name, permission) -> {
			if (Boolean.TRUE.equals(permission.get("default"))) {
				defaultPermissions.add(name);
			}
		});
		PluginDescriptionFile description = new PluginDescriptionFile((String) yml.get("name"), String.valueOf(yml.get("version")), (String) yml.get("main"));
		Logger logger = Logger.getAnonymousLogger();
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			public void publish(LogRecord record) {
				out.println("[" + record.getLevel() + "] [" + description.getName() + "] " + record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
		plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File(folder, "plugins/" + description.getName()), logger);
		enabled = true;
		plugin.onEnable();
	}

	public void stop() {
		disablePlugin(plugin);
	}

	/** Carries out one console line. */
	public void line(String line) throws Exception {
		String[] words = line.split(" ", 2);
		if (words[0].equals("join")) {
			join(words[1]);
		} else if (words[0].equals("op")) {
			operators.add(words[1].toLowerCase());
		} else if (words[0].equals("tab")) {
			String[] rest = words[1].split(" ", 2);
			List<String> offered = dispatch(getPlayer(rest[0]), rest[1], true);
			out.println("[tab] " + (offered == null ? "" : String.join(" ", offered)));
		} else if (line.startsWith("/")) {
			dispatch(console, line, false);
		} else {
			dispatch(getPlayer(words[0]), words[1], false);
		}
	}

	private List<String> dispatch(CommandSender sender, String typed, boolean tab) {
		String[] words = typed.substring(1).split(" ", tab ? -1 : 0);
		Command command = commands.get(words[0].toLowerCase());
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		if (command == null) {
			sender.sendMessage("Unknown command.");
		} else if (tab) {
			return command.tabComplete(sender, words[0], args);
		} else {
			command.execute(sender, words[0], args);
		}
		return null;
	}

	private void join(String name) throws Exception {
		UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		Player player = new StandInPlayer(this, name, uuid);
		online.put(name.toLowerCase(), player);
		names.setProperty(uuid.toString(), name);
		folder.mkdirs();
		try (Writer writer = Files.newBufferedWriter(namesFile.toPath())) {
			names.store(writer, null);
		}
		PlayerJoinEvent event = new PlayerJoinEvent(player, name + " joined the game");
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				// Handlers run in listener registration order with no EventPriority sorting,
				// unlike Bukkit.
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					method.invoke(listener, event);
				}
			}
		}
	}

	void print(String name, String message) {
		out.println("[" + name + "] " + message.replaceAll("\u00a7[0-9a-fk-orA-FK-OR]", ""));
	}

	/** Operators have every permission, other players those that plugin.yml gives by default. */
	boolean hasPermission(String name, String permission) {
		return operators.contains(name.toLowerCase()) || defaultPermissions.contains(permission);
	}

	@Override
	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public ServicesManager getServicesManager() {
		return this;
	}

	@Override
	public String getBukkitVersion() {
		return "stand-in";
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		return online.values();
	}

	@Override
	public Player getPlayer(String name) {
		// Only an exact, case-insensitive name matches here, where Bukkit's getPlayer(String) also
		// matches by name prefix.
		return online.get(name.toLowerCase());
	}

	@Override
	public OfflinePlayer getOfflinePlayer(UUID id) {
		// This is always a new object, where Bukkit returns the online Player when that UUID is
		// connected.
		return new StandInPlayer(this, names.getProperty(id.toString()), id);
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.add(listener);
	}

	@Override
	public void disablePlugin(Plugin plugin) {
		// The argument is ignored: the one loaded plug-in is disabled, and only once.
		if (enabled) {
			enabled = false;
			this.plugin.onDisable();
		}
	}

	@Override
	public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
		// Priority and plugin are ignored, and a second provider replaces the first, whereas
		// Bukkit keeps all of them and load gives the highest-priority one.
		services.put(service, provider);
	}

	@Override
	public void unregister(Class<?> service, Object provider) {
		services.remove(service, provider);
	}

	@Override
	public <T> T load(Class<T> service) {
		return service.cast(services.get(service));
	}
}
