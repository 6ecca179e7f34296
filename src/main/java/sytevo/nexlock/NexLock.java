/*
 * Plugin entry point that sets up shared state on enable and saves block data on disable. onEnable
 * creates the data folder and builds BlockDataFile, then registers the block and player listeners
 * and the command executor, and creates an empty per-player map. The static getters expose that
 * state and return null until onEnable has run.
 */
package sytevo.nexlock;

import java.util.HashMap;

import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class NexLock extends JavaPlugin {

    /**
     * Keyed by Player object, each linked to its LockUser state; created empty at the end of
     * onEnable.
     */
    private static HashMap<Player,LockUser> userList;
    private static BlockDataFile blockDataFile;
    /**
     * Not final, so Messages copies whatever value it holds when Messages first loads.
     */
    public static double version = 1.2;

    @Override
    public void onEnable() {

        // Creates the folder before BlockDataFile is built with this plugin.
        if (!getDataFolder().exists())
            getDataFolder().mkdirs();

        blockDataFile = new BlockDataFile(this);

        System.out.println("NexLock "+version+" has loaded successfully.");
        System.out.println("NexLock by Blockwright");
        PluginManager pluginManager = this.getServer().getPluginManager();
        Listener blockListener = new BlockListener();
        Listener playerListener = new PlayerListener();
        pluginManager.registerEvents(blockListener,this);
        pluginManager.registerEvents(playerListener,this);
        // Bukkit's getCommand returns null unless plugin.yml declares this command.
        this.getCommand("NexLock").setExecutor(new CommandListener());
        userList = new HashMap<Player, LockUser>();
    }

    @Override
    public void onDisable() {

        // Writes block data back when the plugin is disabled.
        blockDataFile.save();
        System.out.println("NexLock "+version+" has unloaded successfully");
        System.out.println("NexLock by Blockwright");
    }

    public static HashMap<Player,LockUser> getUserHash() {
        return userList;
    }

    public static BlockDataFile getBlockDataFile() {
        return blockDataFile;
    }

}
