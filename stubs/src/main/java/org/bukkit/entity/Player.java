// Stand-in for Bukkit's Player: an operator has every permission, others none.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

	private final String name;
	private boolean op;

	public Player(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean value) {
		op = value;
	}

	public boolean hasPermission(String name) {
		return op;
	}

	/**
	 * Bukkit delivers the text to the player's client; this stub instead prints it to the server's
	 * standard output, prefixed with [to NAME].
	 */
	@Override
	public void sendMessage(String message) {
		super.sendMessage("[to " + name + "] " + message);
	}
}
