// Stand-in for Bukkit's ChatColor: the colours ComFile uses.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
	RED('c'), GOLD('6'), BOLD('l'), RESET('r'), YELLOW('e'), DARK_RED('4'), GREEN('a');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}

	/**
	 * Bukkit also lowercases the code letter that follows the section sign, but this stub keeps
	 * its case, so &A becomes §A.
	 */
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		return textToTranslate.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9a-fk-orA-FK-OR])", "\u00A7");
	}
}
