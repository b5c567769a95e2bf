/* Stand-in for ProtocolLib (stubs/): the running stand-in server's packet manager. */
package com.comphenix.protocol;

import org.bukkit.Bukkit;

public class ProtocolLibrary {

	public static ProtocolManager getProtocolManager() {
		return Bukkit.getServer().protocol;
	}
}
