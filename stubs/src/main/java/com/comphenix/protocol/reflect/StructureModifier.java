/* Stand-in for ProtocolLib (stubs/): the fields of one kind in a packet, by index. */
package com.comphenix.protocol.reflect;

import java.util.Map;
import java.util.TreeMap;

public class StructureModifier<T> {

	private final Map<Integer, T> values = new TreeMap<Integer, T>();

	public T read(int index) {
		return values.get(index);
	}

	public StructureModifier<T> write(int index, T value) {
		values.put(index, value);
		return this;
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
