/*
 * Plugin entry point: creates the config, pricing and entity manager in dependency order, routes
 * repspawn and repair to the manager, and saves through it on disable.
 */
package com.telbevio.repairman.main;

import org.bukkit.plugin.java.JavaPlugin;

public class repairmanmain extends JavaPlugin{

	Config config;
	FakeEntityManager manager;
	prices pricing;
	
	public void onEnable(){
		this.config = new Config(this);
		this.pricing = new prices(this.config);
		this.manager = new FakeEntityManager(this, this.pricing, this.config);
		
		this.getCommand("repspawn").setExecutor(this.manager);
		this.getCommand("repair").setExecutor(this.manager);
	}
	
	public void onDisable(){
		this.manager.turnOff();
	}
}
