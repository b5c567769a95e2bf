/* Stand-in for ProtocolLib (stubs/): a packet's fields, kept by kind and index as they are written. */
package com.comphenix.protocol.events;

import java.util.LinkedHashMap;
import java.util.Map;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.EnumWrappers;
import com.comphenix.protocol.wrappers.WrappedDataWatcher;

public class PacketContainer {

	private final PacketType type;
	private final Map<String, StructureModifier<?>> fields = new LinkedHashMap<String, StructureModifier<?>>();

	public PacketContainer(PacketType type) {
		this.type = type;
	}

	public PacketType getType() {
		return type;
	}

	@SuppressWarnings("unchecked")
	private <T> StructureModifier<T> fields(String kind) {
		if(!fields.containsKey(kind)) {
			// Any kind and any index can be written here; ProtocolLib throws for a field index the
			// packet lacks.
			fields.put(kind, new StructureModifier<T>());
		}
		return (StructureModifier<T>) fields.get(kind);
	}

	public StructureModifier<Byte> getBytes() {
		return fields("bytes");
	}

	public StructureModifier<Integer> getIntegers() {
		return fields("integers");
	}

	public StructureModifier<Double> getDoubles() {
		return fields("doubles");
	}

	public <T> StructureModifier<T> getSpecificModifier(Class<T> type) {
		return fields(type.getSimpleName());
	}

	public StructureModifier<WrappedDataWatcher> getDataWatcherModifier() {
		return fields("watcher");
	}

	public StructureModifier<EnumWrappers.EntityUseAction> getEntityUseActions() {
		return fields("actions");
	}

	@Override
	public String toString() {
		return type + " " + fields;
	}
}
