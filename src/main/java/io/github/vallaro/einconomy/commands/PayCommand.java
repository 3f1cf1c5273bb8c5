/*
 * Handles /pay <player> <amount> as a transfer between two online players inside the shared
 * balance map. The checks run in this order: permission, argument count, numeric parse,
 * non-negative amount, target online, target not the sender, sufficient funds. Each failure sends
 * its own language message and stops, so no balance changes unless every check passes.
 */
package io.github.vallaro.einconomy.commands;

import io.github.vallaro.einconomy.utils.Common;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public final class PayCommand extends PlayerCommand {
	private HashMap<UUID, Double> playerBalances;
	private FileConfiguration lang, config;
	
	public PayCommand(HashMap<UUID, Double> playerBalances, FileConfiguration lang, FileConfiguration config) {
		super("pay");
		this.playerBalances = playerBalances;
		this.lang = lang;
		this.config = config;
	}
	
	@Override
	protected void run(Player sender, String[] args) {
		if (sender.hasPermission("einconomy.pay")) {
			if (args.length < 2) {
				Common.tell(sender, lang.getString("paySyntax"));
			} else {
				Player target = Bukkit.getPlayer(args[0]);
				double amount;
				try {
					// Anything Double.valueOf accepts is allowed, for example 1e3 becomes 1000.0.
					amount = Double.valueOf(args[1]);
				} catch (NumberFormatException e) {
					Common.tell(sender, lang.getString("paySyntax"));
					return;
				}
				UUID uuid = sender.getUniqueId();
				// Only negatives are rejected, so an amount of zero passes.
				if (amount < 0) {
					Common.tell(sender, lang.getString("positiveNumber"));
					return;
				}
				if (target == null) {
					Common.tell(sender, lang.getString("playerNotFound").replace("{TARGET}", args[0]));
					return;
				}
				// Compares object references rather than UUIDs.
				if (target == sender) {
					Common.tell(sender, lang.getString("cantPaySelf"));
					return;
				}
				// For example, a balance of 50 paying 20 leaves the sender 30 and adds 20 to the
				// target. Paying exactly 50 is allowed because the test is >=.
				if (playerBalances.get(uuid) >= amount) {
                    playerBalances.compute(uuid, (selfId, oldAmount) -> oldAmount - amount);
                    playerBalances.compute(target.getUniqueId(), (targetId, oldAmount) -> oldAmount + amount);
                    // The amount is joined as a raw double, so paying 20 shows as 20.0 rather than
                    // going through formatDouble.
                    Common.tell(sender, lang.getString("havePaid").replace("{AMOUNT}", config.getString("symbol") + amount).replace("{TARGET}", target.getDisplayName()));
                } else {
                    Common.tell(sender, lang.getString("payNoMoney"));
                }
			}	
		} else {
			Common.tell(sender, lang.getString("noPermission"));
		}
	}
}
