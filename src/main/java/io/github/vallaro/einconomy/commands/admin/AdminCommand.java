/*
 * Registers the money subcommands under the "ecad" command and routes each call to the subcommand
 * named by its first argument, after checking the broad admin permission. The constructor fills
 * the caller-supplied map, so the caller's map ends up holding set, add and remove, and all three
 * share one balance map and language file. Tab completion offers those three words for the first
 * argument only.
 */
package io.github.vallaro.einconomy.commands.admin;

import io.github.vallaro.einconomy.commands.PlayerCommand;
import io.github.vallaro.einconomy.commands.SubCommand;
import io.github.vallaro.einconomy.utils.Common;
import io.github.vallaro.einconomy.utils.data.DataManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public final class AdminCommand extends PlayerCommand {

	private FileConfiguration lang;
	private HashMap<String, SubCommand> adminCommands;
	
	public AdminCommand(HashMap<UUID, Double> playerBalances, FileConfiguration lang, HashMap<String, SubCommand> adminCommands, DataManager datamanager ) {
		super("ecad");
		
		this.lang = lang;
		this.adminCommands = adminCommands;
		
		// Keys are lowercase because run lowercases the typed word before the lookup, so "ADD" and
		// "add" reach the same entry.
		adminCommands.put("set", new SetMoneyCommand(playerBalances, lang));
		adminCommands.put("add", new AddMoneyCommand(playerBalances, lang));
		adminCommands.put("remove", new RemoveMoneyCommand(playerBalances, lang));
	}
	
	@Override
	public void run(Player sender, String[] args) {
		if(sender.hasPermission("einconomy.admin")) {
			if(args.length == 0) {
				Common.tell(sender, lang.getString("adminSyntaxError"));
			} else if(adminCommands.containsKey(args[0].toLowerCase())){
				SubCommand subCommand = adminCommands.get(args[0].toLowerCase());
				// The full argument array is passed on, so subcommands read the target and amount
				// from index 1 and 2.
				subCommand.execute(sender, args);
			} else {
				Common.tell(sender, lang.getString("adminSyntaxError"));
			}
		} else {
			Common.tell(sender, lang.getString("noPermission"));
		}
		
    }

	@Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) throws IllegalArgumentException {

        if (args.length == 1) {

            List<String> fullList = Arrays.asList("set", "add" , "remove");
            List<String> list = new ArrayList<>();

            if (args[0].equals("")) {
                return fullList;
            }

            for (String entry : fullList) {
                // Matching here is case-sensitive, unlike the lowercased dispatch in run, so a
                // typed "A" completes nothing.
                if (entry.startsWith(args[0]))
                    list.add(entry);
            }            
            return list;
        }        
        return null;
    }
}
