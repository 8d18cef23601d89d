// Stand-in for Bukkit's CommandSender: what is sent to it is printed without its colour codes.
package org.bukkit.command;

public class CommandSender {

	public void sendMessage(String message) {
		System.out.println(message.replaceAll("\u00A7.", ""));
	}
}
