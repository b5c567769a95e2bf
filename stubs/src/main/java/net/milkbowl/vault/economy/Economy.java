/* Stand-in for Vault's Economy (stubs/): one balance per player, kept by the stand-in server; no economy plugin behind it. */
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class Economy {

	private final Map<String, Double> balances = new HashMap<String, Double>();

	public double getBalance(Player player) {
		return balances.getOrDefault(player.getName(), 0.0);
	}

	public void withdrawPlayer(Player player, double amount) {
		balances.put(player.getName(), getBalance(player) - amount);
	}

	/** The stand-in server's part: sets a balance from its console. */
	public void setBalance(Player player, double amount) {
		balances.put(player.getName(), amount);
	}
}
