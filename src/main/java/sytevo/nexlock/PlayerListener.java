/*
 * On each join, puts a new LockUser for the player into the table that NexLock.getUserHash
 * returns.
 */
package sytevo.nexlock;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerListener implements Listener {

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		Player player = e.getPlayer();
		NexLock.getUserHash().put(player, new LockUser(player));
	}
}
