/*
 * Handles the admin subcommand that replaces an online player's balance in the shared map with a
 * given non-negative amount and echoes the stored value back to the sender. The target name and
 * amount come from indices 1 and 2 because the dispatcher passes the subcommand word along at
 * index 0.
 */
package io.github.vallaro.einconomy.commands.admin;

import io.github.vallaro.einconomy.commands.SubCommand;
import io.github.vallaro.einconomy.utils.Common;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public final class SetMoneyCommand extends SubCommand {
	
	private HashMap<UUID, Double> playerBalances;
	private FileConfiguration lang;

	public SetMoneyCommand(HashMap<UUID, Double> playerBalances, FileConfiguration lang) {
		this.playerBalances = playerBalances;
		this.lang = lang;
	}

	@Override
	protected void run(Player sender, String[] args) {
		if(sender.hasPermission("einconomy.admin.set")) {
			if(args.length < 3) {
				Common.tell(sender, lang.getString("adminSetSyntaxError"));
			} else {
				Player target = Bukkit.getPlayer(args[1]);
				if(target == null) {
					Common.tell(sender, lang.getString("playerNotFound").replace("{TARGET}", args[1]));
					return;
				}
				double amount;
				try {
					amount = Double.valueOf(args[2]);
				} catch (NumberFormatException e) {
					Common.tell(sender, lang.getString("adminSetSyntaxError"));
					return;
				}
				// Zero is accepted, so "set Steve 0" empties a balance.
				if(amount < 0) {
					Common.tell(sender, lang.getString("positiveNumber"));
					return;
				}
				// put overwrites any earlier value and also creates an entry for a player not yet
				// in the map.
				playerBalances.put(target.getUniqueId(), amount);
				Common.tell(sender, lang.getString("adminChangeValue").replace("{TARGET}", target.getName()).replace("{AMOUNT}", Common.formatDouble(playerBalances.get(target.getUniqueId()))));
			}
		} else {
			Common.tell(sender, lang.getString("noPermission"));
		}
	}

}
