/*
 * Handles the NexLock command for players by turning the first argument into a mode on the
 * sender's LockUser, which BlockListener then applies at the next chest click. Most mode
 * subcommands toggle: the first call clears any other mode and sets this one, and a second call
 * clears it. The guest subcommands build a list of OfflinePlayers from the remaining arguments and
 * store it on the user alongside the mode. The method returns true on every path, so Bukkit never
 * prints the usage text.
 */
package sytevo.nexlock;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandListener implements CommandExecutor{

	public void sendHelp(Player player) {
		for(String message: Messages.help_list) {
			player.sendMessage(message);
		}
	}
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		
		// Both the command name and the sender type are checked; a non-player sender gets no reply
		// at all.
		if(command.getName().equalsIgnoreCase("NexLock") && sender instanceof Player) {
			Player player = (Player)sender;
			LockUser user = NexLock.getUserHash().get(player);
			
				if(args.length == 0) {
	
					sendHelp(player);
					
					
				} else if(args[0].equalsIgnoreCase("lock") || args[0].equalsIgnoreCase("l")) {
				
					if(!user.getLockState()) {
						
						// resetAll runs before the flag is set so only one mode is active at a
						// time; it also clears any pending guest list.
						user.resetAll();
						user.setLockState(true);
					
					player.sendMessage(Messages.locking_initiated);
					
					} else {
						
						user.resetAll();
						user.setLockState(false);
						player.sendMessage(Messages.locking_uninitiated);
					}
					
				} else if(args[0].equalsIgnoreCase("unlock") || args[0].equalsIgnoreCase("u")) {


					if(!user.getUnlockState()) {
						user.resetAll();
						user.setUnlockState(true);

					player.sendMessage(Messages.unlocking_initiated);

					} else {
		
						user.resetAll();
						user.setUnlockState(false);
						player.sendMessage(Messages.unlocking_uninitiated);
					}
				} else if(args[0].equalsIgnoreCase("removeallguests") || args[0].equalsIgnoreCase("rag")) {

					if(!user.getRemoveAllState()) {
					user.resetAll();
					user.setRemoveAllState(true);
					player.sendMessage(Messages.remove_all);
					} else {
						user.resetAll();
						player.sendMessage(Messages.done_removeall);
					}
					
					
				} else if(args[0].equalsIgnoreCase("done") || args[0].equalsIgnoreCase("d")) {
			 
					// "done" reports each mode that was active, then clears all of them; auto mode
					// is kept because resetAll leaves it alone.
					if(user.getAddGuestState()) {
						
						player.sendMessage(Messages.done_addingGuests);
					} 
					if(user.getRemoveGuestState()) {
					
						player.sendMessage(Messages.done_removingGuests);
					} 
					if(user.getLockState()) {
						
						player.sendMessage(Messages.locking_uninitiated);
					} 
					if(user.getUnlockState()) {

						player.sendMessage(Messages.unlocking_uninitiated);
					} if(user.getRemoveAllState()) {
						player.sendMessage(Messages.done_removeall);
					} if(user.getInfoState()) {
						player.sendMessage(Messages.info_uninitiated);
					}
					user.resetAll();
				} else if(args[0].equalsIgnoreCase("removeguests") || args[0].equalsIgnoreCase("r")) {
					
					// args[0] is the subcommand, so at least one name must follow; "r Alice Bob"
					// yields a list of two players. Unlike addguests, these names are not checked
					// for having played before.
					if(args.length > 1) {
						if(!user.getRemoveGuestState()) {
							user.resetAll();
							List<OfflinePlayer> player_list = new ArrayList<OfflinePlayer>();
							  for(int i = 0;i<args.length-1;i++) {
								  OfflinePlayer guest = Bukkit.getOfflinePlayer(args[i + 1]);
								 
								  	player_list.add(guest);

								  
							  }
							
							  
							user.setRemoveGuestState(true);
							user.setGuestList(player_list);
							
							player.sendMessage(Messages.remove_guest_initiated);
							return true;
						}
						// Reached only while remove mode is already active; the mode and its list
						// stay as they were.
						player.sendMessage(Messages.already_remove_guest);
					} else {
						player.sendMessage(Messages.error_no_guests);
					}
					
				} else if(args[0].equalsIgnoreCase("auto")) {
					// Auto mode toggles on its own and is not cleared by resetAll or by the other
					// subcommands.
					if(!user.getAutoModeState()) {
						user.setAutoModeState(true);
						player.sendMessage(Messages.auto_enabled);
	
					} else {
						user.setAutoModeState(false);
						player.sendMessage(Messages.auto_disabled);
					}
					
				} else if(args[0].equalsIgnoreCase("addguests") || args[0].equalsIgnoreCase("a")) {	
					if(args.length > 1) {
						if(!user.getAddGuestState()) {
							user.resetAll();
							boolean all_played = true;
							List<String> never_played = new ArrayList<String>();
							  List<OfflinePlayer> new_guest_list = new ArrayList<OfflinePlayer>();
							  String[] player_list = new String[args.length-1];
							  for(int i = 0;i<args.length-1;i++) {
								  // Copies args[1] onward, so "a Alice Bob" yields {"Alice",
								  // "Bob"}.
								  player_list[i] = args[i + 1];
							  }
							  for(String player_string : player_list) {
								  OfflinePlayer guest = Bukkit.getOfflinePlayer(player_string);
								  // Names never seen on this server are collected; if any turn up,
								  // no guest mode is set and those names are listed instead.
								  if(!guest.hasPlayedBefore()) {
									  all_played = false;
									  never_played.add(guest.getName());
								  } else {
									  new_guest_list.add(guest);
								  }
							  }
							if(all_played) {
								// Rejects the whole list when the sender appears in it.
								if(new_guest_list.contains(player)) {
									player.sendMessage(Messages.error_add_self);
									return true;
								}
								user.setGuestList(new_guest_list);
								user.setAddGuestState(true);
								player.sendMessage(Messages.add_guest_initiated);	
							} else {
								player.sendMessage(Messages.error_list_header);
								for(String offline_player : never_played) {
									player.sendMessage("- " + offline_player);
								}
								player.sendMessage(Messages.error_never_online);
								return true;
							}
							
							return true;
						} 
						player.sendMessage(Messages.already_add_guest);
					} else {
						player.sendMessage(Messages.error_no_guests); 
						
					}
					
				} else {
				sendHelp(player);
				}
				
			
			
				
		}
		return true;
	}
	

}
