/* Stand-in for the Bukkit API (stubs/): static access to the running stand-in Server. */
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;

public final class Bukkit {

	static Server server;

	public static Server getServer() {
		return server;
	}

	public static Collection<? extends Player> getOnlinePlayers() {
		return server.getOnlinePlayers();
	}

	/** Null when no loaded world has that name. */
	public static World getWorld(String name) {
		return server.getWorld(name);
	}
}
