/* Stand-in for the Bukkit API (stubs/): an enchantment, one instance per name. */
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

public class Enchantment {

	private static final Map<String, Enchantment> BY_NAME = new HashMap<String, Enchantment>();
	private final String name;

	private Enchantment(String name) {
		this.name = name;
	}

	public static Enchantment getByName(String name) {
		return BY_NAME.computeIfAbsent(name, Enchantment::new);
	}

	public String getName() {
		return name;
	}
}
