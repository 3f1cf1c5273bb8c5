/*
 * Creates and owns the three yaml configurations of the plug-in's data folder. setup has to run
 * first, since the getters return null until it has loaded them. Only data has a save method here;
 * config and lang are read from disk and can be reloaded. A reload loads the file into the
 * existing object rather than making a new one.
 */
package io.github.vallaro.einconomy.utils.data;

import io.github.vallaro.einconomy.Einconomy;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Holds config.yml, lang.yml and data.yml of the plug-in's data folder. The data file keeps each
 * balance directly under the player's UUID string.
 */
public final class DataManager {

	private Einconomy einconomy;
	private File configFile, langFile, dataFile;
	private FileConfiguration config, lang, data;

	public DataManager(Einconomy einconomy) {
		this.einconomy = einconomy;
	}

	/**
	 * Copies config.yml and lang.yml from the jar and creates an empty data file when they are
	 * missing, then loads all three.
	 */
	public void setup() {
		// The folder must exist before saveResource and createNewFile write into it; the result is
		// ignored, because mkdirs also returns false when the folder is already there.
		einconomy.getDataFolder().mkdirs();
		configFile = new File(einconomy.getDataFolder(), "config.yml");
		langFile = new File(einconomy.getDataFolder(), "lang.yml");
		dataFile = new File(einconomy.getDataFolder(), "data.yml");
		if (!configFile.exists()) {
			// Copied from the jar only when absent, so a user's edits survive restarts.
			einconomy.saveResource("config.yml", false);
		}
		if (!langFile.exists()) {
			einconomy.saveResource("lang.yml", false);
		}
		try {
			// createNewFile does nothing when the file exists, so stored balances are kept; a new
			// file is empty and loads as an empty configuration.
			dataFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		config = YamlConfiguration.loadConfiguration(configFile);
		lang = YamlConfiguration.loadConfiguration(langFile);
		data = YamlConfiguration.loadConfiguration(dataFile);
	}

	public void saveData() {
		try {
			// Writes the whole data configuration over the file; a failure is only printed, so the
			// caller cannot tell.
			data.save(dataFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// Reloading fills the same objects, so everything that was handed them reads the new values.
	public void reloadConfig() {
		reload(config, configFile);
	}

	public void reloadLang() {
		reload(lang, langFile);
	}

	private void reload(FileConfiguration file, File source) {
		try {
			// Any exception, bad YAML included, is printed and not passed on, so a reload caller
			// cannot tell that it failed.
			file.load(source);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public FileConfiguration getConfig() {
		return config;
	}

	public FileConfiguration getLang() {
		return lang;
	}

	public FileConfiguration getData() {
		return data;
	}
}
