/*
 * Handles the /comfile admin command. With no arguments it reports the running version. With "load
 * <name>" it builds a CommandGen for that command file and passes it to CommandRegister, so a
 * command file added after startup can be loaded. Console and player senders take parallel
 * branches that differ in message colors, and only players are checked against the comfile.admin
 * permission.
 */
package com.bradelia.comfile;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.defaults.BukkitCommand;
import org.bukkit.entity.Player;

public class ComFileCommand extends BukkitCommand {

	public Main plugin;
	String pre = Main.prefix;

	public ComFileCommand(String name) {
		super(name);
		this.description = "ComFile Internal Commands";
		this.usageMessage = "/comfile";
		this.setPermission("comfile.admin");
		this.setName(name);
	}

	@Override
	public boolean execute(CommandSender sender, String commandlabel, String[] args) {
		// Computed once and shared by both branches; e.g. "load foo" gives true and "reload foo"
		// gives false.
		boolean isLoad = args.length > 0 && args[0].equalsIgnoreCase("load");

		if (!(sender instanceof Player)) {
			ConsoleCommandSender con = Bukkit.getServer().getConsoleSender();

			if (args.length == 0) {
				con.sendMessage(pre + ChatColor.YELLOW + "Running version 1.2");
			} else if (args.length == 2 && isLoad) {

				String commandName = args[1];
				// The path is relative to the server's working directory, so "load warp" looks for
				// plugins/ComFile/commands/warp.yml.
				File file = new File("plugins" + File.separator + "ComFile" + File.separator + "commands" + File.separator + commandName
						+ ".yml");

				if (!file.exists()) {
					con.sendMessage(pre + ChatColor.GOLD + commandName + ChatColor.GOLD + ".yml " + ChatColor.YELLOW
							+ "does not exist!");
				} else {
					if (isLoad) {
						CommandGen cmd = new CommandGen(commandName);

						new CommandRegister(commandName, cmd);

						con.sendMessage(pre + ChatColor.GOLD + commandName + ChatColor.YELLOW + " Command Loaded Successfully");

					}
				}
			} else {
				con.sendMessage(pre + ChatColor.YELLOW + "Invalid usage");
			}
		} else {

			Player player = (Player) sender;
			// getPermission() returns the comfile.admin node set in the constructor; the console
			// branch above skips this check.
			if (player.hasPermission(getPermission())) {

				if (args.length == 0) {
					player.sendMessage(pre + ChatColor.RED + "Running version 1.2");

				} else if (args.length == 2 && isLoad) {
					String commandName = args[1];
					File file = new File("plugins" + File.separator + "ComFile" + File.separator + "commands" + File.separator
							+ commandName + ".yml");
					if (!file.exists()) {

						player.sendMessage(pre + ChatColor.GREEN + commandName + ChatColor.RED + ".yml does not exist!");
					} else {
						if (isLoad) {
							CommandGen cmd = new CommandGen(commandName);

							new CommandRegister(commandName, cmd);

							player.sendMessage(pre + ChatColor.GREEN + commandName + ChatColor.RED + " Command Loaded Successfully");

						}
					}
				} else {
					player.sendMessage(pre + ChatColor.RED + "Invalid usage");
				}
			} else {

				player.sendMessage(ChatColor.RED + "You dont have permission");

			}
		}
		// Returns false on every path, after any message has been sent.
		return false;
	}
}
