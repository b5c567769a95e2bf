/* Stand-in for the Bukkit API (stubs/): a player acted by the stand-in server's console; what it receives is printed. */
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {

	private final String name;
	private final PlayerInventory inventory = new PlayerInventory();
	private int level;
	/** Set by the stand-in server's console. */
	public Location location;
	public boolean op, sneaking;
	public final Set<String> permissions = new HashSet<String>();

	public Player(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** A copy, as the server gives. */
	public Location getLocation() {
		return new Location(location.getWorld(), location.getX(), location.getY(), location.getZ());
	}

	@Override
	public void sendMessage(String message) {
		Bukkit.getServer().print("[" + name + "] " + message);
	}

	/** Operators have every permission. */
	public boolean hasPermission(String node) {
		return op || permissions.contains(node);
	}

	public boolean isOp() {
		return op;
	}

	public boolean isSneaking() {
		return sneaking;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void updateInventory() {
	}
}
