/*
 * Plugin entry point. On enable it writes the default config, registers itself as an event
 * listener, builds a CommandGen for every file in its commands folder, then registers /comfile
 * directly in the server's command map. The folder and its file list are captured as fields when
 * the plugin object is constructed, before onEnable runs.
 */
package com.bradelia.comfile;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandMap;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

	public static String prefix = ChatColor.RED + "[" + ChatColor.GOLD + ChatColor.BOLD + "ComFile" + ChatColor.RESET + ChatColor.RED + "] ";

	@Override
	public void onEnable() {
		getConfig().options().copyDefaults();
		saveDefaultConfig();
		Bukkit.getPluginManager().registerEvents(this, this);
		LoadCommands();
		PluginCommand();
	}

	File commandFolder = new File(this.getDataFolder() + File.separator + "commands");
	/**
	 * Listed once at construction; on a first run the folder does not exist, so this is null, but
	 * the branch that reads it is then skipped.
	 */
	String[] commands = this.commandFolder.list();
	ConsoleCommandSender con = this.getServer().getConsoleSender();

	private void LoadCommands() {

		if (!commandFolder.exists()) {

			con.sendMessage(prefix + ChatColor.YELLOW
					+ "Enabling for the first time. Creating commands folder. Read the config for instructions.");
			commandFolder.mkdirs();
		} else {
			try {
				RegisterCommands();
			} catch (IOException e) {

				e.printStackTrace();
			}

			// Counts every entry in the folder, whatever its extension.
			int count = commands.length;
			con.sendMessage(prefix + ChatColor.GOLD + "Enabled... " + ChatColor.YELLOW + count + ChatColor.GOLD + " commands loaded.");
		}

	}

	public void RegisterCommands() throws IOException {

		for (String fileName : commands) {

			// E.g. "warp.yml" becomes "warp"; replace removes every ".yml" in the name.
			String name = fileName.replace(".yml", "");
			CommandGen cmd = new CommandGen(name);
			new CommandRegister(name, cmd);
		}
	}

	public void PluginCommand() {

		try {
			// Reads the server's commandMap field by reflection; any failure is only printed,
			// leaving /comfile unregistered.
			final Field field = Bukkit.getServer().getClass().getDeclaredField("commandMap");
			field.setAccessible(true);
			final CommandMap commandMap = (CommandMap) field.get(Bukkit.getServer());
			ComFileCommand comFileCommand = new ComFileCommand("comfile");

			commandMap.register("comfile", comFileCommand);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
