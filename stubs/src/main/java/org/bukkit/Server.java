// Stand-in for a Bukkit server. Started in the server folder, it enables each plug-in whose plugin.yml is on
// its class path or in a jar in ./plugins, then reads lines from standard input until their end:
// "join NAME", "op NAME", "NAME: /label args" (a player types a command), or a command that the console runs.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

	private final CommandMap commandMap = new CommandMap();
	private final ConsoleCommandSender console = new ConsoleCommandSender();
	final Map<String, Player> players = new LinkedHashMap<>();

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] args = commandLine.split(" ");
		// The label is matched as typed; Bukkit lower-cases it first.
		Command command = commandMap.getCommand(args[0]);
		if (command == null) {
			sender.sendMessage("Unknown command: " + commandLine);
			return false;
		}
		// This returns execute's result, while Bukkit returns true for any known command.
		return command.execute(sender, args[0], Arrays.copyOfRange(args, 1, args.length));
	}

	private Player online(String name) {
		return Objects.requireNonNull(players.get(name), name + " is not online");
	}

	public static void main(String[] args) throws Exception {
		Server server = Bukkit.server = new Server();
		Map<URL, ClassLoader> plugins = new LinkedHashMap<>();
		for (URL description : Collections.list(ClassLoader.getSystemResources("plugin.yml"))) {
			plugins.put(description, ClassLoader.getSystemClassLoader());
		}
		File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader());
			plugins.put(loader.findResource("plugin.yml"), loader);
		}
		for (Map.Entry<URL, ClassLoader> plugin : plugins.entrySet()) {
			JavaPlugin.enable(plugin.getKey(), plugin.getValue());
		}

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			String[] words = line.split(" ", 2);
			try {
				if (words[0].equals("join")) {
					server.players.put(words[1], new Player(words[1]));
				} else if (words[0].equals("op")) {
					server.online(words[1]).setOp(true);
				} else if (line.matches("\\S+: /.*")) {
					words = line.split(": /", 2);
					server.dispatchCommand(server.online(words[0]), words[1]);
				} else {
					server.dispatchCommand(server.console, line);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
