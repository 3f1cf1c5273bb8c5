/*
 * Handles /balance and its aliases bal and money, reading only the shared in-memory balance map.
 * With no arguments it shows the sender's own balance. With a name, it needs the extra others
 * permission and shows that online player's balance. Messages come from the language file with
 * placeholders replaced, and amounts get the configured symbol prefixed.
 */
package io.github.vallaro.einconomy.commands;

import io.github.vallaro.einconomy.utils.Common;

import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public final class BalanceCommand extends PlayerCommand {
	private HashMap<UUID, Double> playerBalances;
	private FileConfiguration lang, config;
	
	public BalanceCommand(HashMap<UUID, Double> playerBalances, FileConfiguration lang, FileConfiguration config) {
		super("balance");
		setAliases(Arrays.asList("bal", "money"));		
		this.playerBalances = playerBalances;
		this.lang = lang;
		this.config = config;
	}
	
	@Override
	public void run(Player sender, String[] args) {
		// Both branches require einconomy.balance, and viewing another player also needs
		// einconomy.balance.others.
		if (sender.hasPermission("einconomy.balance")) {
			if (args.length == 0) {
				//Send own balance
				String balance = Common.formatDouble(playerBalances.get(sender.getUniqueId()));
                // The symbol is joined in front of the formatted number inside the {BALANCE}
                // placeholder.
                Common.tell(sender, lang.getString("ownBalance").replace("{BALANCE}", config.get("symbol") + balance));

			} else {
				//Send other players balance
				if (sender.hasPermission("einconomy.balance.others")) {
					// Only online players are found here, so the name of an offline player leads
					// to playerNotFound.
					Player target = Bukkit.getPlayer(args[0]);
					if (target != null) {
						String balance = Common.formatDouble(playerBalances.get(target.getUniqueId()));
						Common.tell(sender, lang.getString("otherBalance").replace("{TARGET}", target.getDisplayName()).replace("{BALANCE}", config.get("symbol") + balance));
					} else {
						Common.tell(sender, lang.getString("playerNotFound").replace("{TARGET}", args[0]));
					}
				} else {
					Common.tell(sender, lang.getString("noPermission"));
				}
			}
		} else {
			Common.tell(sender, lang.getString("noPermission"));
		}
	}
}
