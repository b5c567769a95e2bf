/* Stand-in for the Bukkit API (stubs/): what a player holds. */
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {

	private ItemStack hand = new ItemStack(Material.AIR);

	/** An AIR stack when the hand is empty. */
	public ItemStack getItemInMainHand() {
		return hand;
	}

	public void setItemInMainHand(ItemStack item) {
		this.hand = item;
	}
}
