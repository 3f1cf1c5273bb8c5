/*
 * Handles the admin subcommand that raises an online player's balance in the shared in-memory
 * balance map by a non-negative amount, then reports the new total to the sender. Arguments arrive
 * unshifted from the admin dispatcher, so index 1 is the target name and index 2 the amount.
 */
package io.github.vallaro.einconomy.commands.admin;

import io.github.vallaro.einconomy.commands.SubCommand;
import io.github.vallaro.einconomy.utils.Common;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public final class AddMoneyCommand extends SubCommand {
	
	private HashMap<UUID, Double> playerBalances;
	private FileConfiguration lang;

	public AddMoneyCommand(HashMap<UUID, Double> playerBalances, FileConfiguration lang) {
		this.playerBalances = playerBalances;
		this.lang = lang;
	}
	
	@Override
	public void run(Player sender, String[] args) {
		if(sender.hasPermission("einconomy.admin.add")) {
			// Three arguments are needed because args[0] still holds the subcommand word, as in
			// "add Steve 50".
			if(args.length < 3) {
				Common.tell(sender, lang.getString("adminAddSyntaxError"));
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
					Common.tell(sender, lang.getString("adminAddSyntaxError"));
					return;
				}
				// Zero passes this check; only amounts below zero are refused.
				if(amount < 0) {
					Common.tell(sender, lang.getString("positiveNumber"));
					return;
				}
				// compute adds onto the stored value in place, so 120 plus 50 leaves 170, which
				// the next line reads back for the message.
				playerBalances.compute(target.getUniqueId(), (key, val) -> val + amount);
				Common.tell(sender, lang.getString("adminChangeValue").replace("{TARGET}", target.getName()).replace("{AMOUNT}", Common.formatDouble(playerBalances.get(target.getUniqueId()))));
			}
		} else {
			Common.tell(sender, lang.getString("noPermission"));
		}
	}

}
