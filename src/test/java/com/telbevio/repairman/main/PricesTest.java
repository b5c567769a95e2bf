/*
 * Pins /repair quotes under a small config with Iron 4, Sword 1, enchantment and lore extras, and
 * an unreadable Gold entry. quote() holds the item, runs /repair and returns the number in the
 * green price, or -1 when none is quoted.
 */
package com.telbevio.repairman.main;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Prices as /repair quotes them; each item differs from the one before, so every /repair quotes afresh. */
class PricesTest extends ServerTest {

	@BeforeEach
	void startWithPrices() throws Exception {
		// Diamond is absent and Gold is not a number, the two cases the fallback test uses.
		start("lorecost: 5\nbase:\n  Iron: 4\n  Other: 2\n  Shield: 3\n  Elytra: 8\n  Gold: four\n"
				+ "tool:\n  Sword: 1\nenchantment:\n  DURABILITY: 0.5\n", false);
		run("join Steve", "op Steve");
	}

	int quote(String item) throws Exception {
		Matcher m = Pattern.compile("cost §a(\\d+)§2").matcher(run("hold Steve " + item, "Steve /repair"));
		return m.find() ? Integer.parseInt(m.group(1)) : -1;
	}

	@Test
	void damageBracketsAddToTheToolMultiplier() throws Exception {
		// The quote steps up between 100 and 101 and again between 1200 and 1201.
		assertEquals(8, quote("IRON_SWORD 100"));
		assertEquals(9, quote("IRON_SWORD 101"));
		assertEquals(13, quote("IRON_SWORD 1200"));
		assertEquals(14, quote("IRON_SWORD 1201"));
	}

	@Test
	void enchantmentLevelsAndLoreAddToThePrice() throws Exception {
		assertEquals(15, quote("IRON_SWORD 150 DURABILITY:3"));
		assertEquals(14, quote("IRON_SWORD 150 lore"));
	}

	@Test
	void bowShieldAndElytraHaveTheirOwnBaseAndNoTool() throws Exception {
		// Bow takes Other's 2, shield's 3 becomes 4 and elytra's 8 becomes 10, with no Sword
		// factor.
		assertEquals(2, quote("BOW 150"));
		assertEquals(4, quote("SHIELD 150"));
		assertEquals(10, quote("ELYTRA 150"));
	}

	@Test
	void missingOrUnreadableValueIsPricedAsOne() throws Exception {
		// The missing Diamond base is priced as 1 and written into config.yml.
		assertEquals(2, quote("DIAMOND_SWORD 150"));
		assertContains("Diamond: 1", read("config.yml"));
		String out = run("hold Steve GOLD_SWORD 150", "Steve /repair");
		assertContains("[repairman] SEVERE Could not decipher base.Gold, using default value 1", out);
		assertContains("cost §a2§2", out);
	}

	@Test
	void singleWordItemIsNotPriced() throws Exception {
		assertContains("[Steve] §cThat Item Cannot be repaired!", run("hold Steve STONE 1", "Steve /repair"));
	}
}
