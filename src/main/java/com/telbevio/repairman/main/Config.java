/*
 * Loads the plugin's config.yml into typed fields and exposes them through getters. If the data
 * folder or file is missing, loadConfig creates the folder and copies the bundled config.yml. It
 * then reads each known key, and for any absent key it writes a default back to the file at once,
 * so the file ends up with every key. The constructor runs loadConfig, so the getters are filled
 * as soon as the object exists. getString reads any other path on demand from the same loaded YAML
 * and adds it to the file when missing.
 */
package com.telbevio.repairman.main;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Config 
{
    /**
     * Plugin whose data folder, logger and bundled config.yml resource are used for loading and
     * error logging.
     */
    private Plugin p;
    /**
     * Set by loadConfig and reused by getString, so later saves write to the same config.yml.
     */
    private File path;
    /**
     * Kept after loading so getString can look up, add and save keys after startup.
     */
    private YamlConfiguration conf;
    /**
     * vault has no default assignment in loadConfig, so a missing "vault" key leaves it at Java's
     * false, which matches the value written to the file.
     */
    private boolean vault, usep, cmdp;
    private String name, repmsg, cmdmsg, repairmsg, shortmsg, wrongItemmsg, permMessage;
    /**
     * Starts at 0 because loadConfig does not assign lore when "lorecost" is missing, and 0 is the
     * default written to the file.
     */
    private int lore=0;
    
    /**
     * Loads the file right away, so the cached values are ready once the constructor returns.
     */
    public Config(JavaPlugin p)
    {
        this.p = p;
        loadConfig();
    }
    
    public boolean getCmdP()
    {
        return cmdp;
    }
    
    public boolean getUseP()
    {
        return usep;
    }
    
    /**
     * For an existing key, returns the YAML value as text. For a missing key, writes the integer
     * 1, saves the file and returns "1". For example, getString("foo") on a fresh file returns "1"
     * and leaves "foo: 1" on disk. A failed save is only printed, and the value still comes back.
     */
    public String getString(String path)
    {
        if(!conf.contains(path))
        {
            conf.createSection(path);
            conf.set(path, 1);
            try
            {
                conf.save(this.path);
            } 
            catch (IOException e)
            {
                e.printStackTrace();
            }
            return "1";
        }else
        {
            return this.conf.getString(path);
        }
    }
    
    /**
     * Writes every message at SEVERE level, whatever its content, through the plugin's logger.
     */
    public void log(String log)
    {
        p.getLogger().log(Level.SEVERE, log);
    }
    
    public boolean getVault()
    {
        return this.vault;
    }
    
    public int getLore()
    {
        return this.lore;
    }
    
    public String getName()
    {
        return this.name;
    }
    
    public String getRepmsg()
    {
        return this.repmsg;
    }
    
    public String getCmdmsg()
    {
        return this.cmdmsg;
    }
    
    public String getRepairmsg()
    {
        return this.repairmsg;
    }
    
    public String getShortmsg()
    {
        return this.shortmsg;
    }
    
    public String getWrongItemmsg()
    {
        return this.wrongItemmsg;
    }
    
    public String getPermMessage()
    {
        return this.permMessage;
    }
    
    /**
     * The order matters: make the folder, copy the default file if needed, load it, then fill each
     * field key by key. Reading before the copy would load an empty configuration.
     */
    public void loadConfig()
    {
        if(!p.getDataFolder().exists())
        {
            p.getDataFolder().mkdir();
        }
        
        // The file lives directly in the plugin's data folder under the fixed name config.yml.
        this.path = new File(p.getDataFolder()+ File.separator+ "config.yml");
        
        if(!path.exists())
        {
            p.getLogger().log(Level.INFO, "Creating config.yml...");
            // Passing false keeps an existing file from being overwritten. The exists check above
            // already limits this to first runs.
            p.saveResource("config.yml", false);
        }
        
        //Loading the config.
        this.conf = YamlConfiguration.loadConfiguration(path);
        
        // Each key follows the same pattern: if present, read it into the field; if absent, set a
        // default, keep it in memory and save right away. Because of the immediate save, a failure
        // on one key does not stop the later keys from loading.
        if(this.conf.contains("vault"))
        {
            this.vault = this.conf.getBoolean("vault");
        }else
        {
            this.conf.createSection("vault");
            this.conf.set("vault", false);
            try
            {
                conf.save(path);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        
        if(this.conf.contains("name"))
        {
            this.name = this.conf.getString("name");
        }else
        {
            this.conf.createSection("name");
            this.conf.set("name", "&bRepairman");
            this.name = "&bRepairman";
            try
            {
                conf.save(path);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        
        // lorecost is read with getInt, so a value that is not a number gives 0.
        if(this.conf.contains("lorecost"))
        {
            this.lore = this.conf.getInt("lorecost");
        }else
        {
            this.conf.createSection("lorecost");
            this.conf.set("lorecost", 0);
            try
            {
                conf.save(path);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        
        // Both permission switches default to true when absent, so permission checks are on unless
        // the file turns them off.
        if(this.conf.contains("use-permission"))
        {
            this.usep = this.conf.getBoolean("use-permission");
        }else
        {
            this.conf.createSection("use-permission");
            this.conf.set("use-permission", true);
            this.usep = true;
            try
            {
                conf.save(path);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        
        if(this.conf.contains("cmd-permission"))
        {
            this.cmdp = this.conf.getBoolean("cmd-permission");
        }else
        {
            this.conf.createSection("cmd-permission");
            this.conf.set("cmd-permission", true);
            this.cmdp = true;
            try
            {
                conf.save(path);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        
        
        if(this.conf.contains("repair-message"))
        {
            this.repmsg = this.conf.getString("repair-message");
        }else
        {
            this.conf.createSection("repair-message");
            // Messages keep their '&' colour codes and the {COST} token as raw text. Nothing here
            // translates or fills them in.
            String s = "&5This Item Would cost &d{COST} &5to repair. Right Click again to continue";
            this.conf.set("repair-message", s);
            this.repmsg = s;
            try
            {
                conf.save(path);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        
        if(this.conf.contains("cmd-message"))
        {
            this.cmdmsg = this.conf.getString("cmd-message");
        }else
        {
            this.conf.createSection("cmd-message");
            String s = "&2This Item Would cost &a{COST}&2 to repair. Type /repair again to continue";
            this.conf.set("cmd-message", s);
            this.cmdmsg = s;
            try
            {
                conf.save(path);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        
        if(this.conf.contains("repaired-message"))
        {
            this.repairmsg = this.conf.getString("repaired-message");
        }else
        {
            this.conf.createSection("repaired-message");
            String s = "&aItem Repaired.";
            this.conf.set("repaired-message", s);
            this.repairmsg = s;
            try
            {
                conf.save(path);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        
        if(this.conf.contains("not-enough-message"))
        {
            this.shortmsg = this.conf.getString("not-enough-message");
        }else
        {
            this.conf.createSection("not-enough-message");
            String s = "&cSorry, you do not have enough for that.";
            this.conf.set("not-enough-message", s);
            this.shortmsg = s;
            try
            {
                conf.save(path);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        
        if(this.conf.contains("wrong-item-message"))
        {
            this.wrongItemmsg = this.conf.getString("wrong-item-message");
        }else
        {
            this.conf.createSection("wrong-item-message");
            String s = "&cThat Item Cannot be repaired!";
            this.conf.set("wrong-item-message", s);
            this.wrongItemmsg = s;
            try
            {
                conf.save(path);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        
        if(this.conf.contains("permission-message"))
        {
            this.permMessage = this.conf.getString("permission-message");
        }else
        {
            this.conf.createSection("permission-message");
            String s = "&cSorry, you do not have permission for that!";
            this.conf.set("permission-message", s);
            this.permMessage = s;
            try
            {
                conf.save(path);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }
}
