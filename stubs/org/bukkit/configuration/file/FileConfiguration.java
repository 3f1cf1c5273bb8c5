// Stand-in of the Bukkit server API for building and running the plug-in here; a real server supplies the real one.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** Values under dotted paths: "mysql.host" is the key host of the section mysql. */
public abstract class FileConfiguration {
	protected Map<String, Object> map = new LinkedHashMap<>();

	public Object get(String path) {
		Object node = map;
		for (String key : path.split("\\.")) {
			if (!(node instanceof Map)) {
				return null;
			}
			node = ((Map<?, ?>) node).get(key);
		}
		// A section returns as a Map, not a ConfigurationSection.
		return node;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		Map<String, Object> node = map;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			node = (Map<String, Object>) node.computeIfAbsent(keys[i], key -> new LinkedHashMap<String, Object>());
		}
		// A null value stays; Bukkit removes the path.
		node.put(keys[keys.length - 1], value);
	}

	/** The top-level keys; the plug-in asks for no deeper listing. */
	public Set<String> getKeys(boolean deep) {
		// deep is ignored; Bukkit lists nested paths too for true.
		return new LinkedHashSet<>(map.keySet());
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		return get(path) instanceof Number number ? number.intValue() : 0;
	}

	public double getDouble(String path) {
		return get(path) instanceof Number number ? number.doubleValue() : 0;
	}

	/** Replaces every value with those of the file. */
	public void load(File file) throws IOException {
		loadFromString(Files.readString(file.toPath()));
	}

	public void save(File file) throws IOException {
		Files.writeString(file.toPath(), saveToString());
	}

	public abstract void loadFromString(String contents);

	public abstract String saveToString();
}
