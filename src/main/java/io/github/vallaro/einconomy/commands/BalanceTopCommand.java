/*
 * Builds the balance leaderboard. Stored balances come from the YAML data keys or the database
 * getAll, and are merged with the live cache, where cache values win because put overwrites. The
 * result is sorted descending with Common.sortMapDescending and the first baltopShown entries are
 * printed between a header and a footer from the language file.
 */
package io.github.vallaro.einconomy.commands;

import io.github.vallaro.einconomy.utils.Common;
import io.github.vallaro.einconomy.utils.data.MySQLManager;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class BalanceTopCommand extends PlayerCommand {
    private HashMap<UUID, Double> playerBalances;
    private MySQLManager sqlManager;
    private FileConfiguration lang, config, eco;
    private String dataType;
    private DecimalFormat df;
    
    public BalanceTopCommand(HashMap<UUID, Double> playerBalances, FileConfiguration eco, FileConfiguration lang, FileConfiguration config, MySQLManager sql, String dataType) {
    	super("balancetop");
        setAliases(Arrays.asList("baltop", "moneytop"));
        this.playerBalances = playerBalances;
        this.lang = lang;
        this.config = config;
        this.eco = eco;
        this.sqlManager = sql;
        this.dataType = dataType;

        df = new DecimalFormat("#");
        df.setMaximumFractionDigits(2);
    }

    @Override
    public void run(Player sender, String[] args) {
        if (sender.hasPermission("einconomy.baltop")) {
        	//If YAML used instead of MySQL
            if (dataType.equalsIgnoreCase("yaml")) {
                HashMap<UUID, Double> unsortedBalances = new HashMap<>();
                //Getting playerdata from the data file
                //Then putting players into unsortedBalances with their balances from last save
                for (String key : eco.getKeys(false)) {
                    // Every top-level key of the data file must be a UUID string, or
                    // UUID.fromString throws.
                    unsortedBalances.put(UUID.fromString(key), eco.getDouble(key));
                }

                //First inserting current session data into unsortedBalances in order to sort it
                //Second sorting the newly merged hashmap into a descending order
                //Third showing the top balances to the sender
                showHashMap(sender, Common.sortMapDescending(insertExisting(unsortedBalances)));
            } else {
                //When session data (PlayerBalances hashmap) has been merged with database getAll()
                //It has to be sorted into descending order
                showHashMap(sender, Common.sortMapDescending(insertExisting(sqlManager.getMethods().getAll())));
            }
        } else {
            Common.tell(sender, lang.getString("noPermission"));
        }
    }

    //Inserting current session data into unsorted hashMap
    private HashMap<UUID, Double> insertExisting(HashMap<UUID, Double> old) {
        playerBalances.forEach((uuid, balance) -> {
            old.put(uuid, balance);
        });
        
        return old;
    }

    /**
     * Ranks follow the map's iteration order, so the order produced by the sort is what decides
     * the numbering.
     */
    private void showHashMap(CommandSender sender, HashMap<UUID, Double> map) {
        Common.tell(sender, lang.getString("balTopHeader"));
        int entryNumber = 1;
        for (Map.Entry<UUID, Double> entry : map.entrySet()) {
            UUID uuid = entry.getKey();
            String balance = Common.formatDouble(entry.getValue());
            // entryNumber starts at 1. With baltopShown=10, entries 1 to 10 print and the 11th
            // breaks the loop. A value of 0 or less prints only the header and the footer.
            if (entryNumber < config.getInt("baltopShown") + 1) {
                // The name comes from the offline player record, so players who are not online are
                // listed too.
                Common.tell(sender, lang.getString("balTopEntry").replace("{NUMBER}", String.valueOf(entryNumber)).replace("{NAME}", Bukkit.getOfflinePlayer(uuid).getName()).replace("{MONEY}", config.getString("symbol") + balance));
                entryNumber++;
            } else {
                break;
            }
        }
        Common.tell(sender, lang.getString("balTopFooter"));
    }
}
