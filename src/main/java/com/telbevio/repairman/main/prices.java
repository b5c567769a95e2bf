/*
 * Turns a damaged tool, armour piece or special item into an integer repair cost from config
 * values. Each looked-up value is cached in one of three maps until clear runs on config reload.
 * calculatePrice takes a base from the material's first name part, or a fixed key for bow, fishing
 * rod, shield and elytra. It then collects multipliers for tool kind, damage and each enchantment
 * level, and returns base times one plus their sum, plus a flat lore surcharge.
 */
package com.telbevio.repairman.main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;

public class prices {

	private Config config;
	
	/**
	 * Caches keyed by the config names used below; missing or unparsable values are cached as 1,
	 * so their warning is logged once per key until clear.
	 */
	private Map<String, Integer> bases;
	private Map<Enchantment, Float> enchs;
	private Map<String, Float> tools;
	
	public prices(Config config) {
		this.enchs = new HashMap<Enchantment, Float>();
		this.bases = new HashMap<String, Integer>();
		this.tools = new HashMap<String, Float>();
		this.config = config;
	}

	public void clear() {
		this.bases.clear();
		this.enchs.clear();
		this.tools.clear();
	}
	
	
	/**
	 * Reads "base.<name>" as an integer.
	 */
	private int getBase(String base) {
		if(this.bases.containsKey(base)) {
			return this.bases.get(base);
		}else {
			String value = this.config.getString("base." + base);
			if(value == null) {
				this.config.log("Could not find base." + base + ", using default value 1");
				this.bases.put(base, 1);
				return 1;
			}
			Integer parsed;
			try{
				 parsed = Integer.parseInt(value);
			}catch(NumberFormatException e) {
				this.config.log("Could not decipher base." + base + ", using default value 1");
				this.bases.put(base, 1);
				return 1;
			}
			this.bases.put(base, parsed);
			return parsed;
		}
	}
	
	/**
	 * Reads "enchantment.<enchantment name>" as a per-level multiplier.
	 */
	private Float getEnchantment(Enchantment ench) {
		if(this.enchs.containsKey(ench)) {
			return this.enchs.get(ench);
		}else{
			String value = this.config.getString("enchantment." + ench.getName());
			if(value == null) {
				this.config.log("Could not enchantment." + ench.getName() + ", using default value 1");
				this.enchs.put(ench, 1F);
				return 1F;
			}
			Float parsed;
			try{
				 parsed = Float.parseFloat(value);
			}catch(NumberFormatException e) {
				this.config.log("Could not decipher enchantment." + ench.getName() + ", using default value 1");
				this.enchs.put(ench, 1F);
				return 1F;
			}
			this.enchs.put(ench, parsed);
			return parsed;
		}
	}
	
	/**
	 * Reads "tool.<name>" as a float multiplier.
	 */
	private Float getTool(String tool) {
		if(this.tools.containsKey(tool)) {
			return this.tools.get(tool);
		}else{
			String value = this.config.getString("tool." + tool);
			if(value == null) {
				this.config.log("Could not tool." + tool + ", using default value 1");
				this.tools.put(tool, 1F);
				return 1F;
			}
			Float parsed;
			try{
				 parsed = Float.parseFloat(value);
			}catch(NumberFormatException e) {
				this.config.log("Could not decipher tool." + tool + "using default value 1");
				this.tools.put(tool, 1F);
				return 1F;
			}
			this.tools.put(tool, parsed);
			return parsed;
		}
	}
	
	
	
	public int calculatePrice(ItemStack item) {
		//first I need to get the material
		Material type = item.getType();
		// Durability is damage taken, so 0 means undamaged; 0 is also the "not priced" signal the
		// callers act on.
		if(item.getDurability() == 0) { //If the durability is 0
			return 0;
		}

		//get the base price
		List<Float> multipliers = new ArrayList<Float>();
		int base = 0;
		// E.g. DIAMOND_PICKAXE splits into DIAMOND and PICKAXE; a first or second part outside the
		// listed cases, or a missing second part (STONE), returns 0.
		String[] parts = type.toString().split("_");
		// Bows and fishing rods use the "Other" base, and these four items get no tool multiplier.
		if(!(type == Material.BOW || type == Material.FISHING_ROD || type == Material.SHIELD || type == Material.ELYTRA)) {
			switch(parts[0]) {
			case "WOOD":  base = this.getBase("Wood");
			break;
			case "STONE":  base = this.getBase("Stone");
			break;
			case "LEATHER":  base = this.getBase("Leather");
			break;
			case "CHAINMAIL":  base = this.getBase("Chainmail");
			break;
			case "GOLD":  base = this.getBase("Gold");
			break;
			case "IRON":  base = this.getBase("Iron");
			break;
			case "DIAMOND":  base = this.getBase("Diamond");
			break;
			default: 
				return 0;
			}
			if(parts.length < 2) {
				return 0;
			}
			switch(parts[1]) {
			case "SWORD": multipliers.add(this.getTool("Sword"));
			break;
			case "PICKAXE": multipliers.add(this.getTool("Pickaxe"));
			break;
			case "SPADE": multipliers.add(this.getTool("Spade"));
			break;
			case "AXE": multipliers.add(this.getTool("Axe"));
			break;
			case "HELMET": multipliers.add(this.getTool("Helmet"));
			break;
			case "CHESTPLATE": multipliers.add(this.getTool("Chestplate"));
			break;
			case "LEGGINGS": multipliers.add(this.getTool("Leggings"));
			break;
			case "BOOTS": multipliers.add(this.getTool("Boots"));
			break;
			case "HOE": multipliers.add(this.getTool("Hoe"));
			break;
			default:
				return 0;
			}
		} else {
			if(type == Material.SHIELD) {
				base = this.getBase("Shield");
			} else if(type == Material.ELYTRA) {
				base = this.getBase("Elytra");
			} else {
				base = this.getBase("Other");
			}
		}



		// Damage is mapped to a bracket multiplier; e.g. damage 150 falls into the 101–200 bracket
		// and adds 0.2.
		int durability = item.getDurability();
		//add a multiplier based on durability
		if(durability <= 100) {
			multipliers.add(0.1F);
		} else if(durability <= 200) {
			multipliers.add(0.2F);
		}  else if(durability <= 300) {
			multipliers.add(0.3F);
		}  else if(durability <= 500) {
			multipliers.add(0.5F);
		}  else if(durability <= 700) {
			multipliers.add(0.7F);
		}  else if(durability <= 1000) {
			multipliers.add(1F);
		}  else if(durability <= 1200) {
			multipliers.add(1.3F);
		}
		if(durability > 1200) {
			multipliers.add(1.5F);
		}


		//lastly add  all the multipliers from enchantments
		Map<Enchantment, Integer> enchants = item.getEnchantments();

		for(Enchantment enchant: enchants.keySet()) {

			Float add = 0F;
			// Each level adds the enchantment's value once; e.g. level 3 at 0.5 adds 1.5.
			int remaining = enchants.get(enchant);
			while(remaining != 0) {
				add += this.getEnchantment(enchant);
				remaining--;
			}
			multipliers.add(add);
		}
		//at this point I have everything

		Float result = (float) base; // the result is the base
		//calculate the price

		for(Float multiplier: multipliers) {

			// Example: base 10, sword 1.0, damage 150 (0.2) and one enchantment at level 2 valued
			// 0.5 (1.0) give 10 + 10 × 2.2 = 32.
			result += multiplier * base;
		}
		
		if((item.hasItemMeta()) && (item.getItemMeta().hasLore())) {
			// The lore surcharge is added flat and is not scaled by base.
			result += this.config.getLore();
		}

		// Math.round on a float gives an int, with halves rounded up.
		return Math.round(result);
	}

}
