// Stand-in for Bukkit's PluginManager. The stand-in server fires no events, so a listener is not kept.
package org.bukkit.plugin;

import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	public void registerEvents(Listener listener, JavaPlugin plugin) {
	}
}
