/*
 * Static helpers the plug-in shares for coloured chat text, money amounts and a ranking of
 * balances.
 */
package io.github.vallaro.einconomy.utils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public final class Common {

	private Common() {
	}

	// Sends the message with its & colour codes translated.
	public static void tell(CommandSender sender, String message) {
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
	}

	// Whole numbers without a fraction, anything else with at most two fraction digits.
	public static String formatDouble(double value) {
		// DecimalFormat rounds HALF_EVEN by default and uses the default locale's decimal
		// separator; e.g. 42.5 gives "42.5", 1.256 gives "1.26" and 7.0 gives "7".
		DecimalFormat df = new DecimalFormat("#");
		df.setMaximumFractionDigits(2);
		return df.format(value);
	}

	// The returned map iterates from the highest balance to the lowest.
	public static HashMap<UUID, Double> sortMapDescending(HashMap<UUID, Double> map) {
		// LinkedHashMap keeps the order in which the sorted stream puts entries; the input map is
		// left unchanged, and equal balances follow its iteration order.
		HashMap<UUID, Double> sorted = new LinkedHashMap<>();
		map.entrySet().stream()
				.sorted(Map.Entry.<UUID, Double>comparingByValue().reversed())
				.forEach(entry -> sorted.put(entry.getKey(), entry.getValue()));
		return sorted;
	}
}
