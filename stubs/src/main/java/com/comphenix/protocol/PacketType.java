/* Stand-in for ProtocolLib (stubs/): the packet types the plugin sends and listens for. */
package com.comphenix.protocol;

/**
 * Only the four packet types the plugin uses are defined here, while ProtocolLib's PacketType
 * defines many more.
 */
public class PacketType {

	private final String name;

	private PacketType(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}

	public static class Play {

		public static class Server {
			public static final PacketType SPAWN_ENTITY_LIVING = new PacketType("SPAWN_ENTITY_LIVING");
			public static final PacketType ENTITY_HEAD_ROTATION = new PacketType("ENTITY_HEAD_ROTATION");
			public static final PacketType ENTITY_LOOK = new PacketType("ENTITY_LOOK");
		}

		public static class Client {
			public static final PacketType USE_ENTITY = new PacketType("USE_ENTITY");
		}
	}
}
