/* Stand-in for the Bukkit API (stubs/): the villager's network type id. */
package org.bukkit.entity;

public enum EntityType {
	VILLAGER(120);

	private final short typeId;

	EntityType(int typeId) {
		this.typeId = (short) typeId;
	}

	public short getTypeId() {
		return typeId;
	}
}
