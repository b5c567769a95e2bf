/* Stand-in for ProtocolLib (stubs/): an entity's metadata by index, each value of its serializer's type. */
package com.comphenix.protocol.wrappers;

import java.util.Map;
import java.util.TreeMap;

public class WrappedDataWatcher {

	private final Map<Integer, Object> values = new TreeMap<Integer, Object>();

	public void setObject(WrappedDataWatcherObject object, Object value) {
		if(!object.serializer.type.isInstance(value)) {
			throw new IllegalArgumentException(value + " is no " + object.serializer.type.getSimpleName());
		}
		values.put(object.index, value);
	}

	@Override
	public String toString() {
		return values.toString();
	}

	public static class Serializer {

		private final Class<?> type;

		private Serializer(Class<?> type) {
			this.type = type;
		}
	}

	public static class Registry {

		public static Serializer get(Class<?> type) {
			// Any class gets a serializer here; ProtocolLib's registry throws for a class without
			// one.
			return new Serializer(type);
		}
	}

	public static class WrappedDataWatcherObject {

		private final int index;
		private final Serializer serializer;

		public WrappedDataWatcherObject(int index, Serializer serializer) {
			this.index = index;
			this.serializer = serializer;
		}
	}
}
