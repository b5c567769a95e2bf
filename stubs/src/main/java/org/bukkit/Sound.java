/* Stand-in for the Bukkit API (stubs/): the one sound the plugin plays. */
package org.bukkit;

public enum Sound {
	BLOCK_ANVIL_USE
}
