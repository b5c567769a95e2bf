/*
 * Checks what enabling leaves on disk and how saved repairmen return: the jar's config.yml is
 * copied unchanged, absent keys are written back with defaults, and each saved hook is respawned,
 * held until its world loads, or dropped when it names no world.
 */
package com.telbevio.repairman.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {

	@Test
	void enablingWritesConfigAndDataFile() throws Exception {
		assertContains("[repairman] INFO Data file loaded!", start(null, false));
		try(InputStream jar = getClass().getClassLoader().getResourceAsStream("config.yml")) {
			// The \A delimiter makes the whole resource one token.
			assertEquals(new Scanner(jar, "UTF-8").useDelimiter("\\A").next(), read("config.yml"));
		}
		assertEquals("", read("repairman.yml"));
	}

	@Test
	void missingConfigKeyIsWrittenBackWithItsDefault() throws Exception {
		start("vault: false\n", false);
		String config = read("config.yml");
		assertContains("name: '&bRepairman'", config);
		assertContains("cmd-permission: true", config);
		assertContains("wrong-item-message: '&cThat Item Cannot be repaired!'", config);
	}

	@Test
	void savedRepairmenComeBackAndWaitForTheirWorld() throws Exception {
		// The third hook lacks a world name.
		write("repairman.yml", "hooks:\n- 1.0:64.0:1.0:7:world\n- 2.0:64.0:2.0:8:nether\n- 3.0:64.0:3.0:9\n");
		String log = start(null, false);
		assertContains("World: nether is not loaded.", log);
		assertContains("We could not find a world for a repairman.", log);

		// The world line loads nether mid-run, and the next ticks spawn the waiting repairman for
		// Alex.
		String out = run("join Steve", "tick 5", "world nether", "join Alex nether 5 64 5", "tick 5");
		assertContains("[Steve] packet SPAWN_ENTITY_LIVING {doubles={0=1.0, 1=64.0, 2=1.0}, integers={0=7, 1=120}", out);
		assertContains("Finally world: nether is loaded. Spawning repairman.", out);
		assertContains("[Alex] packet SPAWN_ENTITY_LIVING {doubles={0=2.0, 1=64.0, 2=2.0}, integers={0=8, 1=120}", out);
		run("stop");
		// Stopping saved the file without the worldless hook.
		assertFalse(read("repairman.yml").contains(":9"));

		start(null, false);
		assertContains("[Steve] packet SPAWN_ENTITY_LIVING {doubles={0=1.0, 1=64.0, 2=1.0}, integers={0=7, 1=120}", run("join Steve", "tick 5"));
		run("stop");
		// After a restart nether is not loaded again, yet its hook is kept on save.
		assertContains("- 2.0:64.0:2.0:8:nether", read("repairman.yml"));
	}
}
