// Stand-in for Bukkit's Bukkit: reaches the one stand-in server of this process.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {

	static Server server;

	public static Server getServer() {
		return server;
	}

	/**
	 * This gives a new manager on each call, while Bukkit returns the server's single one.
	 */
	public static PluginManager getPluginManager() {
		return new PluginManager();
	}

	public static Collection<Player> getOnlinePlayers() {
		return server.players.values();
	}

	public static Player getPlayerExact(String name) {
		return server.players.get(name);
	}
}
