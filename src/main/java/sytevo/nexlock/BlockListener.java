/*
 * Enforces chest locks on server events and carries out whichever lock mode a player picked by
 * command. Breaks, explosions and hopper pulls are checked against stored Owner entries; placing a
 * chest can auto-lock it or copy a neighbour's lock; clicking a chest applies the mode flag held
 * on the player's LockUser. Changes made to one chest are repeated on chests directly north, east,
 * south or west through effectSurroundingChests, checkBlock and setBlock, so adjacent chests keep
 * matching records.
 */
package sytevo.nexlock;

import java.util.Iterator;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class BlockListener implements Listener {
	
	@EventHandler
	public void onBlockBreak(BlockBreakEvent e) {
		Block block = e.getBlock();
		BlockDataFile blockDataFile = NexLock.getBlockDataFile();
		String blockID = BlockDataFile.getBlockID(block);
		Player p = e.getPlayer();
	
		// checkLocked looks only for an Owner, so a locked chest cannot be broken by anyone, its
		// owner included.
		if(checkLocked(blockID, blockDataFile)) {
			e.setCancelled(true);
			p.sendMessage(Messages.destroy);
		}
	}

	@EventHandler
	public void onInventoryMoveItem(InventoryMoveItemEvent e) {
		// Only moves whose initiator is a hopper block and whose source is a chest are checked;
		// every other transfer passes unchanged.
		if(e.getInitiator().getLocation().getBlock().getType().equals(Material.HOPPER)) {
			if(e.getSource().getLocation().getBlock().getType().equals(Material.CHEST)) {
				BlockDataFile blockDataFile = NexLock.getBlockDataFile();
				String locationID = BlockDataFile.getLocationID(e.getSource().getLocation());
				if(checkLocked(locationID, blockDataFile)) {
					// Besides cancelling the move, the hopper itself is broken, so it no longer
					// sits under the locked chest.
					e.getInitiator().getLocation().getBlock().breakNaturally();
					e.setCancelled(true);
				}
				
			}
		}

	}
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent e) {
		Block block = e.getBlock();
		Player player = e.getPlayer();
		LockUser user = NexLock.getUserHash().get(player);
		BlockDataFile blockDataFile = NexLock.getBlockDataFile();
		String blockID = BlockDataFile.getBlockID(block);
		// Placing any block clears the player's pending mode and guest list before the chest check
		// runs; the auto flag survives.
		user.resetAll();
		if(block.getType().equals(Material.CHEST)) {
			// A chest with no chest on any of its four sides is locked to the placer only in auto
			// mode; otherwise it inherits the lock of its neighbours.
			if(checkAlone(block)) {

				if(user.getAutoModeState()) {
					
					blockDataFile.setBlockOwner(blockID, player.getUniqueId().toString());
					player.sendMessage(Messages.added_lock);
				}
			} else {
					// For each locked neighbour, "extend" copies that neighbour's owner and guests
					// onto the new chest regardless of who placed it; with two locked neighbours
					// the later one in north, east, south, west order wins.
					effectSurroundingChests(blockID, blockDataFile, player.getUniqueId().toString(), block, "extend", player, user);
				
					
				
			}
		}

	}
	@EventHandler
	public void onBlockExplode(EntityExplodeEvent e) {
		List<Block> blocks = e.blockList();
            // Removing through the iterator takes locked chests out of the explosion's block list
            // while it is walked; calling remove on the list inside a for-each loop would throw
            // ConcurrentModificationException.
            for (Iterator<Block> it = blocks.iterator(); it.hasNext();) {
                Block examined_block = it.next();
                if(examined_block.getType().equals(Material.CHEST)) {
                	BlockDataFile blockDataFile = NexLock.getBlockDataFile();
                	String blockID = BlockDataFile.getBlockID(examined_block);
                	if(checkLocked(blockID, blockDataFile)) {
                		it.remove();
                	}
                }
            }

    }
	@EventHandler
	public void onBlockInteract(PlayerInteractEvent e) {
		
		Player player = e.getPlayer();
		String playerUuid = player.getUniqueId().toString();
		LockUser user = NexLock.getUserHash().get(player);
		Block blockClicked = e.getClickedBlock();
		// Clicks into the air carry no block
		if(blockClicked == null) {
			return;
		}
		BlockDataFile blockDataFile = NexLock.getBlockDataFile();
		String blockID = BlockDataFile.getBlockID(blockClicked);
			
			// Mode flags are tested in a fixed order and only the first set one acts; none is
			// cleared here, so every further chest click repeats the same action until a command
			// resets the user.
			if(blockClicked.getType().equals(Material.CHEST)) {
				if(user.getLockState()) {
					

					
					// Locking a free chest records the clicker as owner, then claims adjacent
					// chests that are unlocked or already the clicker's.
					if(!(checkLocked(blockID, blockDataFile))) {

			
						blockDataFile.setBlockOwner(blockID, playerUuid);
						player.sendMessage(Messages.added_lock);
						
							effectSurroundingChests(blockID, blockDataFile, playerUuid, blockClicked, "lock", player, user);
						
						
					} else {
						player.sendMessage(Messages.locked);
						// Locking an already locked chest, even one's own, reports it as locked
						// and cancels the open.
						e.setCancelled(true);

					}
				} else if(user.getUnlockState()) {	

					if(checkLocked(blockID, blockDataFile)) { 
						if(blockDataFile.getBlockOwner(blockID).equals(playerUuid)) {
							player.sendMessage(Messages.unlocked);
							// The clicked chest's record goes first; each neighbour is then judged
							// against its own stored owner in setBlock.
							blockDataFile.removeBlock(blockID);
							
							
							effectSurroundingChests(blockID, blockDataFile, playerUuid, blockClicked, "unlock", player, user);
							
							
							
						} else {
							player.sendMessage(Messages.not_owner);
							e.setCancelled(true);
						}
						
					} else {
						player.sendMessage(Messages.not_locked);
					}
						
					
					
					
				} else if(user.getRemoveAllState()) {
	
					if(checkLocked(blockID, blockDataFile)) {
						if(blockDataFile.getBlockOwner(blockID).equals(playerUuid)) {
							// Guests are cleared on this chest and its neighbours, then every
							// viewer of this chest's block inventory is made to close it.
							blockDataFile.removeAllGuests(blockID);
							Chest chest = (Chest)blockClicked.getState();
							effectSurroundingChests(blockID, blockDataFile, playerUuid, blockClicked, "removeallguests", player, user);	
							List<HumanEntity> humanList = chest.getBlockInventory().getViewers();
							player.sendMessage(Messages.removed_guests);
							
							for(HumanEntity human : humanList) {
								
								human.closeInventory();
							}

							
						} else {
							player.sendMessage(Messages.not_owner);
							e.setCancelled(true);
						}
					} else {
					player.sendMessage(Messages.not_locked);
					}
				
					
					
					
					
				} else if(user.getRemoveGuestState()) {

					if(checkLocked(blockID, blockDataFile)) {
					if(blockDataFile.getBlockOwner(blockID).equals(playerUuid)) {

						blockDataFile.removeFromGuestList(blockID, user.getGuestList());
						Chest chest = (Chest)blockClicked.getState();
						player.sendMessage(Messages.removed_guests);
						effectSurroundingChests(blockID, blockDataFile, playerUuid, blockClicked, "removeguestlist", player, user);	
						
						List<HumanEntity> humanList = chest.getBlockInventory().getViewers();
						// The guest list is re-read after removal, so viewers no longer listed on
						// this chest have their inventory closed.
						List<String> blockStringList = blockDataFile.getConfigFile().getStringList(blockID + ".Guests");

						for(HumanEntity human : humanList) {
							if(!blockStringList.contains(human.getUniqueId().toString())) {
							human.closeInventory();
							}
						}

						
					} else {
						player.sendMessage(Messages.not_owner);
						e.setCancelled(true);
					}
					} else {
						player.sendMessage(Messages.not_locked);
					}
				} else if(user.getAddGuestState()) {

					if(checkLocked(blockID, blockDataFile)) {
					if(blockDataFile.getBlockOwner(blockID).equals(playerUuid)) {

						blockDataFile.addToGuestList(blockID, user.getGuestList());
						player.sendMessage(Messages.added_guests);
						effectSurroundingChests(blockID, blockDataFile, playerUuid, blockClicked, "updateguestlist", player, user);	
						
						
					} else {
						player.sendMessage(Messages.not_owner);
						e.setCancelled(true);
					}
					} else {
						player.sendMessage(Messages.not_locked);
					}
					
				} else if(e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {

					// With no mode set, a right-click on a chest owned by someone else goes
					// through only if the clicker's UUID is in its Guests list; otherwise the
					// interaction is cancelled.
					if(blockDataFile.getConfigFile().get(blockID + "." + "Owner") != null && !(blockDataFile.getConfigFile().getString(blockID + "." + "Owner").equals(playerUuid))){
					  boolean isGuest = false;
					  List<String> blockStringList = blockDataFile.getConfigFile().getStringList(blockID + ".Guests");
							if(blockStringList.contains(playerUuid)) {
								isGuest = true;
								
							}
							if(!isGuest) {
								e.setCancelled(true);
								player.sendMessage(Messages.locked);
								
						}
			
					
					
				} 
					
					
					
				
			}
			
			}
		
	}
	
	/**
	 * A location counts as locked exactly when a value exists at "<id>.Owner"; a Guests list with
	 * no owner does not count.
	 */
	public boolean checkLocked(String locationID, BlockDataFile blockDataFile) {
		 if(blockDataFile.getConfigFile().get(locationID + "." + "Owner") != null) {
			 return true;
		 }
		return false;
	}
	
	/**
	 * The loop visits north, east, south and west in that order; chests above or below are never
	 * touched.
	 */
	public void effectSurroundingChests(String locationID, BlockDataFile blockDataFile, String ownerUuid, Block blockClicked, String action, Player player, LockUser user) {
		  for(int i = 0;i<4;i++) {
			  if(i == 0) {
				
				  Block directionalBlock = blockClicked.getRelative(BlockFace.NORTH);
				  checkBlock(locationID, blockDataFile, ownerUuid, blockClicked, action, player, user, directionalBlock);
				  
			  }
			  if(i == 1) {
				  

				  Block directionalBlock = blockClicked.getRelative(BlockFace.EAST);
				  checkBlock(locationID, blockDataFile, ownerUuid, blockClicked, action, player, user, directionalBlock);
				  
			  }
			  if(i == 2) {
				 

				  
				  Block directionalBlock = blockClicked.getRelative(BlockFace.SOUTH);
				  checkBlock(locationID, blockDataFile, ownerUuid, blockClicked, action, player, user, directionalBlock);
				  
			  }
			  if(i == 3) {
				
				  Block directionalBlock = blockClicked.getRelative(BlockFace.WEST);
				  checkBlock(locationID, blockDataFile, ownerUuid, blockClicked, action, player, user, directionalBlock);
			  }
		  }
	}
	
	/**
	 * Neighbours that are not chests are skipped; the action string is handed on unchanged.
	 */
	public void checkBlock(String locationID, BlockDataFile blockDataFile, String ownerUuid, Block blockClicked, String action, Player player, LockUser user, Block directionalBlock) {
		if(directionalBlock.getType().equals(Material.CHEST)) {
		 	setBlock(directionalBlock, action, blockDataFile, ownerUuid, player, user, blockClicked);
		  }
	}
	
	public void setBlock(Block newlyObtainedBlock, String action, BlockDataFile blockDataFile, String ownerUuid, Player player, LockUser user, Block placed) {
		String newlyObtainedID = BlockDataFile.getBlockID(newlyObtainedBlock);
		String placedID = BlockDataFile.getBlockID(placed);
		// lockedByOther is true only when the neighbour has an owner different from ownerUuid; for
		// example, when A locks a chest beside one owned by B, B's chest is left alone for every
		// action except "extend".
		boolean lockedByOther = checkLocked(newlyObtainedID, blockDataFile) && !blockDataFile.getBlockOwner(newlyObtainedID).equals(ownerUuid);
	 if(action.equals("lock") && !lockedByOther) {
			blockDataFile.setBlockOwner(newlyObtainedID, ownerUuid);
		}
		if(action.equals("unlock") && !lockedByOther) {
			blockDataFile.removeBlock(newlyObtainedID);
		}
		if(action.equals("removeallguests") && !lockedByOther) {
			blockDataFile.removeAllGuests(newlyObtainedID);
		}
		if(action.equals("updateguestlist") && !lockedByOther) {
			blockDataFile.addToGuestList(newlyObtainedID, user.getGuestList());
		}
		if(action.equals("removeguestlist") && !lockedByOther) {
			blockDataFile.removeFromGuestList(newlyObtainedID, user.getGuestList());
			
		}
		 // "extend" ignores lockedByOther: the placed chest (placedID) takes the neighbour's owner
		 // and guests, and the player is told once per locked neighbour found.
		 if(action.equals("extend")) {
			if((checkLocked(newlyObtainedID, blockDataFile))) { 
				player.sendMessage(Messages.lock_extended);
						blockDataFile.setBlockOwner(placedID, blockDataFile.getBlockOwner(newlyObtainedID));
						blockDataFile.extendBlock(newlyObtainedID, placedID);
			}
		} 
		
	}
	
	public boolean checkAlone(Block blockClicked) {
		// The starting value is overwritten on every pass before it is checked.
		Block directionalBlock = blockClicked;
		
		  for(int i = 0;i<4;i++) {
			  if(i == 0) {
			
				  directionalBlock = blockClicked.getRelative(BlockFace.NORTH);

			  }
			  if(i == 1) {
				 
				  directionalBlock = blockClicked.getRelative(BlockFace.EAST);

			  }
			  if(i == 2) {
				
				  directionalBlock = blockClicked.getRelative(BlockFace.SOUTH);

			  }
			  if(i == 3) {
				 
				  directionalBlock = blockClicked.getRelative(BlockFace.WEST);
			  }
			  
			  // Returns false at the first neighbouring chest found; true means none of the four
			  // sides holds one.
			  if(directionalBlock.getType().equals(Material.CHEST)) {
				
			    return false;
			  }
		  }
		  return true;
		
		
	}
}
