/*
 * Checks the repairman that Steve's /repspawn places at 0 64 0 in world: who is sent its spawn
 * packet, which nearby players it turns to face, and how right-clicks and attacks on its entity id
 * repair, refuse or delete.
 */
package com.telbevio.repairman.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PacketsTest extends ServerTest {

	int id;

	@BeforeEach
	void spawnRepairman() throws Exception {
		start(null, false);
		run("join Steve", "op Steve", "Steve /repspawn");
		// The entity id comes from the hook just saved in repairman.yml.
		id = id();
	}

	@Test
	void repairmanIsShownInItsWorldAndLooksAtNearPlayers() throws Exception {
		// Alex is in another world, Bob stands 10 blocks off and Carl 20; only Bob is turned to.
		String out = run("join Steve", "join Alex nether 0 64 0", "join Bob world 10 64 0", "join Carl world 20 64 0", "tick 5");
		assertContains("[Steve] packet SPAWN_ENTITY_LIVING {doubles={0=0.0, 1=64.0, 2=0.0}, integers={0=" + id + ", 1=120}", out);
		assertContains("watcher={0={2=§bRepairman, 3=true, 13=3}}}", out);
		assertFalse(out.contains("[Alex] packet"));
		// -64 is 192 of 256 steps of a turn, 270 degrees, the yaw Location.setDirection gives for
		// a direction towards +x, where Bob stands; pitch is 0 as he is level.
		assertContains("[Bob] packet ENTITY_HEAD_ROTATION {bytes={0=-64}, integers={0=" + id + "}}", out);
		assertContains("[Bob] packet ENTITY_LOOK {bytes={0=-64, 1=0}, integers={0=" + id + "}}", out);
		assertFalse(out.contains("[Carl] packet ENTITY"));

		// By tick 260 Carl has been sent a spawn packet, and Steve is not sent another.
		out = run("tick 255");
		assertContains("[Carl] packet SPAWN_ENTITY_LIVING", out);
		assertFalse(out.contains("[Steve] packet SPAWN_ENTITY_LIVING"));
	}

	@Test
	void rightClickQuotesThenRepairs() throws Exception {
		run("level Steve 10", "hold Steve IRON_SWORD 150");
		assertContains("[Steve] §bRepairman §c» §5This Item Would cost §d9 §5to repair. Right Click again to continue", run("click Steve " + id));
		assertContains("[Steve] §aItem Repaired.", run("click Steve " + id));
		assertEquals(1, server.player("Steve").getLevel());
	}

	@Test
	void rightClickRefusals() throws Exception {
		run("hold Steve IRON_SWORD 150", "click Steve " + id);
		assertContains("cost §d14 ", run("hold Steve IRON_SWORD 1201", "click Steve " + id));
		assertContains("[Steve] §bRepairman §c» §cThat Item Cannot be repaired!", run("hold Steve IRON_SWORD", "click Steve " + id));
		assertContains("[Steve] §bRepairman §c» §cThat Item Cannot be repaired!", run("hold Steve SHEARS 10", "click Steve " + id));
		// An empty hand gets no reply at all.
		assertEquals("", run("hold Steve AIR", "click Steve " + id));
		assertContains("[Alex] §cSorry, you do not have permission for that!", run("join Alex", "hold Alex IRON_SWORD 150", "click Alex " + id));
	}

	@Test
	void sneakingAttackDeletes() throws Exception {
		// An attack without sneaking does nothing.
		assertEquals("", run("attack Steve " + id));
		assertContains("[Steve] §cDeleted RepairMan.", run("sneak Steve on", "attack Steve " + id));
		// After deletion a nearby player gets no packets, and stopping saves an empty hook list.
		assertEquals("", run("join Bob world 10 64 0", "tick 260"));
		run("stop");
		assertEquals("hooks: []\n", read("repairman.yml"));
	}
}
