/*
 * Handles the admin subcommand that lowers an online player's balance in the shared balance map by
 * a non-negative amount and reports the resulting total. It follows the add subcommand step for
 * step except for its permission node, syntax message and the subtraction.
 */
package io.github.vallaro.einconomy.commands.admin;

import io.github.vallaro.einconomy.commands.SubCommand;
import io.github.vallaro.einconomy.utils.Common;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public final class RemoveMoneyCommand extends SubCommand {
	
	private HashMap<UUID, Double> playerBalances;
	private FileConfiguration lang;

	public RemoveMoneyCommand(HashMap<UUID, Double> playerBalances, FileConfiguration lang) {
		this.playerBalances = playerBalances;
		this.lang = lang;
	}
	
	@Override
	protected void run(Player sender, String[] args) {
		if(sender.hasPermission("einconomy.admin.remove")) {
			// args[0] is still the subcommand word, so "remove Steve 30" is the shortest accepted
			// form.
			if(args.length < 3) {
				Common.tell(sender, lang.getString("adminRemoveSyntaxError"));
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
					Common.tell(sender, lang.getString("adminRemoveSyntaxError"));
					return;
				}
				if(amount < 0) {
					Common.tell(sender, lang.getString("positiveNumber"));
					return;
				}
				// No lower bound is applied: a balance of 20 minus 30 stores -10, which the next
				// line reports.
				playerBalances.compute(target.getUniqueId(), (key, val) -> val - amount);
				Common.tell(sender, lang.getString("adminChangeValue").replace("{TARGET}", target.getName()).replace("{AMOUNT}", Common.formatDouble(playerBalances.get(target.getUniqueId()))));
			}
		} else {
			Common.tell(sender, lang.getString("noPermission"));
		}
	}

}
