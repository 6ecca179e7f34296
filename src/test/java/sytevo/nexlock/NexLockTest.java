/*
 * Runs NexLock end to end inside StandInServer: players type nexlock subcommands, then the test
 * fires place, right-click, break, explosion and hopper events and checks whether each was
 * cancelled and which message the player got last. A true result from click, place or breakBlock
 * means the plug-in cancelled the action, so a locked chest stayed shut or standing. Unless
 * stated, chests stand on the row y 64, z 0, where open and type look. Most tests begin from
 * lockPair's two neighbouring chests at x 0 and 1, owned by alice.
 */
package sytevo.nexlock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Chest;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInPlayer;
import standin.StandInServer;

/** Each test runs NexLock in the stand-in server, loaded from its plugin.yml, with alice and bob joined. */
class NexLockTest {

	/**
	 * JUnit gives each test a new empty folder, so blockdata.yml never carries over between tests;
	 * only the restart test reuses one folder, by calling start twice.
	 */
	@TempDir
	File folder;
	StandInServer server;
	StandInPlayer alice;
	StandInPlayer bob;

	@BeforeEach
	void start() throws Exception {
		// A new StandInServer also points Bukkit's static server at itself, so the second start in
		// the restart test replaces the first server everywhere.
		server = new StandInServer(folder);
		server.load(getClass().getClassLoader());
		alice = server.join("alice");
		bob = server.join("bob");
	}

	private void run(StandInPlayer player, String command) {
		server.command(player, command);
	}

	/**
	 * Fails with IndexOutOfBoundsException when the player has had no message yet.
	 */
	private String last(StandInPlayer player) {
		return player.messages.get(player.messages.size() - 1);
	}

	/**
	 * A right-click at (x, 64, 0); true means the plug-in cancelled it and the chest stayed shut.
	 */
	private boolean open(StandInPlayer player, int x) {
		return server.click(player, x, 64, 0, false);
	}

	private Material type(int x, int y) {
		return server.getBlockAt(x, y, 0).getType();
	}

	/** alice places chests at x = 0 and 1 and locks them, leaving lock mode. */
	private void lockPair() {
		server.place(alice, 0, 64, 0, Material.CHEST);
		server.place(alice, 1, 64, 0, Material.CHEST);
		run(alice, "nexlock lock");
		open(alice, 0);
		run(alice, "nexlock done");
	}

	private List<?> viewers(int x) {
		// Lists who has the chest at (x, 64, 0) open, so tests can check that a guest's view was
		// closed.
		return ((Chest) server.getBlockAt(x, 64, 0).getState()).getBlockInventory().getViewers();
	}

	@Test
	void enableCreatesTheDataFileAndDisableSavesLocksForTheNextStart() throws Exception {
		// The file already exists before any lock, so enabling alone creates it.
		File data = new File(folder, "plugins/NexLock/blockdata.yml");
		assertTrue(data.exists());
		lockPair();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// Output is captured so the lines printed on enable and disable can be checked.
		System.setOut(new PrintStream(out, true));
		try {
			// stop runs onDisable, which must have written alice's lock under her UUID before
			// start loads a second server over the same folder.
			server.stop();
			assertTrue(Files.readString(data.toPath()).contains(alice.getUniqueId().toString()));
			start();
		} finally {
			// Restored in finally so a failed assertion cannot leave System.out redirected for
			// later tests.
			System.setOut(console);
		}
		assertTrue(out.toString().contains("NexLock 1.2 has unloaded successfully"));
		assertTrue(out.toString().contains("NexLock 1.2 has loaded successfully."));
		// The stand-in keeps no world across a restart: the chest stands again, its lock came from the file.
		server.place(alice, 0, 64, 0, Material.CHEST);
		assertTrue(open(bob, 0));
		assertEquals(Messages.locked, last(bob));
	}

	@Test
	void noArgumentOrAnUnknownOneSendsTheHelpList() {
		run(alice, "nexlock");
		// The server lowercases command names, so NexLock matches nexlock, and the unknown
		// argument falls back to the help list.
		run(bob, "NexLock what");
		assertEquals(Arrays.asList(Messages.help_list), alice.messages);
		assertEquals(Arrays.asList(Messages.help_list), bob.messages);
		assertEquals("NexLock Version 1.2", last(alice));
	}

	@Test
	void lockModeLocksTheClickedChestAndTheOneBesideIt() {
		server.place(alice, 0, 64, 0, Material.CHEST);
		server.place(alice, 1, 64, 0, Material.CHEST);
		run(alice, "nexlock l");
		assertEquals(Messages.locking_initiated, last(alice));
		// Not cancelled: in lock mode the owner's click goes through and locks chest 0 and its
		// neighbour.
		assertFalse(open(alice, 0));
		assertEquals(Messages.added_lock, last(alice));
		// Still in lock mode, a click on the neighbour that was just locked is cancelled with the
		// locked message, even for its owner.
		assertTrue(open(alice, 1));
		assertEquals(Messages.locked, last(alice));
		assertTrue(open(bob, 1));
		// Its coordinates run together like those of (1, 64, 0), yet it is another chest.
		server.place(bob, 16, 4, 0, Material.CHEST);
		// False because this chest is unlocked, so the plug-in must not confuse it with the locked
		// one at (1, 64, 0).
		assertFalse(server.click(bob, 16, 4, 0, false));
	}

	@Test
	void ownerUnlocksTheChestAndTheOneBesideIt() {
		lockPair();
		run(alice, "nexlock unlock");
		assertEquals(Messages.unlocking_initiated, last(alice));
		open(alice, 0);
		assertEquals(Messages.unlocked, last(alice));
		// Unlocking chest 0 also freed chest 1, so bob's click there is not cancelled.
		assertFalse(open(bob, 1));
	}

	@Test
	void addedGuestsOpenTheChestAndTheOneBesideIt() {
		lockPair();
		run(alice, "nexlock a bob");
		assertEquals(Messages.add_guest_initiated, last(alice));
		// The names wait for alice's next click, which applies them to the clicked chest and its
		// neighbour.
		open(alice, 0);
		assertEquals(Messages.added_guests, last(alice));
		assertFalse(open(bob, 0));
		assertFalse(open(bob, 1));
	}

	@Test
	void addGuestsRefusesNoNamesStrangersSelfAndASecondStart() {
		run(alice, "nexlock addguests");
		assertEquals(Messages.error_no_guests, last(alice));
		run(alice, "nexlock addguests bob carol");
		// Index 0 holds error_no_guests from the first run; bob is known, so only carol, who never
		// played, is listed at indices 1 to 3.
		assertEquals(List.of(Messages.error_list_header, "- carol", Messages.error_never_online),
				alice.messages.subList(1, 4));
		run(alice, "nexlock addguests alice");
		assertEquals(Messages.error_add_self, last(alice));
		run(alice, "nexlock addguests bob");
		// Asking again while the first request is pending is answered with already_add_guest
		// instead of turning the mode off.
		run(alice, "nexlock addguests bob");
		assertEquals(Messages.already_add_guest, last(alice));
	}

	@Test
	void removedGuestsAreShutOutAndTheirChestClosed() {
		lockPair();
		run(alice, "nexlock a bob");
		open(alice, 0);
		// bob opens chest 0 first so he is a viewer when the removal is applied.
		open(bob, 0);
		// r with no names is refused just as addguests with none.
		run(alice, "nexlock r");
		assertEquals(Messages.error_no_guests, last(alice));
		run(alice, "nexlock removeguests bob");
		assertEquals(Messages.remove_guest_initiated, last(alice));
		run(alice, "nexlock removeguests bob");
		assertEquals(Messages.already_remove_guest, last(alice));
		open(alice, 0);
		assertEquals(Messages.removed_guests, last(alice));
		// Applying the removal closed bob's view of chest 0.
		assertFalse(viewers(0).contains(bob));
		assertTrue(open(bob, 1));
	}

	@Test
	void removeAllGuestsClearsThePairAndClosesItForEveryViewer() {
		lockPair();
		run(alice, "nexlock a bob");
		open(alice, 1);
		open(bob, 0);
		run(alice, "nexlock rag");
		assertEquals(Messages.remove_all, last(alice));
		open(alice, 0);
		assertEquals(Messages.removed_guests, last(alice));
		// alice is the only viewer because her click on x 0 opened it; bob, who had it open, was
		// closed out.
		assertEquals(List.of(alice), viewers(0));
		assertTrue(open(bob, 1));
	}

	@Test
	void doneEndsTheModeWithItsMessage() {
		server.place(alice, 0, 64, 0, Material.CHEST);
		run(alice, "nexlock lock");
		run(alice, "nexlock d");
		assertEquals(Messages.locking_uninitiated, last(alice));
		open(alice, 0);
		assertFalse(open(bob, 0));
	}

	@Test
	void secondCommandTogglesEachModeOff() {
		server.place(alice, 0, 64, 0, Material.CHEST);
		run(alice, "nexlock lock");
		// A repeated mode command toggles it off; each mode has its own off message,
		// removeallguests answering done_removeall.
		run(alice, "nexlock lock");
		assertEquals(Messages.locking_uninitiated, last(alice));
		run(alice, "nexlock u");
		run(alice, "nexlock u");
		assertEquals(Messages.unlocking_uninitiated, last(alice));
		run(alice, "nexlock rag");
		run(alice, "nexlock rag");
		assertEquals(Messages.done_removeall, last(alice));
		open(alice, 0);
		// Every mode was toggled off before the click, so chest 0 stayed unlocked.
		assertFalse(open(bob, 0));
	}

	@Test
	void autoModeLocksALoneChestWhenPlacedUntilTurnedOff() {
		run(alice, "nexlock auto");
		assertEquals(Messages.auto_enabled, last(alice));
		server.place(alice, 0, 64, 0, Material.CHEST);
		// In auto mode the lock is taken at placement, with the same message as a lock-mode click.
		assertEquals(Messages.added_lock, last(alice));
		assertTrue(open(bob, 0));
		run(alice, "nexlock auto");
		assertEquals(Messages.auto_disabled, last(alice));
		server.place(alice, 5, 64, 0, Material.CHEST);
		// x 5 is not beside x 0, so the chest takes no lock from it and stays free once auto mode
		// is off.
		assertFalse(open(bob, 5));
	}

	@Test
	void aChestPlacedBesideAnUnlockedOneStaysUnlockedEvenInAutoMode() {
		server.place(alice, 0, 64, 0, Material.CHEST);
		run(alice, "nexlock auto");
		server.place(alice, 1, 64, 0, Material.CHEST);
		// The last message is still auto_enabled: placing beside an unlocked chest sent nothing
		// and locked nothing.
		assertEquals(Messages.auto_enabled, last(alice));
		assertFalse(open(bob, 1));
	}

	@Test
	void aChestPlacedBesideALockedOneTakesItsOwnerAndGuests() throws Exception {
		server.place(alice, 0, 64, 0, Material.CHEST);
		run(alice, "nexlock lock");
		open(alice, 0);
		run(alice, "nexlock a bob");
		open(alice, 0);
		StandInPlayer carol = server.join("carol");
		server.place(carol, 1, 64, 0, Material.CHEST);
		assertEquals(Messages.lock_extended, last(carol));
		// carol placed it but is kept out: the new chest belongs to alice, and bob is let in as
		// her guest.
		assertTrue(open(carol, 1));
		assertFalse(open(bob, 1));
	}

	@Test
	void strangersAreKeptOutWhileOwnerAndGuestsOpen() {
		lockPair();
		assertTrue(open(bob, 0));
		assertEquals(Messages.locked, last(bob));
		assertFalse(open(alice, 0));
		// Only right-clicks are checked: bob's left-click on the locked chest is not cancelled.
		assertFalse(server.click(bob, 0, 64, 0, true));
	}

	@Test
	void everyModeAnswersNotOwnerOnAnothersChestAndNotLockedOnAFreeOne() {
		lockPair();
		server.place(bob, 5, 64, 0, Material.CHEST);
		for (String mode : List.of("unlock", "addguests alice", "removeguests alice", "removeallguests")) {
			run(bob, "nexlock " + mode);
			// mode is the assertion message, naming the case that failed.
			assertTrue(open(bob, 0), mode);
			assertEquals(Messages.not_owner, last(bob), mode);
			open(bob, 5);
			assertEquals(Messages.not_locked, last(bob), mode);
			run(bob, "nexlock done");
		}
	}

	@Test
	void everyModeLeavesAChestBesideItThatSomeoneElseLocked() {
		StandInPlayer carol = server.join("carol");
		for (int x = 0; x < 3; x++)
			server.place(alice, x, 64, 0, Material.CHEST);
		run(bob, "nexlock lock");
		// bob's lock on x 2 also takes x 1 beside it, so chest 1 is bob's before alice acts.
		open(bob, 2);
		run(bob, "nexlock done");
		run(alice, "nexlock lock");
		open(alice, 0);
		run(alice, "nexlock done");
		// alice's lock on x 0 left bob's chest at x 1 alone, so she is refused there.
		assertTrue(open(alice, 1));
		run(alice, "nexlock a carol");
		open(alice, 0);
		run(alice, "nexlock done");
		// Refused: alice's guest list on x 0 did not reach x 1.
		assertTrue(open(carol, 1));
		run(bob, "nexlock a carol");
		// bob's guest list on x 2 spreads to x 1, letting carol in.
		open(bob, 2);
		for (String mode : List.of("removeguests carol", "removeallguests", "unlock")) {
			run(alice, "nexlock " + mode);
			open(alice, 0);
			run(alice, "nexlock done");
			// Each of alice's actions on x 0 must leave bob's chest at x 1 as it was, so carol
			// still opens it.
			assertFalse(open(carol, 1), mode);
		}
		// alice never gained x 1.
		assertTrue(open(alice, 1));
	}

	@Test
	void lockedChestsCannotBeBrokenByAnyone() {
		lockPair();
		server.place(alice, 5, 64, 0, Material.CHEST);
		// Even the owner's break is cancelled, with the destroy message.
		assertTrue(server.breakBlock(alice, 0, 64, 0));
		assertEquals(Messages.destroy, last(alice));
		assertTrue(server.breakBlock(bob, 1, 64, 0));
		// The unlocked chest at x 5 breaks, as type then shows AIR.
		assertFalse(server.breakBlock(bob, 5, 64, 0));
		assertEquals(Material.CHEST, type(0, 64));
		assertEquals(Material.AIR, type(5, 64));
	}

	@Test
	void explosionsLeaveLockedChestsStanding() {
		lockPair();
		server.place(alice, 2, 65, 0, Material.CHEST);
		// The cube round (1, 65, 0) holds three chests, at (0, 64), (1, 64) and (2, 65); the two
		// locked ones are taken off the list, leaving 1.
		assertEquals(1, server.explode(1, 65, 0));
		assertEquals(Material.CHEST, type(0, 64));
		assertEquals(Material.CHEST, type(1, 64));
		assertEquals(Material.AIR, type(2, 65));
	}

	@Test
	void hopperUnderALockedChestIsBrokenAndMovesNothing() {
		lockPair();
		server.place(alice, 5, 64, 0, Material.CHEST);
		server.place(alice, 0, 63, 0, Material.HOPPER);
		server.place(alice, 5, 63, 0, Material.HOPPER);
		// The move out of the locked chest is cancelled and the hopper below it removed; under the
		// unlocked chest at x 5 the hopper moves and stays.
		assertFalse(server.hopper(0, 63, 0));
		assertEquals(Material.AIR, type(0, 63));
		assertTrue(server.hopper(5, 63, 0));
		assertEquals(Material.HOPPER, type(5, 63));
	}
}
