// Stand-in for Bukkit's JavaPlugin. Its data folder is plugins/NAME, set before the plug-in's own fields are.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {

	private static File nextDataFolder;
	/**
	 * Read once at construction, so enable must set nextDataFolder before calling the constructor;
	 * a plug-in built any other way gets the last folder set, or null.
	 */
	private final File dataFolder = nextDataFolder;
	private YamlConfiguration config;

	/** Makes the main class that the plugin.yml at description names, from loader, and enables it. */
	public static void enable(URL description, ClassLoader loader) throws Exception {
		Map<String, Object> plugin;
		try (InputStream in = description.openStream()) {
			plugin = new Yaml().load(in);
		}
		// Only name and main are read from plugin.yml, and onEnable runs straight after
		// construction, whereas Bukkit first calls onLoad and registers the commands that
		// plugin.yml lists.
		nextDataFolder = new File("plugins", (String) plugin.get("name"));
		((JavaPlugin) loader.loadClass((String) plugin.get("main")).getDeclaredConstructor().newInstance()).onEnable();
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	/**
	 * Unlike Bukkit, no defaults are attached from the config.yml packed with the plug-in, so a
	 * key missing from the file on disk reads as null or 0.
	 */
	public YamlConfiguration getConfig() {
		if (config == null) {
			config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		}
		return config;
	}

	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (!file.exists()) {
			dataFolder.mkdirs();
			try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
				Files.copy(in, file.toPath());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void onEnable() {
	}
}
