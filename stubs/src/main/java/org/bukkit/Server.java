/*
 * Stand-in for the Bukkit server (stubs/), not a Minecraft server: it loads the plugin jars named on its
 * command line, keeps worlds, players, commands, join events, a tick scheduler, ProtocolLib's packet manager
 * and a Vault economy, and takes one console line a step from standard input (see README). Each message,
 * packet and sound that reaches a player and each line the plugin logs is printed on a line of its own.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers.EntityUseAction;

public class Server {

	private final File pluginsFolder;
	private final PrintStream out;
	private final Map<String, World> worlds = new HashMap<String, World>();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final List<BukkitRunnable> tasks = new ArrayList<BukkitRunnable>();
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final CommandSender console = message -> print("[console] " + message);
	public final ProtocolManager protocol = new ProtocolManager();
	public long ticks;

	/** With vault, a Vault plugin is listed and an Economy provider registered. */
	public Server(File pluginsFolder, PrintStream out, boolean vault) {
		this.pluginsFolder = pluginsFolder;
		this.out = out;
		// Each new server replaces the one Bukkit hands out, so every test can start its own;
		// Bukkit's setServer throws once a server is set.
		Bukkit.server = this;
		world("world");
		if(vault) {
			pluginManager.add("Vault", new JavaPlugin());
			servicesManager.register(Economy.class, new Economy());
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"), new PrintStream(System.out, true, "UTF-8"), !Arrays.asList(args).contains("--without-vault"));
		for(String jar : args) {
			if(!jar.startsWith("--")) {
				server.load(new URLClassLoader(new URL[] {new File(jar).toURI().toURL()}, Server.class.getClassLoader()));
			}
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for(String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			try {
				server.console(line);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		server.stop();
	}

	/** Loads and enables the plugin that plugin.yml names in this class loader. */
	public void load(ClassLoader loader) throws Exception {
		JavaPlugin plugin = JavaPlugin.load(loader, pluginsFolder);
		pluginManager.add(plugin.getName(), plugin);
		plugins.add(plugin);
		// Only onEnable is called; Bukkit calls a plugin's onLoad before enabling it.
		plugin.onEnable();
	}

	public void stop() {
		for(JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
		plugins.clear();
	}

	public void print(String line) {
		out.println(line);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return players.values();
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	public Player player(String name) {
		return players.get(name);
	}

	private World world(String name) {
		if(!worlds.containsKey(name)) {
			worlds.put(name, new World(name));
		}
		return worlds.get(name);
	}

	public void schedule(BukkitRunnable task) {
		tasks.add(task);
	}

	/** One console line: see the README. */
	public void console(String line) throws Exception {
		String[] w = line.trim().split("\\s+");
		if(w[0].startsWith("/")) {
			command(console, w, 0);
			return;
		}
		if(w.length > 1 && w[1].startsWith("/")) {
			command(players.get(w[0]), w, 1);
			return;
		}
		Player player = w.length > 1 ? players.get(w[1]) : null;
		switch(w[0]) {
		case "join":
			if(player == null) {
				player = new Player(w[1]);
				player.location = new Location(world("world"), 0, 64, 0);
				players.put(w[1], player);
			}
			if(w.length > 2) {
				player.location = location(w);
			}
			pluginManager.callEvent(new PlayerJoinEvent(player));
			break;
		case "op":
			player.op = true;
			break;
		case "perm":
			player.permissions.add(w[2]);
			break;
		case "sneak":
			player.sneaking = w[2].equals("on");
			break;
		case "move":
			player.location = location(w);
			break;
		case "hold":
			player.getInventory().setItemInMainHand(item(w));
			break;
		case "level":
			player.setLevel(Integer.parseInt(w[2]));
			break;
		case "money":
			Economy economy = servicesManager.getRegistration(Economy.class).getProvider();
			if(w.length > 2) {
				economy.setBalance(player, Double.parseDouble(w[2]));
			} else {
				print("[console] " + w[1] + " has " + economy.getBalance(player));
			}
			break;
		case "click":
		case "attack":
			PacketContainer packet = protocol.createPacket(PacketType.Play.Client.USE_ENTITY);
			packet.getIntegers().write(0, Integer.parseInt(w[2]));
			packet.getEntityUseActions().write(0, w[0].equals("click") ? EntityUseAction.INTERACT : EntityUseAction.ATTACK);
			protocol.receiveClientPacket(player, packet);
			break;
		case "world":
			world(w[1]);
			break;
		case "tick":
			for(int n = w.length > 1 ? Integer.parseInt(w[1]) : 1; n > 0; n--) {
				ticks++;
				for(BukkitRunnable task : new ArrayList<BukkitRunnable>(tasks)) {
					if(!task.tick(ticks)) {
						tasks.remove(task);
					}
				}
			}
			break;
		case "stop":
			stop();
			break;
		default:
			print("Unknown console line: " + line);
		}
	}

	private Location location(String[] w) {
		return new Location(world(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), Double.parseDouble(w[5]));
	}

	/** hold player MATERIAL [damage] [ENCHANTMENT:level ...] [lore] */
	private ItemStack item(String[] w) {
		ItemStack item = new ItemStack(Material.valueOf(w[2]));
		for(int i = 3; i < w.length; i++) {
			String[] enchantment = w[i].split(":");
			if(w[i].equals("lore")) {
				item.setItemMeta(new ItemMeta(Arrays.asList("lore")));
			} else if(enchantment.length == 2) {
				item.addUnsafeEnchantment(Enchantment.getByName(enchantment[0]), Integer.parseInt(enchantment[1]));
			} else {
				item.setDurability(Short.parseShort(w[i]));
			}
		}
		return item;
	}

	private void command(CommandSender sender, String[] w, int at) {
		String name = w[at].substring(1);
		for(JavaPlugin plugin : plugins) {
			PluginCommand command = plugin.getCommand(name);
			if(command != null) {
				command.execute(sender, name, Arrays.copyOfRange(w, at + 1, w.length));
				return;
			}
		}
		sender.sendMessage("Unknown command /" + name);
	}
}
