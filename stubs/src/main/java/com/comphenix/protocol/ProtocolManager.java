/* Stand-in for ProtocolLib (stubs/): packets to a player are printed with their fields; packets from one go to the listeners. */
package com.comphenix.protocol;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

public class ProtocolManager {

	private final List<PacketAdapter> listeners = new ArrayList<PacketAdapter>();

	public PacketContainer createPacket(PacketType type) {
		return new PacketContainer(type);
	}

	public void sendServerPacket(Player player, PacketContainer packet) throws InvocationTargetException {
		Bukkit.getServer().print("[" + player.getName() + "] packet " + packet);
	}

	public void addPacketListener(PacketAdapter listener) {
		listeners.add(listener);
	}

	/** The stand-in server's part: hands a packet from a player to every listener registered for its type. */
	public void receiveClientPacket(Player player, PacketContainer packet) {
		for(PacketAdapter listener : new ArrayList<PacketAdapter>(listeners)) {
			if(listener.getTypes().contains(packet.getType())) {
				listener.onPacketReceiving(new PacketEvent(packet, player));
			}
		}
	}
}
