/*
 * Stores lock records for chest positions in the YAML configuration exposed through the plugin's
 * block data file, keyed by a string built from world name and block coordinates. Each record
 * holds an Owner UUID string and a Guests list of UUID strings. The listeners read and write these
 * through the methods here, which act on the instance returned by NexLock.getBlockDataFile()
 * rather than on this.
 */
package sytevo.nexlock;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;

public class BlockDataFile extends AbstractFile{

	public BlockDataFile(NexLock plugin) {
		// Passes the file name "blockdata.yml" to the parent, which supplies getConfigFile.
		super(plugin, "blockdata.yml");

	}

	/**
	 * Returns null when no owner is stored for that ID; the Owner key alone decides whether a
	 * chest counts as locked.
	 */
	public String getBlockOwner(String blockID) {
		return NexLock.getBlockDataFile().getConfigFile().getString(blockID + "." + "Owner");
	}
	
	public List<String> getGuests(String blockID) {
		return NexLock.getBlockDataFile().getConfigFile().getStringList(blockID + "." + "Guests");
	}
	
	public void setBlockOwner(String blockID, String OwnerUUID) {
		NexLock.getBlockDataFile().getConfigFile().set(blockID + "." + "Owner", OwnerUUID);
	}
	
	/**
	 * Setting the whole ID section to null drops Owner and Guests together.
	 */
	public void removeBlock(String location) {
		NexLock.getBlockDataFile().getConfigFile().set(location, null);
	}
	public void removeAllGuests(String location) {
		NexLock.getBlockDataFile().getConfigFile().set(location + ".Guests", null);
	}
	/**
	 * Copies only the guest list from location1 to location2, replacing any guests already at
	 * location2; callers copy the owner separately.
	 */
	public void extendBlock(String location1, String location2) {
		List<String> uuidList = NexLock.getBlockDataFile().getConfigFile().getStringList(location1 + ".Guests");
		NexLock.getBlockDataFile().getConfigFile().set(location2 + ".Guests", uuidList);
	}
	public static String getBlockID(Block block) {
		return getLocationID(block.getLocation());
	}
	/**
	 * Example: a block at x 10, y 64, z -3 in world "world" yields "world,10,64,-3".
	 */
	public static String getLocationID(Location location) {
		return location.getWorld().getName() + "," + location.getBlockX() + "," + location.getBlockY() + "," + location.getBlockZ();
	}
	/**
	 * Reads the stored list, appends each guest UUID not already present, so a name given twice is
	 * added once, then writes the whole list back.
	 */
	public void addToGuestList(String location, List<OfflinePlayer> newGuests) {

		  List<String> uuidList = NexLock.getBlockDataFile().getConfigFile().getStringList(location + ".Guests");

		  for(OfflinePlayer theNewGuest: newGuests) {
			  if(!uuidList.contains(theNewGuest.getUniqueId().toString())) {
		  uuidList.add(theNewGuest.getUniqueId().toString());
			  }
		  }
		  NexLock.getBlockDataFile().getConfigFile().set(location + ".Guests", uuidList);
		  
	}
	/**
	 * Removes one occurrence per listed guest and ignores guests not present; the list is written
	 * back even when it ends up empty.
	 */
	public void removeFromGuestList(String location, List<OfflinePlayer> goneGuests) {

		  List<String> uuidList = NexLock.getBlockDataFile().getConfigFile().getStringList(location + ".Guests");

		  for(OfflinePlayer theGoneGuest: goneGuests) {
			  if(uuidList.contains(theGoneGuest.getUniqueId().toString())) {
		  uuidList.remove(theGoneGuest.getUniqueId().toString());
			  }
		  }
		  NexLock.getBlockDataFile().getConfigFile().set(location + ".Guests", uuidList);
		  
	}
}
