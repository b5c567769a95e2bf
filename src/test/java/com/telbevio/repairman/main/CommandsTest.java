/*
 * Runs the repspawn, repair and repload commands on a fresh test server per test, with the jar's
 * config and no Vault, so levels pay. A first /repair quotes a price for the held item and the
 * next one for the same item charges it, which is why each repair takes two runs.
 */
package com.telbevio.repairman.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CommandsTest extends ServerTest {

	@Test
	void repspawnSavesWhereTheOperatorStands() throws Exception {
		start(null, false);
		assertContains("[console] Players only!", run("/repspawn"));
		assertContains("[Steve] §cYou don't have permission to use this command!", run("join Steve world 1.5 65 -2", "Steve /repspawn"));
		// The refusal saved nothing, so the file is still as enabling left it.
		assertEquals("", read("repairman.yml"));
		assertContains("[Steve] Done, relog to see", run("op Steve", "Steve /repspawn"));
		// Coordinates are stored as decimals, 65 as 65.0, then a numeric id and the world name,
		// the layout id() reads back.
		assertTrue(read("repairman.yml").matches("hooks:\n- 1\\.5:65\\.0:-2\\.0:\\d+:world\n"), read("repairman.yml"));
	}

	@Test
	void repairQuotesThenTakesTheLevels() throws Exception {
		start(null, false);
		run("join Steve", "op Steve", "level Steve 10", "hold Steve IRON_SWORD 150");
		// An iron sword at damage 150 quotes 9 levels under the jar's config.
		assertContains("[Steve] §2This Item Would cost §a9§2 to repair. Type /repair again to continue", run("Steve /repair"));
		String out = run("Steve /repair");
		assertContains("[world] sound BLOCK_ANVIL_USE at 0.0 64.0 0.0", out);
		assertContains("[Steve] §aItem Repaired.", out);
		// 10 levels minus the quoted 9 leaves 1.
		assertEquals(1, server.player("Steve").getLevel());
		assertEquals(0, server.player("Steve").getInventory().getItemInMainHand().getDurability());
	}

	@Test
	void repairRefusals() throws Exception {
		start(null, false);
		// The permission alone lets a non-op repair; 8 levels are one short of the 9 quoted.
		run("join Steve", "perm Steve repairman.repair", "level Steve 8", "hold Steve IRON_SWORD 150", "Steve /repair");
		assertContains("[Steve] §cSorry, you do not have enough for that.", run("Steve /repair"));
		assertEquals(8, server.player("Steve").getLevel());

		run("Steve /repair");
		// A changed item is quoted afresh, 14 at damage 1201, rather than repaired.
		String out = run("hold Steve IRON_SWORD 1201", "Steve /repair");
		assertContains("cost §a14§2", out);
		assertFalse(out.contains("Repaired"));

		assertContains("[Steve] §cThat Item Cannot be repaired!", run("hold Steve IRON_SWORD", "Steve /repair"));
		assertContains("[Steve] §cThat Item Cannot be repaired!", run("hold Steve STICK 3", "Steve /repair"));
		assertContains("[Alex] §cSorry, you do not have permission for that!", run("join Alex", "hold Alex IRON_SWORD 150", "Alex /repair"));
		assertContains("[console] /repair (players only", run("/repair"));
	}

	@Test
	void reloadUsesTheChangedBase() throws Exception {
		start(null, false);
		run("join Steve", "op Steve", "join Alex", "hold Steve IRON_SWORD 150", "Steve /repair");
		// The edit on disk only counts after /repload.
		write("config.yml", read("config.yml").replace("Iron: 4", "Iron: 10"));
		assertContains("[Alex] §cYou do not have permission to use the load command!", run("Alex /repload"));
		assertContains("[Steve] §aReloading Config.", run("Steve /repload"));
		assertContains("cost §a22§2", run("hold Steve IRON_SWORD 160", "Steve /repair"));
	}
}
