/* Stand-in for the Bukkit API (stubs/): a plugin's main class, loaded from the plugin.yml in its class loader. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin implements Plugin {

	private String name;
	private File dataFolder;
	private Logger logger;
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();

	/**
	 * The stand-in server's part: creates the main class that plugin.yml names and gives it its name, its data
	 * folder under pluginsFolder, a logger that prints one line a record, and the commands with their usage.
	 */
	@SuppressWarnings("unchecked")
	public static JavaPlugin load(ClassLoader loader, File pluginsFolder) throws Exception {
		Map<String, Object> description;
		try(InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		final JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.name = (String) description.get("name");
		plugin.dataFolder = new File(pluginsFolder, plugin.name);
		plugin.logger = Logger.getAnonymousLogger();
		plugin.logger.setUseParentHandlers(false);
		plugin.logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				Bukkit.getServer().print("[" + plugin.name + "] " + record.getLevel() + " " + record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Collections.emptyMap());
		for(Map.Entry<String, Map<String, Object>> command : commands.entrySet()) {
			Map<String, Object> spec = command.getValue() == null ? Collections.<String, Object>emptyMap() : command.getValue();
			plugin.commands.put(command.getKey(), new PluginCommand(command.getKey(), String.valueOf(spec.getOrDefault("usage", "/" + command.getKey()))));
		}
		return plugin;
	}

	@Override
	public File getDataFolder() {
		return dataFolder;
	}

	public String getName() {
		return name;
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	/** Null when plugin.yml lacks the command. */
	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	/** Copies the resource out of the plugin's jar into its data folder. */
	@Override
	public void saveResource(String path, boolean replace) {
		File file = new File(dataFolder, path);
		if(file.exists() && !replace) {
			return;
		}
		try(InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
			if(in == null) {
				throw new IllegalArgumentException("The plugin's jar holds no " + path);
			}
			file.getParentFile().mkdirs();
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch(IOException e) {
			logger.log(Level.SEVERE, "Could not save " + path, e);
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}
}
