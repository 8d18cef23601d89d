// Stand-in for Bukkit's YamlConfiguration: a YAML file read with SnakeYAML, its values found by dotted paths.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {

	private Map<String, Object> values = new HashMap<>();

	/**
	 * A missing or unreadable file is silently left empty here, and malformed YAML or a top level
	 * that is not a map throws from this method, whereas Bukkit catches both cases and logs a load
	 * error.
	 */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try (Reader reader = new FileReader(file)) {
			Map<String, Object> values = new Yaml().load(reader);
			if (values != null) {
				config.values = values;
			}
		} catch (IOException e) {
			// a file that cannot be read leaves the configuration empty
		}
		return config;
	}

	private Object get(String path) {
		Object value = values;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	/**
	 * Every item becomes String.valueOf(item) here, so a null item gives "null" and a nested map
	 * gives its toString; Bukkit keeps only strings and boxed primitives and skips other items.
	 */
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		Object value = get(path);
		if (value instanceof List) {
			for (Object item : (List<?>) value) {
				list.add(String.valueOf(item));
			}
		}
		return list;
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public YamlConfiguration options() {
		return this;
	}

	/**
	 * Always false, and the flag cannot be set; in Bukkit the options object holds a copyDefaults
	 * flag that copyDefaults(true) turns on.
	 */
	public boolean copyDefaults() {
		return false;
	}
}
