/* Stand-in for the Bukkit API (stubs/): an item's extra data, here only its lore. */
package org.bukkit.inventory.meta;

import java.util.List;

public class ItemMeta {

	private final List<String> lore;

	public ItemMeta(List<String> lore) {
		this.lore = lore;
	}

	public boolean hasLore() {
		return lore != null && !lore.isEmpty();
	}
}
