/* Stand-in for the Bukkit API (stubs/): a position in a world with a facing. */
package org.bukkit;

import org.bukkit.util.Vector;

public class Location {

	private final World world;
	private final double x, y, z;
	private float yaw, pitch;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public float getYaw() {
		return yaw;
	}

	public float getPitch() {
		return pitch;
	}

	public double distanceSquared(Location other) {
		return (x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z);
	}

	public Vector toVector() {
		return new Vector(x, y, z);
	}

	/** Faces along the vector: yaw 0 looks towards +z and grows towards -x; pitch is positive looking down. */
	public Location setDirection(Vector v) {
		double horizontal = Math.sqrt(v.getX() * v.getX() + v.getZ() * v.getZ());
		this.yaw = (float) Math.toDegrees((Math.atan2(-v.getX(), v.getZ()) + 2 * Math.PI) % (2 * Math.PI));
		this.pitch = (float) Math.toDegrees(Math.atan2(-v.getY(), horizontal));
		return this;
	}
}
