/*
 * Holds a YAML file from the plugin's data folder in memory: the constructor creates and loads it,
 * callers edit the result of getConfigFile, and save writes it back.
 */
package sytevo.nexlock;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class AbstractFile {

	private File file;
	private FileConfiguration configFile;

	public AbstractFile(NexLock plugin, String fileName) {
		file = new File(plugin.getDataFolder(), fileName);
		if(!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				// A failed create is only printed, and loading then gives an empty configuration.
				e.printStackTrace();
			}
		}
		configFile = YamlConfiguration.loadConfiguration(file);
	}

	public FileConfiguration getConfigFile() {
		return configFile;
	}

	public void save() {
		try {
			configFile.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
