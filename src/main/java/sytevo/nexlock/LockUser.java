/*
 * Holds one player's pending lock mode, the guest list used by the guest modes, and a separate
 * auto-lock toggle, all read by the command and block listeners. Commands clear the mode flags
 * with resetAll before setting a new one, and the interact handler tests them in a fixed order.
 */
package sytevo.nexlock;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class LockUser {

	private boolean lockState;
	private boolean unlockState;
	private boolean addGuestState;
	private boolean removeGuestState;
	private boolean removeAllState;
	private boolean infoState;
	/**
	 * Not set in the constructor, so it starts false, and resetAll never touches it.
	 */
	private boolean autoModeState;
	private Player user;
	private UUID userId;
	/**
	 * Starts empty; setGuestList replaces it and clearGuestList sets it to null.
	 */
	private List<OfflinePlayer> guestList = new ArrayList<OfflinePlayer>();
	public LockUser(Player p) {
		lockState = false;
		unlockState = false;
		addGuestState = false;
		removeGuestState = false;
		removeAllState = false;
		infoState = false;
		user = p;
		userId = user.getUniqueId();
	}
	public Player getPlayer() {
		return user;
	}
	public boolean getLockState() {
		return lockState;	
	}
	public boolean getUnlockState() {
		return unlockState;
	}
	public UUID getUUID() {
		return userId;
	}
	/**
	 * Returns the stored list itself, so changes by a caller alter this user's state.
	 */
	public List<OfflinePlayer> getGuestList() {
		return guestList;
	}
	public boolean getAddGuestState() {
		return addGuestState;
	}
	public boolean getRemoveGuestState() {
		return removeGuestState;
	}
	public boolean getRemoveAllState() {
		return removeAllState;
	}
	public boolean getInfoState() {
		return infoState;
	}
	public boolean getAutoModeState() {
		return autoModeState;
	}
	public void setLockState(boolean newState) {
		lockState = newState;
	}
	public void setUnlockState(boolean newState) {
		unlockState = newState;
	}
	public void setGuestList(List<OfflinePlayer> player_list) {
		// Keeps the given list reference without copying it.
		guestList = player_list;
	}
	public void clearGuestList() {
		guestList = null;
	}
	public void setAddGuestState(boolean newState) {
		addGuestState = newState;
	}
	public void setRemoveGuestState(boolean newState) {
		removeGuestState = newState;
	}
	public void setRemoveAllState(boolean newState) {
		removeAllState  = newState;
	}
	public void setInfoState(boolean newState) {
		infoState = newState;
	}
	public void setAutoModeState(boolean newState) {
		autoModeState = newState;
	}
	/**
	 * Clears every mode flag except autoModeState; getGuestList then returns null until
	 * setGuestList is called again.
	 */
	public void resetAll() {
		lockState = false;
		unlockState = false;
		removeAllState = false;
		addGuestState = false;
		removeGuestState = false;
		infoState = false;
		clearGuestList();
	}
}
