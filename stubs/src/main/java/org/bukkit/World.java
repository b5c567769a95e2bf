/* Stand-in for the Bukkit API (stubs/): a loaded world, one instance per name; its sounds are printed. */
package org.bukkit;

public class World {

	private final String name;

	World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void playSound(Location at, Sound sound, float volume, float pitch) {
		Bukkit.getServer().print("[" + name + "] sound " + sound + " at " + at.getX() + " " + at.getY() + " " + at.getZ()
				+ " volume " + volume + " pitch " + pitch);
	}
}
