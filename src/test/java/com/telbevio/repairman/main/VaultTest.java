/*
 * Checks that vault: true charges money through Vault's economy for both /repair and repairman
 * clicks, and that without the Vault plugin the plugin warns and charges levels.
 */
package com.telbevio.repairman.main;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class VaultTest extends ServerTest {

	/**
	 * Iron 4 and Sword 1 give a damage-150 iron sword a price of 9.
	 */
	static final String VAULT = "vault: true\nbase:\n  Iron: 4\ntool:\n  Sword: 1\n";

	@Test
	void moneyModeChargesTheBalanceAndExactlyEnoughPays() throws Exception {
		start(VAULT, true);
		run("join Steve", "op Steve", "money Steve 9", "hold Steve IRON_SWORD 150");
		assertContains("[Steve] §2This Item Would cost §a$9§2 to repair.", run("Steve /repair"));
		String out = run("Steve /repair", "money Steve");
		assertContains("[Steve] §aItem Repaired.", out);
		assertContains("Steve has 0.0", out);

		// A balance of 8 is refused and left unchanged.
		out = run("money Steve 8", "hold Steve IRON_SWORD 150", "Steve /repair", "Steve /repair", "money Steve");
		assertContains("[Steve] §cSorry, you do not have enough for that.", out);
		assertContains("Steve has 8.0", out);

		run("Steve /repspawn", "money Steve 9");
		// The repairman's quote shows no dollar sign, unlike the one from /repair.
		assertContains("§c» §5This Item Would cost §d9 §5to repair.", run("click Steve " + id()));
		out = run("click Steve " + id(), "money Steve");
		assertContains("[Steve] §aItem Repaired.", out);
		assertContains("Steve has 0.0", out);
	}

	@Test
	void withoutVaultLevelsPay() throws Exception {
		assertContains("Vault option set to true, but vault plugin not found.", start(VAULT, false));
		run("join Steve", "op Steve", "level Steve 9", "hold Steve IRON_SWORD 150");
		assertContains("cost §a9§2", run("Steve /repair"));
		assertContains("[Steve] §aItem Repaired.", run("Steve /repair"));
		// 9 levels pay the 9 quoted, leaving 0.
		assertEquals(0, server.player("Steve").getLevel());
	}
}
