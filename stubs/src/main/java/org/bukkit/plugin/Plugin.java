/* Stand-in for the Bukkit API (stubs/): what the plugin asks of a plugin. */
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

public interface Plugin {

	File getDataFolder();

	Logger getLogger();

	void saveResource(String path, boolean replace);
}
