/*
 * Shows a villager to players by sending ProtocolLib packets alone; no server-side entity exists.
 * The constructor converts the location's angles to protocol bytes and registers a listener for
 * USE_ENTITY packets; any packet carrying this object's id goes to the EntityManager callback
 * along with the name. spawn sends the spawn packet to a player in the same world. update calls
 * look for every online player, which turns the entity toward each player within 15 blocks. look
 * also changes loc and the cached angles, which later spawn packets then use.
 */
package com.telbevio.repairman.main;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.EnumWrappers;
import com.comphenix.protocol.wrappers.WrappedDataWatcher;

import java.lang.reflect.InvocationTargetException;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * 
 * A fake entity using protocollib
 *
 */
public class FakeEntity 
{
    private Location loc;
    /**
     * Fetched once per instance when the object is built.
     */
    private ProtocolManager pm = ProtocolLibrary.getProtocolManager();
    private EntityType entity;
    /**
     * Used in every outgoing packet and matched against incoming use packets. Any USE_ENTITY
     * packet with this id fires the callback, whatever entity the client meant.
     */
    private final int id;
    private EntityManager m;
    private String name;
    private UUID uuid;
    /**
     * Angles in protocol units, where 256 steps make a full turn.
     */
    private byte pitch, yaw;
    Plugin plug;
    
    /**
     * 
     * @param plug - The plugin
     * @param loc - The Location to show the entity
     * @param m - The Class EntityManager
     * @param id - The Entitys ID
     * @param name - The name of the object
     */
    public FakeEntity(final Plugin plug, Location loc, EntityManager m, int id, String name) 
    {
        this.loc = loc;
        this.entity = EntityType.VILLAGER;
        this.m = m;
        this.name = name;
        this.plug = plug;
        this.id = id;
        // A random UUID is made per instance, so two objects at the same spot still count as
        // different entities.
        this.uuid = UUID.randomUUID();
        // Converts degrees to 256ths of a turn. A yaw of 90 gives 64, while 270 gives 192, which
        // the byte cast stores as -64, the same direction after wrapping.
        this.pitch = (byte) ((int) (loc.getPitch() * 256.0F / 360.0F));
        this.yaw = (byte) ((int) (loc.getYaw() * 256.0F / 360.0F));
        // Registered for the life of the plugin. Each new instance adds one more listener.
        this.pm.addPacketListener(getListener());
    }
    
    public String getName()
    {
        return name;
    }
    
    public EntityType getType()
    {
        return entity;
    }
    
    public int getId()
    {
        return this.id;
    }
    
    /**
     * Same degree-to-byte conversion as in the constructor, so spawn and look packets use the same
     * units.
     */
    private void updatePitchYaw(float pitch, float yaw)
    {
        this.pitch = (byte) ((int) (pitch * 256.0F / 360.0F));
        this.yaw = (byte) ((int) (yaw * 256.0F / 360.0F));
    }
    
    public void spawn(Player p)
    {
        // Compares world names ignoring case, while look compares World objects with equals.
        if(p.getLocation().getWorld().getName().equalsIgnoreCase(this.loc.getWorld().getName()))
        {
            sendSpawnPacket(p);
        }
    }
    
    public void look(Player p)
    {
        Location l = p.getLocation();
        if(!l.getWorld().equals(loc.getWorld()))
        {
            return;
        }
        // 225 is 15 squared, so players more than 15 blocks away get no rotation update.
        if(loc.distanceSquared(l) > 225)
        {
            return;
        }
        // Changes loc itself, which is the same Location object passed to the constructor and
        // returned by getLocation. After update, its direction faces the last player handled.
        loc.setDirection(l.toVector().subtract(loc.toVector()));
        
        updatePitchYaw(loc.getPitch(), loc.getYaw());
        
        // Sends the angles just computed for this player. The same values stay cached in the
        // fields for the next spawn packet.
        sendLookPacket(id, p, pitch, yaw);
    }
    
    /**
     * Meant to be called again and again so the entity keeps facing nearby players as they move.
     */
    public void update()
    {
        for(Player pl : Bukkit.getOnlinePlayers())
        {
            look(pl);
        }
    }
    
    public Location getLocation()
    {
        return this.loc;
    }
    
    
    private void sendLookPacket(int id, Player p, byte pitch, byte yaw)
    {
        // Two packets are sent: one turns the head (yaw only), the other the body (yaw and pitch),
        // so the whole model faces the player.
        PacketContainer headRotation = pm.createPacket(PacketType.Play.Server.ENTITY_HEAD_ROTATION);
        PacketContainer look = pm.createPacket(PacketType.Play.Server.ENTITY_LOOK);
        headRotation.getBytes().write(0, yaw);
        headRotation.getIntegers().write(0, id);
        look.getBytes().write(0, yaw).write(1, pitch);
        look.getIntegers().write(0, id);
        try
        {
            pm.sendServerPacket(p, headRotation);
            pm.sendServerPacket(p, look);
        }
        catch (InvocationTargetException e)
        {
            p.sendMessage(ChatColor.RED + "Error loading a fake entity... Please notify admins!");
            e.printStackTrace();
        }
    }
    
    private void sendSpawnPacket(Player p)
    {
        PacketContainer con = pm.createPacket(PacketType.Play.Server.SPAWN_ENTITY_LIVING);
        WrappedDataWatcher w = new WrappedDataWatcher();
        @SuppressWarnings("deprecation")
        WrappedDataWatcher.Serializer stringSerializer = WrappedDataWatcher.Registry.get(String.class);
        @SuppressWarnings("deprecation")
        WrappedDataWatcher.Serializer booleanSerializer = WrappedDataWatcher.Registry.get(Boolean.class);
        @SuppressWarnings("deprecation")
        WrappedDataWatcher.Serializer intSerializer = WrappedDataWatcher.Registry.get(Integer.class);
        
        // The metadata slots are picked by index, with a serializer for each value's Java type.
        // The indices must match what the client expects for this entity type.
        WrappedDataWatcher.WrappedDataWatcherObject customName = new WrappedDataWatcher.WrappedDataWatcherObject(2, stringSerializer);
        WrappedDataWatcher.WrappedDataWatcherObject nameVisible = new WrappedDataWatcher.WrappedDataWatcherObject(3, booleanSerializer);
        WrappedDataWatcher.WrappedDataWatcherObject profession = new WrappedDataWatcher.WrappedDataWatcherObject(13, intSerializer);
        
        // Turns '&' codes into colour codes, so "&bRepairman" shows as coloured text above the
        // entity.
        w.setObject(customName, ChatColor.translateAlternateColorCodes('&',this.name));
        w.setObject(nameVisible, true);
        w.setObject(profession, 3);
        con.getDoubles().write(0, loc.getX()).write(1, loc.getY()).write(2, loc.getZ());
        // Slot 0 is the id the listener matches on. Slot 1 is the numeric type id taken from the
        // entity type.
        con.getIntegers().write(0, id).write(1, (int) this.entity.getTypeId());
        con.getSpecificModifier(UUID.class).write(0, uuid);
        // Uses the cached angles, so a later spawn shows the rotation from the last look call.
        con.getBytes().write(0, yaw).write(1, pitch);
        con.getDataWatcherModifier().write(0, w);
        try
        {
            pm.sendServerPacket(p, con);
        }
        catch (InvocationTargetException e)
        {
            p.sendMessage(ChatColor.RED + "Error loading a Fake Entity. Please notify admins!");
            e.printStackTrace();
        }
        
    }
    
    private PacketAdapter getListener()
    {
        // Checks each client USE_ENTITY packet and passes only those for this object's id to the
        // callback, with the action read from the packet.
        return new PacketAdapter(plug, ListenerPriority.NORMAL, PacketType.Play.Client.USE_ENTITY)
        {
            @Override
            public void onPacketReceiving(PacketEvent e)
            {
                PacketContainer packet = e.getPacket();
                
                if(packet.getType() == PacketType.Play.Client.USE_ENTITY)
                {
                    // The entity id in the packet is unboxed for the comparison with the int
                    // field, so values are compared, not object references.
                    if(id == packet.getIntegers().read(0))
                    {
                        m.onInteract(e.getPlayer(), packet.getEntityUseActions().read(0), packet.getIntegers().read(0), name);
                    }
                }
            }
        };
    }
}
