// Stand-in for Bukkit's Server interface.
package org.bukkit;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;

/**
 * Declares just three of the many methods in Bukkit's Server interface.
 */
public interface Server {

    PluginManager getPluginManager();

    PluginCommand getPluginCommand(String name);

    OfflinePlayer getOfflinePlayer(String name);
}
