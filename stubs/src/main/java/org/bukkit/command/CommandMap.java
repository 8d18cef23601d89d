// Stand-in for Bukkit's CommandMap: the commands a server knows, by label and alias.
package org.bukkit.command;

import java.util.HashMap;
import java.util.Map;

public class CommandMap {

	private final Map<String, Command> knownCommands = new HashMap<>();

	/**
	 * fallbackPrefix is ignored; Bukkit also maps each label as fallbackPrefix:label.
	 */
	public boolean register(String fallbackPrefix, Command command) {
		knownCommands.put(command.getName(), command);
		for (String alias : command.getAliases()) {
			knownCommands.put(alias, command);
		}
		return true;
	}

	public Command getCommand(String label) {
		return knownCommands.get(label);
	}
}
