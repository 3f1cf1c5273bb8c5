/*
 * Handles /einconomy. With no arguments it prints the plugin version. With reloadconfig it reloads
 * the config and the language file through the shared DataManager and confirms. Any other first
 * argument gets the syntax error message. Tab completion offers reloadconfig for the first
 * argument.
 */
package io.github.vallaro.einconomy.commands;

import io.github.vallaro.einconomy.utils.Common;
import io.github.vallaro.einconomy.utils.data.DataManager;

import java.util.Arrays;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;

public class EinconomyCommand extends PlayerCommand {
    private FileConfiguration lang;
    private PluginDescriptionFile desc;
    private DataManager datamanager;

    public EinconomyCommand(PluginDescriptionFile desc, FileConfiguration lang, DataManager datamanager) {
    	super("einconomy");
        this.lang = lang;
        this.desc = desc;
        this.datamanager = datamanager;
    }

    @Override
    public void run(Player sender, String[] args) {
        // Only args[0] is examined, so any extra arguments after it are ignored.
        switch (args.length) {
            case 0:
                Common.tell(sender, "&6E&finconomy &8| &fv&6"+desc.getVersion());
                break;
            default:
                if (args[0].equalsIgnoreCase("reloadconfig")) {
                    // The config is reloaded before the language file, and then the confirmation
                    // is read from lang.
                    datamanager.reloadConfig();
                    datamanager.reloadLang();
                    Common.tell(sender, lang.getString("configReloaded"));
                } else {
                    Common.tell(sender, lang.getString("einconomySyntaxError"));
                }
                break;
        }
    }
    
    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) throws IllegalArgumentException {
    	// The single suggestion is returned whatever partial text has been typed.
    	if (args.length == 1) {
    		return Arrays.asList("reloadconfig");
    	}
    	return null;
    }
}
