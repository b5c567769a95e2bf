package com.telbevio.repairman.main;

import com.comphenix.protocol.wrappers.EnumWrappers;

import org.bukkit.entity.Player;

/**
 * Callback for doing stuff when a fake entity is interacted with.
 *
 */
public interface EntityManager 
{
    public void onInteract(Player p, EnumWrappers.EntityUseAction action, int id, String name); 
}
