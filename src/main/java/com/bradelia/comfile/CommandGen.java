/*
 * Turns one YAML file in plugins/ComFile/commands into a runnable command named after the file.
 * Field initializers load the file and record which action keys it contains. At run time, execute
 * reads the lists under those keys, translates & color codes and fills %player% and %target%
 * before sending each line as a message or dispatching it as a command. Console callers get no
 * permission or cooldown checks. Player callers must pass the optional Permission node and a
 * per-player cooldown, which is stamped only after the actions run, and zero or one argument is
 * accepted, the single argument naming an online target.
 */
package com.bradelia.comfile;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.defaults.BukkitCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class CommandGen extends BukkitCommand {

	public Main plugin;
	/**
	 * Field initializers run after super(name) returns, so getName() already yields the
	 * constructor's name; e.g. "heal" reads plugins/ComFile/commands/heal.yml relative to the
	 * working directory.
	 */
	public File actions = new File("plugins" + File.separator + "ComFile" + File.separator + "commands"
			+ File.separator + getName() + ".yml");
	/**
	 * Loaded once when the object is built, so later edits to the file are seen only by a new
	 * CommandGen.
	 */
	public YamlConfiguration config = YamlConfiguration.loadConfiguration(actions);
	/**
	 * Maps each player to the epoch-millisecond time at which their cooldown ends; entries are
	 * written after a successful run and never removed here.
	 */
	public HashMap<Player, Long> cooldown = new HashMap<Player, Long>();
	String pre = Main.prefix;

	/**
	 * These flags are fixed at construction and gate each action block in execute; they are set
	 * before the constructor body runs, which relies on hasPermission.
	 */
	public boolean hasPlayerMessage = config.contains("playerMessage");
	public boolean hasAsPlayer = config.contains("asPlayer");
	public boolean hasAsConsole = config.contains("asConsole");
	public boolean hasPermMessage = config.contains("permMessage");
	public boolean hasAllMessage = config.contains("allMessage");
	public boolean hasTargetMessage = config.contains("targetMessage");
	public boolean hasAsTarget = config.contains("asTarget");
	public boolean hasPermission = config.contains("Permission");
	public boolean hasCooldown = config.contains("Cooldown");

	public CommandGen(String name) {
		super(name);
		this.description = "A Custom Command";
		this.usageMessage = "Use /" + getName();

		// Puts the node on the command object itself; execute checks the same node again for
		// players.
		if (hasPermission) {
			this.setPermission(config.getString("Permission"));
		}

		if (config.contains("Aliases")) {

			this.setAliases(config.getStringList("Aliases"));
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean execute(CommandSender sender, String commandlabel, String[] args) {

		if (!(sender instanceof Player)) {
			ConsoleCommandSender con = Bukkit.getServer().getConsoleSender();

			if (args.length == 0) {
				if (hasPlayerMessage) {
					con.sendMessage(pre + ChatColor.YELLOW + "playerMessage not sent because the console is not a player!");
				}

				if (hasAsPlayer) {
					con.sendMessage(pre + ChatColor.YELLOW + "asPlayer not run because the console is not a player!");

				}

				// With no arguments the console has neither a player nor a target, so lines are
				// dispatched with no placeholder replacement.
				if (hasAsConsole) {
					List<String> lines = config.getStringList("asConsole");
					for (String line : lines) {
						line = ChatColor.translateAlternateColorCodes('&', line);
						Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), line);
					}
				}

				if (hasPermMessage) {

					// Each online player holding permMessage.Permission receives every line of
					// permMessage.Message.
					for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {

						if (onlinePlayer.hasPermission(config.getString("permMessage.Permission"))) {

							List<String> lines = config.getStringList("permMessage.Message");
							for (String line : lines) {
								line = ChatColor.translateAlternateColorCodes('&', line);

								onlinePlayer.sendMessage(line);
							}
						}
					}
				}
				if (hasAllMessage) {

					// The list is read again for each online player, and every player gets all
					// lines.
					for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {

						List<String> lines = config.getStringList("allMessage");
						for (String line : lines) {
							line = ChatColor.translateAlternateColorCodes('&', line);
							onlinePlayer.sendMessage(line);
						}
					}

				}
				if (hasTargetMessage || hasAsTarget) {
					con.sendMessage(pre + ChatColor.YELLOW + "Target actions not sent because you did not specify a player.");
				}
			}

			// Not an else-if: the cases 0, 1 and more than 1 argument are tested separately, and
			// only one can match.
			if (args.length == 1) {
				// Exact name match; an offline name is logged to standard output and ends the call
				// with false before any action.
				Player target = Bukkit.getPlayerExact(args[0]);

				if (target == null) {
					System.out.println("[ComFile] " + args[0] + " is not online!");
					return false;
				}

				if (hasPlayerMessage) {
					con.sendMessage(pre + ChatColor.YELLOW + "playerMessage not sent because the console is not a player!");
				}

				if (hasAsPlayer) {
					con.sendMessage(pre + ChatColor.YELLOW + "asPlayer not run because the console is not a player!");

				}

				if (hasAsConsole) {
					List<String> lines = config.getStringList("asConsole");
					for (String line : lines) {
						line = ChatColor.translateAlternateColorCodes('&', line);
						// Color codes are translated before the name is inserted, so an & inside a
						// player name is left as it is.
						line = line.replace("%target%", target.getName());
						Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), line);
					}
				}

				if (hasTargetMessage) {

					List<String> lines = config.getStringList("targetMessage");
					for (String line : lines) {
						line = ChatColor.translateAlternateColorCodes('&', line);
						line = line.replace("%target%", target.getName());
						target.sendMessage(line);
					}
				}

				if (hasAsTarget) {
					List<String> lines = config.getStringList("asTarget");
					for (String line : lines) {
						line = ChatColor.translateAlternateColorCodes('&', line);
						line = line.replace("%target%", target.getName());
						// Runs the line as the target player, so the target's own permissions
						// decide whether it succeeds.
						Bukkit.getServer().dispatchCommand(target, line);
					}
				}

				if (hasPermMessage) {

					for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {

						if (onlinePlayer.hasPermission(config.getString("permMessage.Permission"))) {

							List<String> lines = config.getStringList("permMessage.Message");
							for (String line : lines) {
								line = ChatColor.translateAlternateColorCodes('&', line);
								line = line.replace("%target%", target.getName());
								onlinePlayer.sendMessage(line);
							}
						}
					}
				}
				if (hasAllMessage) {
					for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {

						List<String> lines = config.getStringList("allMessage");
						for (String line : lines) {
							line = ChatColor.translateAlternateColorCodes('&', line);
							line = line.replace("%target%", target.getName());
							onlinePlayer.sendMessage(line);
						}
					}

				}
			}
			if (args.length > 1) {
				con.sendMessage(pre + ChatColor.YELLOW + "Too many arguements.");
			}
		} else {
			final Player player = (Player) sender;

			// Without a Permission key in the file, every player passes this gate.
			if (hasPermission && !player.hasPermission(config.getString("Permission"))) {
				player.sendMessage(ChatColor.RED + "You dont have permission.");

			} else {

				// Remaining time is in whole seconds by integer division: an expiry 4500 ms away
				// gives 4 and blocks, while 800 ms away gives 0 and counts as expired. Operators
				// pass this test but get no wait message.
				if (hasCooldown && cooldown.containsKey(player)
						&& ((cooldown.get(player) - System.currentTimeMillis()) / 1000 > 0)) {
					if (!player.isOp()) {
						final long secondsLeft = (cooldown.get(player) - System.currentTimeMillis()) / 1000;
						player.sendMessage(ChatColor.RED + "You must wait " + ChatColor.DARK_RED + secondsLeft + ChatColor.RED + " seconds.");
					}
				}
				// Runs when no cooldown applies, it has expired, or the player is an operator
				if ((!hasCooldown || (!cooldown.containsKey(player))
						|| ((cooldown.get(player) - System.currentTimeMillis()) / 1000 <= 0)) || player.isOp()) {
					// A no-argument player run replaces only %player%, and target actions just
					// prompt for a target.
					if (args.length == 0) {
						if (hasPlayerMessage) {

							List<String> lines = config.getStringList("playerMessage");
							for (String line : lines) {
								line = ChatColor.translateAlternateColorCodes('&', line);
								line = line.replace("%player%", player.getName());
								player.sendMessage(line);
							}
						}

						if (hasAsConsole) {
							List<String> lines = config.getStringList("asConsole");
							for (String line : lines) {
								line = ChatColor.translateAlternateColorCodes('&', line);
								line = line.replace("%player%", player.getName());
								Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), line);
							}
						}

						if (hasAsPlayer) {
							List<String> lines = config.getStringList("asPlayer");
							for (String line : lines) {
								line = ChatColor.translateAlternateColorCodes('&', line);
								line = line.replace("%player%", player.getName());
								Bukkit.getServer().dispatchCommand(player, line);
							}
						}

						if (hasPermMessage) {

							for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {

								if (onlinePlayer.hasPermission(config.getString("permMessage.Permission"))) {

									List<String> lines = config.getStringList("permMessage.Message");
									for (String line : lines) {
										line = ChatColor.translateAlternateColorCodes('&', line);
										line = line.replace("%player%", player.getName());
										onlinePlayer.sendMessage(line);
									}
								}
							}
						}
						// The prompt sits among the actions, so the actions before and after it
						// still run when a target is needed but absent.
						if (hasTargetMessage || hasAsTarget) {
							player.sendMessage(ChatColor.RED + "Choose a target Player.");
						}
						if (hasAllMessage) {
							for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {

								List<String> lines = config.getStringList("allMessage");
								for (String line : lines) {
									line = ChatColor.translateAlternateColorCodes('&', line);
									line = line.replace("%player%", player.getName());
									onlinePlayer.sendMessage(line);
								}
							}

						}
						// Stamps the expiry after all actions; e.g. Cooldown 30 at time T stores T
						// + 30000. Operators are stamped too, though they bypass the check.
						if (hasCooldown) {
							cooldown.put(player, System.currentTimeMillis() + (config.getInt("Cooldown")) * 1000);
						}
					}

					if (args.length == 1) {
						// With an offline target no action runs and no cooldown is set.
						Player target = Bukkit.getPlayerExact(args[0]);

						if (target == null) {
							player.sendMessage(ChatColor.RED + args[0] + ChatColor.DARK_RED + " is not online!");
						} else {
							if (hasTargetMessage) {
								List<String> lines = config.getStringList("targetMessage");
								for (String line : lines) {
									line = ChatColor.translateAlternateColorCodes('&', line);
									// %player% becomes the sender's name and %target% the named
									// player's name, in every line of this mode.
									line = line.replace("%player%", player.getName()).replace("%target%", target.getName());
									target.sendMessage(line);
								}
							}

							if (hasAsTarget) {
								List<String> lines = config.getStringList("asTarget");
								for (String line : lines) {
									line = ChatColor.translateAlternateColorCodes('&', line);
									line = line.replace("%player%", player.getName()).replace("%target%", target.getName());
									// The asTarget lines run here, before the sender's own
									// messages and commands below.
									Bukkit.getServer().dispatchCommand(target, line);
								}
							}

							if (hasPlayerMessage) {

								List<String> lines = config.getStringList("playerMessage");
								for (String line : lines) {
									line = ChatColor.translateAlternateColorCodes('&', line);
									line = line.replace("%player%", player.getName()).replace("%target%", target.getName());
									player.sendMessage(line);
								}
							}

							if (hasAsConsole) {
								List<String> lines = config.getStringList("asConsole");
								for (String line : lines) {
									line = ChatColor.translateAlternateColorCodes('&', line);
									line = line.replace("%player%", player.getName()).replace("%target%", target.getName());
									Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), line);
								}
							}

							if (hasAsPlayer) {
								List<String> lines = config.getStringList("asPlayer");
								for (String line : lines) {
									line = ChatColor.translateAlternateColorCodes('&', line);
									line = line.replace("%player%", player.getName()).replace("%target%", target.getName());
									Bukkit.getServer().dispatchCommand(player, line);
								}
							}

							if (hasPermMessage) {

								for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {

									if (onlinePlayer.hasPermission(config.getString("permMessage.Permission"))) {

										List<String> lines = config.getStringList("permMessage.Message");
										for (String line : lines) {
											line = ChatColor.translateAlternateColorCodes('&', line);
											line = line.replace("%player%", player.getName()).replace("%target%", target.getName());
											onlinePlayer.sendMessage(line);
										}
									}
								}
							}
							if (hasAllMessage) {
								for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {

									List<String> lines = config.getStringList("allMessage");
									for (String line : lines) {
										line = ChatColor.translateAlternateColorCodes('&', line);
										line = line.replace("%player%", player.getName()).replace("%target%", target.getName());
										onlinePlayer.sendMessage(line);
									}
								}

							}
							// In target mode, only a run with an online target sets the cooldown.
							if (hasCooldown) {
								cooldown.put(player, System.currentTimeMillis() + (config.getInt("Cooldown")) * 1000);
							}

						}

					}
					// More than one argument runs no actions and sets no cooldown, and this is
					// reached only after the permission and cooldown gates pass.
					if (args.length > 1) {
						player.sendMessage(ChatColor.RED + "Improper Usage.");
					}
				}
			}
		}
		// Returns false on every path that reaches the end.
		return false;
	}
}
