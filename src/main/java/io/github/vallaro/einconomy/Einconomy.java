/*
 * Plugin entry point that wires the economy together. onEnable loads the config, language and
 * balance files through DataManager and reads dataType. It opens MySQL when asked and disables the
 * plugin if that fails. It then creates the economy hook, caches the balances of players already
 * online, and registers the commands and the join listener. Every component receives the same
 * playerBalances map, so that map is the live store during play, and onDisable writes it back to
 * the YAML file or the database. setupDm must run first, because dataType and every configuration
 * object come from it.
 */
package io.github.vallaro.einconomy;

import io.github.vallaro.einconomy.commands.BalanceCommand;
import io.github.vallaro.einconomy.commands.BalanceTopCommand;
import io.github.vallaro.einconomy.commands.EinconomyCommand;
import io.github.vallaro.einconomy.commands.PayCommand;
import io.github.vallaro.einconomy.commands.SubCommand;
import io.github.vallaro.einconomy.commands.admin.AdminCommand;
import io.github.vallaro.einconomy.listeners.PlayerJoinListener;
import io.github.vallaro.einconomy.utils.Common;
import io.github.vallaro.einconomy.utils.EconomyHook;
import io.github.vallaro.einconomy.utils.VaultHook;
import io.github.vallaro.einconomy.utils.data.DataManager;
import io.github.vallaro.einconomy.utils.data.MySQLManager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public final class Einconomy extends JavaPlugin {
	/**
	 * Assigned in onEnable only after the banner is printed, so it is still null while
	 * displayBanner runs.
	 */
	private Logger logger;
    private MySQLManager sqlManager;
    private DataManager datamanager;
    private FileConfiguration eco;
    private FileConfiguration lang;
    private FileConfiguration config;
    private String dataType;
    /**
     * Built in vaultSetup immediately before the VaultHook is constructed with this plugin
     * instance.
     */
    public EconomyHook ecoHook;
    private VaultHook vaultHook;

    /**
     * Shared by reference with the commands, the join listener and EconomyHook, so a change made
     * through any of them is what onDisable persists.
     */
    private HashMap<UUID, Double> playerBalances = new HashMap<>();
    /**
     * Starts empty here and is handed to AdminCommand.
     */
    private HashMap<String, SubCommand> adminCommands = new HashMap<>();

    public void onEnable() {
        displayBanner(getServer().getConsoleSender());
        logger = getLogger();
        logger.log(Level.INFO,"Registered Logger");

        setupDm();
        logger.log(Level.INFO,"Registered Datamanager");

        // Only the word mysql, in any letter case, selects the database. On a failed setup the
        // method returns before Vault, the commands or the listeners are set up.
        if (dataType.equalsIgnoreCase("mysql")) {
            if (!setupSql()) {
                logger.log(Level.SEVERE,"Initializing self-disable!");
                Bukkit.getServer().getPluginManager().disablePlugin(this);
                return;
            }
            logger.log(Level.INFO,"Datatype: MySQL");

        } else {
            logger.log(Level.INFO,"Datatype: YAML");
        }

        vaultSetup();
        logger.log(Level.INFO,"Hooked into Vault");

        // Loads players who are already online when the plugin enables. A YAML key is the UUID
        // string, and a missing key reads as 0.0 through getDouble.
        Bukkit.getOnlinePlayers().forEach(all -> {
            if (dataType.equalsIgnoreCase("yaml")) {
                playerBalances.put(all.getUniqueId(), eco.getDouble(all.getUniqueId().toString()));
            } else {
                playerBalances.put(all.getUniqueId(), sqlManager.getMethods().getMoney(all.getUniqueId()));
            }
        });

        // All commands share this plugin's lang and config objects along with the balance map.
        registerCommands(
                new BalanceCommand(playerBalances, lang, config),
                new EinconomyCommand(getDescription(), lang, datamanager),
                new BalanceTopCommand(playerBalances, eco, lang, config, sqlManager, dataType),
                new PayCommand(playerBalances, lang, config),
                new AdminCommand(playerBalances, lang, adminCommands, datamanager)
        );
        logger.log(Level.INFO,"Registered commands");

        registerEvents(
                new PlayerJoinListener(playerBalances, eco, config, dataType, sqlManager)
        );
        logger.log(Level.INFO,"Registered listeners");

    }

    public void onDisable() {
        // Each cached balance is stored under its UUID string before the file is saved, so values
        // only in memory reach disk here.
        if (dataType.equalsIgnoreCase("yaml")) {
            playerBalances.forEach((uuid, balance) -> {
                eco.set(uuid.toString(), balance);
            });
            datamanager.saveData();
        } else {
            // Skips the write entirely when the SQL manager has no methods object available.
            if (sqlManager.getMethods() != null) {
                playerBalances.forEach((uuid, balance) -> {
                    sqlManager.getMethods().setMoney(uuid, balance);
                });
            }
        }
        logger.log(Level.INFO,"Playerdata has been saved!");

        // Stays null when the plugin disabled itself during SQL setup, because vaultSetup never
        // ran.
        if (vaultHook != null) {
            vaultHook.unhook();
            logger.log(Level.INFO,"Unhooked from Vault");
        }
    }

    /**
     * Loads all files and copies references to the data, language and config sections. dataType is
     * read from the config key dataType.
     */
    private void setupDm() {
        datamanager = new DataManager(this);
        datamanager.setup();
        eco = datamanager.getData();
        lang = datamanager.getLang();
        config = datamanager.getConfig();
        dataType = config.getString("dataType");
    }

    /**
     * Returns setup's result; false makes onEnable disable the plugin.
     */
    private boolean setupSql() {
        sqlManager = new MySQLManager(this);
        return sqlManager.setup();
    }

    private void vaultSetup() {
        ecoHook = new EconomyHook(dataType, config, eco, playerBalances, sqlManager);
        vaultHook = new VaultHook(this);
        vaultHook.hook();
    }

    // Registers commands directly in the server's command map via reflection
    private void registerCommands(Command... commands) {
        for (Command command : commands) {
            try {
                // The private commandMap field of the server implementation is read on every pass.
                // The label is passed as CommandMap's fallback prefix, so each command is also
                // reachable as label:label. A failure is logged and the loop continues with the
                // next command.
                Field commandMapField = Bukkit.getServer().getClass().getDeclaredField("commandMap");
                commandMapField.setAccessible(true);
                CommandMap commandMap = (CommandMap) commandMapField.get(Bukkit.getServer());
                commandMap.register(command.getLabel(), command);
            } catch (Exception e) {
                e.printStackTrace();
                logger.log(Level.SEVERE, "&4Could not register command: " + command.getName());
            }
        }
    }

    private void registerEvents(Listener... listeners) {
        for (Listener listener : listeners) {
            // Every listener is bound to this plugin instance.
            this.getServer().getPluginManager().registerEvents(listener, this);
        }
    }

    private void displayBanner(ConsoleCommandSender sender) {
        Common.tell(sender,"&6 ______ _");
        Common.tell(sender, "&6|  ____(_) ");
        Common.tell(sender, "&6| |__   _ _ __   ___ ___  _ __   ___  _ __ ___  _   _ ");
        Common.tell(sender, "&6|  __| | | '_ \\ / __/ _ \\| '_ \\ / _ \\| '_ ` _ \\| | | |");
        Common.tell(sender, "&6| |____| | | | | (_| (_) | | | | (_) | | | | | | |_| |");
        Common.tell(sender, "&6|______|_|_| |_|\\___\\___/|_| |_|\\___/|_| |_| |_|\\__, |");
        Common.tell(sender,"&6                                                 __/ |");
        Common.tell(sender,"&6                                                |___/ ");
        Common.tell(sender, " ");
        // Shows the plugin version from the plugin description and the server's Bukkit version.
        Common.tell(sender, "&fVersion: &6"+getDescription().getVersion()+"&f || Server Version: &6"+getServer().getBukkitVersion());
        Common.tell(sender, " ");
        Common.tell(sender, " ");
    }

    /**
     * Overrides JavaPlugin's getConfig so callers get the DataManager config; it is null until
     * setupDm has run.
     */
    public FileConfiguration getConfig() {
        return config;
    }

    public DataManager getDataManager() {
        return datamanager;
    }
    
    public MySQLManager getSQLManager() {
    	return sqlManager;
    }
}
