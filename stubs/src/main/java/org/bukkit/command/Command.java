// Stand-in for Bukkit's Command.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public abstract class Command {

	private String name;
	private String permission;
	private List<String> aliases = new ArrayList<>();
	protected String description;
	protected String usageMessage;

	/**
	 * Leaves description and usageMessage null, whereas Bukkit's constructor sets them to an empty
	 * string and to "/" followed by the name.
	 */
	protected Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Always renames and returns nothing; Bukkit's setName returns a boolean and refuses the
	 * change once the command is registered.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public String getPermission() {
		return permission;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}

	public List<String> getAliases() {
		return aliases;
	}

	public void setAliases(List<String> aliases) {
		this.aliases = aliases;
	}

	public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);
}
