/*
 * Keeps the repairman fake entities keyed by id, loads their saved positions from the plugin's
 * YAML data file, keeps them refreshed for players through a repeating task, and writes them back
 * on shutdown or after /repspawn. Each entity gets an interaction handler from getManager. A
 * right-click quotes a price for the held item and stores that item in recent, and a second
 * right-click with the same unchanged item calls repair. /repair follows the same two-step pattern
 * through the cmd map. Entries whose world isn't loaded wait in notloaded until a player joins.
 */
package com.telbevio.repairman.main;

import com.comphenix.protocol.wrappers.EnumWrappers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.logging.Level;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * This class manages fakeentities
 */

public class FakeEntityManager implements Listener, CommandExecutor {

	private JavaPlugin plugin; // the plugin main
	private BukkitRunnable update; // the update runnable
	private Config cfg; // the config instance
	/**
	 * Holds the "hooks" list, one string per entity in the form x:y:z:id:worldName, written by
	 * saveData and parsed by the constructor and onJoin.
	 */
	FileConfiguration conf; // the data file (/repspawn is saved here!)
	/**
	 * The key is the same id given to each FakeEntity, so the ATTACK branch of the handler can
	 * remove an entity by the id it reports.
	 */
	Map<Integer , FakeEntity> entities; // the details for all entities
	/**
	 * Maps a player to the item they were last quoted for at a repairman; the entry is consumed on
	 * the next interaction whether or not it leads to a repair.
	 */
	Map<Player , ItemStack> recent; // the list of players who have recently interacted with a repairman
	/**
	 * Same two-step quote store as recent, but filled and consumed only by the /repair command.
	 */
	Map<Player , ItemStack> cmd; //the list of players who have ran /repair 
	/**
	 * Set only by setupEconomy, and used only while vault stays true.
	 */
	private Economy econ = null;
	/**
	 * Chooses Vault money over XP levels as the currency, both in quote messages and in repair.
	 */
	private boolean vault;
	private prices price;
	/**
	 * Raw hook strings whose world was not loaded; retried on every join and written back
	 * unchanged by saveData so they are kept in the file.
	 */
	private List<String> notloaded;

	public FakeEntityManager(JavaPlugin plugin , prices price , Config cfg) {
		plugin.getCommand("repload").setExecutor(this);
		this.entities = new HashMap<Integer , FakeEntity>(); // initialize my hashmaps and lists
		this.notloaded = new ArrayList<>();
		this.recent = new HashMap<Player , ItemStack>();
		this.cmd = new HashMap<Player , ItemStack>();
		this.update = this.getUpdate(); // get the update runnable
		this.price = price; 
		this.plugin = plugin;
		this.cfg = cfg;

		// First run comes 5 ticks after scheduling and then every 5 ticks; the task reads
		// entities, which this constructor fills further down before any tick can run.
		this.update.runTaskTimer(plugin, 5, 5); // run it

		plugin.getServer().getPluginManager().registerEvents(this , plugin); // register all events

		// data file setup
		if (!plugin.getDataFolder().exists()) // if the folder isn't created
			plugin.getDataFolder().mkdir(); // then make it!

		// The data file is <dataFolder>/<pluginName>.yml; saveData rebuilds the same path.
		File path = new File(this.plugin.getDataFolder().getPath() + File.separator + plugin.getName() + ".yml"); // the file path
		if (!path.exists()) {
			try {
				path.createNewFile(); // create it!
			} catch (IOException e) {
				e.printStackTrace(); // unsuccessful create. Sending the stack trace!
			}
		}

		// A freshly created empty file loads as an empty configuration, so the hooks check below
		// runs.
		this.conf = YamlConfiguration.loadConfiguration(path); // load the file to the config

		this.plugin.getLogger().log(Level.INFO, "Data file loaded!"); // log it

		if (!conf.contains("hooks")) { // if there is no entities
			conf.createSection("hooks");
		}

		// at this point I need to load all data for the spawned repairman
		List<String> hooks = conf.getStringList("hooks");
		// Example: "10.5:64.0:-3.2:123:world" becomes a Location in world "world" at (10.5, 64.0,
		// -3.2) with id 123.
		for(String s: hooks) {
			String[] parts = s.split(":");
			double x = Double.parseDouble(parts[0]); //Get the x
			double y = Double.parseDouble(parts[1]); //get the y
			double z = Double.parseDouble(parts[2]); // get the z
			int id = Integer.parseInt(parts[3]); // the id of the repairman
			// Entries with only four fields carry no world name; they are skipped and so are
			// absent from the next save.
			if(parts.length != 5) {
				this.plugin.getLogger().log(Level.SEVERE, 	"Hmm.. We could not find a world for a repairman. This means you didn't delete repairman.yml"
						+ " when you updated. That's ok, I'll fix that for you. Please /repspawn your repairmen again. ");
				continue;
			}
			System.out.println(parts[4]);
			// Bukkit.getWorld gives null when no loaded world has that name.
			World w = Bukkit.getWorld(parts[4]); // gets the world instance
			if(w == null) {
				//just wait until someone logs in!
				this.plugin.getLogger().log(Level.SEVERE, "World: " + parts[4] + " is not loaded. Will try again every time someone logs in.");
				notloaded.add(s);
				continue;
			}
			// Every entity gets its own handler instance, but all handlers read the shared recent
			// map, price and cfg of this manager.
			// The id comes from the stored entry, so ids persist across restarts; a repeated id
			// replaces the earlier entity in the map.
			this.entities.put(id, new FakeEntity(plugin , new Location(w , x , y , z), this.getManager() , id , cfg.getName())); // adds the entity to the entity list
		}
		// Economy setup runs after entity loading; if Vault or an Economy provider is missing, the
		// plugin falls back to XP levels.
		this.vault = cfg.getVault(); //set the vault setting
		if(vault) {
			if (!setupEconomy() ) {
				cfg.log("Vault option set to true, but vault plugin not found. Vault disabled. Xp mode enabled.");
				vault = false;
			}

		}



	}

	/**
	 * Returns true only when the Vault plugin is present and a registered Economy provider exists,
	 * leaving that provider in econ.
	 */
	private boolean setupEconomy() {
		if (Bukkit.getServer().getPluginManager().getPlugin("Vault") == null) {
			return false;
		}
		RegisteredServiceProvider<Economy> rsp = Bukkit.getServer().getServicesManager().getRegistration(Economy.class);
		if (rsp == null) {
			return false;
		}
		econ = rsp.getProvider();
		return econ != null;
	}

	/**
	 * Run this on disabled. Stops the update task and saves the data. 
	 */
	public void turnOff() {
		// The repeating task is stopped before the final save.
		this.update.cancel();
		this.saveData();
		
	}
	
	/**
	 * Rebuilds the whole hooks list from the current entities in the form the constructor parses;
	 * e.g. id 42 at (1.0, 65.0, 2.5) in "world" becomes "1.0:65.0:2.5:42:world". Entities removed
	 * from the map drop out of the file.
	 */
	private void saveData() {
		this.plugin.getLogger().log(Level.INFO , "attempting to save data...");
		List<String> toSave = new ArrayList<String>();
		for(FakeEntity e: this.entities.values()) {
			String entry = "";
			entry += e.getLocation().getX() + ":";
			entry +=  e.getLocation().getY() + ":";
			entry +=  e.getLocation().getZ() + ":";
			entry +=  e.getId() + ":";
			entry +=  e.getLocation().getWorld().getName();
			toSave.add(entry);
		}

		// Unresolved entries are appended verbatim so their worlds can still be retried after a
		// restart.
		if(!this.notloaded.isEmpty()) {
			for(String s: notloaded) {
				toSave.add(s);
			}

		}
		
		if (!this.conf.contains("hooks")) { // if there is no entities
			this.conf.createSection("hooks");
		}

		// Setting the key replaces the section created above with the plain string list.
		this.conf.set("hooks", toSave);

		File path = new File(plugin.getDataFolder().getPath() , plugin.getName() + ".yml");

		try {
			this.conf.save(path);
			this.plugin.getLogger().log(Level.INFO, "Saving data..");
		} catch (IOException e) {
			this.plugin.getLogger().log(Level.SEVERE , "");
			this.plugin.getLogger().log(Level.SEVERE , " -----> COULD NOT SAVE DATA <----");
			this.plugin.getLogger().log(Level.SEVERE, "");
			e.printStackTrace();
		}
	}
	
	/**
	 * Gets the update runnable. This contains the logic for fake entites
	 * @return The update runnable
	 */
	private BukkitRunnable getUpdate() {
		// Counter i alternates the work: runs with i from 0 through 50 call update on every
		// entity, and the run where i reaches 51 instead re-sends entities to players and resets
		// i. After the first pass the cycle is 50 updates plus one resend, i.e. one resend every
		// 51 runs or 255 ticks.
		return new BukkitRunnable() {
			int i = 0;
			@Override
			public void run() {
				
				if(i <= 50) {
					for(FakeEntity e: FakeEntityManager.this.entities.values()) { 
						e.update();
					}
				} else {
					for(FakeEntity e: FakeEntityManager.this.entities.values()) {
						for(Player player: Bukkit.getOnlinePlayers()) {
							// The world check comes first because Location.distanceSquared throws
							// when the two locations are in different worlds.
							if(e.getLocation().getWorld().equals(player.getLocation().getWorld())) {
								// A squared distance of 20 is about 4.47 blocks; players standing
								// closer than that are not re-sent the entity.
								if(e.getLocation().distanceSquared(player.getLocation()) >= 20) {
									e.spawn(player); // re-send the fake entity to this player
								}
							}
						}
					}
					i = 0;
				}
				i++;
			}
		};
	}

	/**
	 * Each pending entry is retried: those whose world now exists become entities, the rest are
	 * collected in temp, which replaces notloaded.
	 */
	@EventHandler
	public void onJoin(PlayerJoinEvent ev) {
		if(!notloaded.isEmpty()) {
			List<String> temp = new ArrayList<String>();
			for(String s: notloaded) {
				String[] parts = s.split(":");
				double x = Double.parseDouble(parts[0]); //Get the x
				double y = Double.parseDouble(parts[1]); //get the y
				double z = Double.parseDouble(parts[2]); // get the z
				int id = Integer.parseInt(parts[3]); // the id of the repairman
				if(parts.length != 5) {
					this.plugin.getLogger().log(Level.SEVERE, 	"Hmm.. We could not find a world for a repairman. This means you didn't delete repairman.yml"
							+ " when you updated. That's ok, I'll fix that for you. Please /repspawn your repairmen again. ");
					continue;
				}
				System.out.println(parts[4]);
				World w = Bukkit.getWorld(parts[4]); // gets the world instance
				if(w != null) {
					this.entities.put(id, new FakeEntity(plugin , new Location(w , x , y , z), this.getManager() , id , cfg.getName())); // adds the entity to the entity list
					this.plugin.getLogger().log(Level.INFO, "Finally world: " + parts[4] + " is loaded. Spawning repairman.");
					continue;

				} else {
					temp.add(s);
				}
			}
			this.notloaded.clear();
			notloaded = temp;
		}
		
		// Runs once, 5 ticks after the join, and spawns every current entity for the joining
		// player.
		BukkitRunnable br = new BukkitRunnable() {
			public void run() {
				for(FakeEntity e: FakeEntityManager.this.entities.values()) {
					e.spawn(ev.getPlayer());
				}
				this.cancel(); // cancels the runnable
			}
		};
		br.runTaskLater(this.plugin , 5);
	}

	/**
	 * Builds the interaction callback handed to each FakeEntity. INTERACT quotes or repairs the
	 * held item, and ATTACK while sneaking with repairman.delete removes the entity by id.
	 */
	private EntityManager getManager() {
		return new EntityManager() {
			@Override
			public void onInteract(final Player player, EnumWrappers.EntityUseAction action , int id , String name) {
				if(action == EnumWrappers.EntityUseAction.INTERACT) {
					// The permission is required only when cfg.getUseP() is true.
					if(!player.hasPermission("repairman.use") && FakeEntityManager.this.cfg.getUseP()) { //If using requires a permission
						player.sendMessage(ChatColor.translateAlternateColorCodes('&' , FakeEntityManager.this.cfg.getPermMessage())); /// send perms message
						return;
					}
					if(player.getInventory().getItemInMainHand().getType().equals(Material.AIR))return;
					ItemStack s = player.getInventory().getItemInMainHand(); //get the item in their hand
					int i = FakeEntityManager.this.price.calculatePrice(s); // get the price via a builtin calculate price
					// The pending quote is removed before comparing, so a changed item falls
					// through to a fresh quote instead of a repair.
					if(FakeEntityManager.this.recent.containsKey(player)) { //if they have interacted recently
						ItemStack t = FakeEntityManager.this.recent.get(player); // get the item they interacted with
						FakeEntityManager.this.recent.remove(player); // remove them from the list
						// Example: an iron sword quoted at damage 120 and used once more before
						// the second click now has damage 121, so it gets a new quote.
						if(s.getDurability() == t.getDurability() && s.getType().equals(t.getType()) && // if the durabilities are up to date
								s.getEnchantments().equals(t.getEnchantments())) { // and the enchantments are up to date
							FakeEntityManager.this.repair(player);// then repair the item
							FakeEntityManager.this.recent.remove(player);
							return;
						}
					}
					// calculatePrice returns 0 for undamaged items and for items it does not
					// price, so both get the wrong-item message.
					if(i == 0) {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', name) + " " + ChatColor.RED + "»" + " " + // if the cost is 0, it's wrong
								ChatColor.translateAlternateColorCodes('&', FakeEntityManager.this.cfg.getWrongItemmsg()));
						return;
					}
					if(FakeEntityManager.this.vault) { // if vault, send the message if it's money
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', name) + " " + ChatColor.RED + "»" + " " + 
								ChatColor.translateAlternateColorCodes('&', FakeEntityManager.this.cfg.getRepmsg().replace("{COST}", "" + i)));
					} else { // or xp if not
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', name) + " " + ChatColor.RED + "»" + " " + 
								ChatColor.translateAlternateColorCodes('&', FakeEntityManager.this.cfg.getRepmsg().replace("{COST}", i + "")) );
					}
					// The quoted item is stored so the next click can be compared against it.
					FakeEntityManager.this.recent.put(player, s); // add them to the recent list
				} else if (action == EnumWrappers.EntityUseAction.ATTACK) {
					if(player.hasPermission("repairman.delete") && player.isSneaking()) {
						player.sendMessage(ChatColor.RED + "Deleted RepairMan. Please reload for changes to take effect.");
						// Once removed from the map, the entity is no longer updated, re-sent or
						// saved.
						FakeEntityManager.this.entities.remove(id);
						return;
					}
				}
			}
		};
	}
	
	/**
	 * Gets a random id, the product of two random numbers below 10000
	 * @return the number
	 */
	private int randomInt() {
		// Both factors lie in 0..9999, so ids range from 0 to 99,980,001; e.g. 37 and 250 give
		// 9250.
		Random r = new Random(); // gets a random
		return r.nextInt(10000) * r.nextInt(10000);
	}
	/**
	 * Handles repspawn, repair and repload; this manager registers itself for repload, and the
	 * plugin main class registers it for the other two.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(cmd.getName().equalsIgnoreCase("repspawn")){
			if(!(sender instanceof Player)) { //if it's not a player
				sender.sendMessage("Players only!"); // send players only message
				return true;
			}
			Player pl = (Player) sender;
			if(!(pl.isOp() || pl.hasPermission("repairman.spawn"))) { // if they don't have permission
				pl.sendMessage(ChatColor.RED + "You don't have permission to use this command!");
				return true;
			}
			int i = this.randomInt(); // get a new id
			while(this.entities.containsKey(i)) { // an id in use is drawn again, so no repairman is replaced
				i = this.randomInt();
			}
			// The new entity is placed at the sender's location, and the data file is saved right
			// away so it includes the new entry.
			this.entities.put(i, new FakeEntity(this.plugin, pl.getLocation(), this.getManager(), i , this.cfg.getName())); // spawn a new fake entity
			pl.sendMessage("Done, relog to see");
			this.saveData();
			return true;
		}else if (cmd.getName().equalsIgnoreCase("repair")) {
			if(!(sender instanceof Player)) { // if it's not a player
				return false;
			}
			Player pl = (Player) sender;

			// Denies only when cfg.getCmdP() is true and the player lacks repairman.repair.
			if(!(pl.hasPermission("repairman.repair") || !this.cfg.getCmdP())) { // if the command has perms
				pl.sendMessage(ChatColor.translateAlternateColorCodes('&' , this.cfg.getPermMessage())); /// send perms message
				return true;
			}
			// Same two-step flow as the repairman: the first /repair quotes and stores the held
			// item, and a second one with an unchanged item repairs. A mismatch falls through to a
			// new quote.
			if(this.cmd.containsKey(pl)) {  // if they are recent
				ItemStack t = this.cmd.get(pl); // get their recent item
				this.cmd.remove(pl); // remove them from the list 
				ItemStack s = pl.getInventory().getItemInMainHand(); // get their held item
				if(s.getDurability() == t.getDurability() && s.getType().equals(t.getType()) && // if the repair is accurate
						s.getEnchantments().equals(t.getEnchantments())) {
					this.repair(pl); //repair it!
					return true;
				}

			}

			int i = this.price.calculatePrice(pl.getInventory().getItemInMainHand()); // calculate the price
			if(i == 0) { // if calculate price returns 0
				pl.sendMessage(ChatColor.translateAlternateColorCodes('&', this.cfg.getWrongItemmsg())); //  send wrong item message
				return true;
			}
			// In Vault mode the cost is shown with a "$" prefix; in XP mode it is the plain
			// number.
			if(this.vault) { // if it is vault only
				this.cmd.put(pl, pl.getInventory().getItemInMainHand()); // add their item to the recent list
				pl.sendMessage(ChatColor.translateAlternateColorCodes('&', this.cfg.getCmdmsg().replace("{COST}", "$" + i))); // send cost
				return true;
			} else { // if it is xp only
				this.cmd.put(pl, pl.getInventory().getItemInMainHand()); // add their item to the recent list
				pl.sendMessage(ChatColor.translateAlternateColorCodes('&', this.cfg.getCmdmsg().replace("{COST}" , "" + i))); // send cost
				return true;
			}
		}else if(cmd.getName().equalsIgnoreCase("repload")) {
			if(!(sender instanceof Player)) {
				return false;
			} else {
				Player pl = (Player) sender;
				if(!(pl.hasPermission("repairman.load") || pl.isOp())) { // if they don't have permission
					pl.sendMessage(ChatColor.RED + "You do not have permission to use the load command!");
					return true;
				}
				pl.sendMessage(ChatColor.GREEN + "Reloading Config.");
				// The config is reloaded, then the price caches are cleared so the next quote
				// reads the new values.
				this.cfg.loadConfig(); // loads the new config
				this.price.clear();
			}
			return true;
		}

		return false;
	}
	
	/**
	 * Repairs the item in the player's hand
	 * @param player the player whose item is repaired
	 */
	@SuppressWarnings("deprecation")
	private void repair(Player player) {
		// The price is recomputed from the item held at repair time, not taken from the stored
		// quote.
		int i = this.price.calculatePrice(player.getInventory().getItemInMainHand());
		if(this.vault) { // if its vault
			double balance = this.econ.getBalance(player); // get the user's balance
			// Exactly enough pays, as in XP mode: a balance of 50 covers a price of 50.
			if(balance >= i) { // if the user has enough
				this.econ.withdrawPlayer(player, i); // take their money
				player.getLocation().getWorld().playSound(player.getLocation(), Sound.BLOCK_ANVIL_USE, 2.5F, 0.6F); // play a sound
				// Damage 0 means a fully repaired item; it also makes calculatePrice return 0 for
				// it afterwards.
				player.getInventory().getItemInMainHand().setDurability((short) 0); // set the durability to 0
				player.updateInventory(); // update their inventory
				player.sendMessage(ChatColor.translateAlternateColorCodes('&' , this.cfg.getRepairmsg())); // send a message
				return;
			} else {
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.cfg.getShortmsg())); // send a short money message
				return;
			}
		} else {
			// Here an exact match is enough: level 5 and price 5 leave the player at level 0.
			if(player.getLevel() >= i) { // if they have enough xp
				player.setLevel(player.getLevel() - i); // take the xp
				player.getLocation().getWorld().playSound(player.getLocation(), Sound.BLOCK_ANVIL_USE, 2.5F, 0.6F); // play a sound
				player.getInventory().getItemInMainHand().setDurability((short) 0); // set the item to 0
				player.updateInventory(); //update their inventory
				player.sendMessage(ChatColor.translateAlternateColorCodes('&' , this.cfg.getRepairmsg())); // send a message
				return;
			} else { // if they don't have enough xp
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.cfg.getShortmsg())); // send a short xp message
				return;
			}
		}
	}

}
