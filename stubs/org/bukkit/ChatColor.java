// Stand-in of the Bukkit server API for building and running the plug-in here; a real server supplies the real one.
package org.bukkit;

public enum ChatColor {
	;

	/** Turns each altColorChar followed by a colour or format code into the section sign and that code. */
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		// Keeps the code's case; Bukkit lowercases it.
		return textToTranslate.replaceAll(java.util.regex.Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-orA-FK-OR])", "\u00a7$1");
	}
}
