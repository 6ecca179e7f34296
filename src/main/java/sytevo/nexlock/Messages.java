/*
 * Holds every chat string the plugin shows, built once when the class loads by joining ChatColor
 * codes with text; most player messages start with chat_prefix, and the warning lines start with a
 * bare colour instead. Fields are public, static and not final, so initializers run top to bottom
 * and each one copies the prefix value it sees at that moment. Reassigning chat_prefix later would
 * not change strings already built from it. help_list gathers the command lines into a help menu
 * and also reads the version from NexLock.
 */
package sytevo.nexlock;

import org.bukkit.ChatColor;

public class Messages {

    /**
     * Declared first so that the initializers below can use it: Java rejects a forward reference
     * in a static initializer.
     */
    public static String chat_prefix = (ChatColor.AQUA+"NEX | ");
    /**
     * Ends with YELLOW so that the text appended after it in help_list is drawn yellow while the
     * command name stays aqua.
     */
    public static String command = ChatColor.AQUA+"/NexLock "+ChatColor.YELLOW;
    /**
     * The empty string makes the expression a String concatenation; two ChatColor enum values
     * alone cannot be joined with plus.
     */
    public static String help_title= ChatColor.AQUA+""+ChatColor.BOLD+
            "~~ NEXLOCK HELP MENU ~~";

    public static String locking_initiated=chat_prefix+
            ChatColor.YELLOW+"Locking started... Select all blocks to lock, /nexlock done.";
    public static String locking_uninitiated=chat_prefix+
            ChatColor.YELLOW+"Locking stopped...";
    public static String unlocking_initiated=chat_prefix+
            ChatColor.YELLOW+"Unlocking started... Select all blocks to unlock, /nexlock done.";
    public static String unlocking_uninitiated=chat_prefix+
            ChatColor.YELLOW+"Unlocking stopped...";
    public static String info_initiated=chat_prefix+
            ChatColor.YELLOW+"Info collection started... Select all blocks to get info, /nexlock done.";
    public static String info_uninitiated=chat_prefix+
            ChatColor.YELLOW+"Info collection stopped...";
    /**
     * These warning texts carry no chat_prefix, so they show only their colour code and text.
     */
    public static String stop=ChatColor.RED+
            "[!] You must stop unlocking or adding/removing guests first.";
    public static String locked= ChatColor.RED+
            "[!] This block is locked.";
    public static String not_locked= ChatColor.YELLOW+
            "[!] This block is not locked.";
    public static String unlocked=chat_prefix+
            ChatColor.GREEN+"You unlocked dis block.";
    public static String added_lock=chat_prefix+
            ChatColor.GREEN+"You locked dis block.";
    public static String destroy= ChatColor.YELLOW+
            "[!] You cannot destroy locked blocks.";
    public static String not_owner= ChatColor.RED+
            "[!] You are not the owner of this locked block.";
    public static String removed_guests=chat_prefix+
            ChatColor.GREEN+"You removed all guests from this block.";
    public static String added_guests=chat_prefix+
            ChatColor.GREEN+"You updated the guest list for this block.";
    public static String remove_all=chat_prefix+
            ChatColor.GREEN+"Select each chest to delete all guests.";
    public static String done_addingGuests=chat_prefix+
            ChatColor.YELLOW+"You are done adding guests.";
    public static String done_removingGuests=chat_prefix+
            ChatColor.YELLOW+"You are done removing guests.";
    public static String done_removeall=chat_prefix+
            ChatColor.YELLOW+"You are done removing ALL guests.";
    public static String error_never_online= ChatColor.RED+
            "[!] You can only add players who have played before.";
    public static String error_list_header= ChatColor.YELLOW+
            "~~ These players have never logged on before ~~";
    public static String error_add_self=chat_prefix+
            ChatColor.RED+"You cannot add yourself as a guest," +
            " the universe will break.";
    public static String error_no_guests=chat_prefix+
            ChatColor.RED+"You must define a list of players.";
    public static String add_guest_initiated=chat_prefix+
            ChatColor.GREEN+"Click on the chests you want to add your guests to.";
    public static String remove_guest_initiated=chat_prefix+
            ChatColor.GREEN+"Click on the chests you want to remove your guests from.";
    public static String already_add_guest=chat_prefix+
            ChatColor.YELLOW+"You are already adding guests.";
    public static String already_remove_guest=chat_prefix+
            ChatColor.YELLOW+"You are already removing guests.";

    /**
     * ITALIC comes after the prefix's AQUA, so it styles the text that follows rather than setting
     * a new colour.
     */
    public static String generic=chat_prefix+
            ChatColor.ITALIC+"LOCK AND LOAD!!!";
    public static String lock_extended=chat_prefix+
            ChatColor.GREEN+"You extended this locked block.";
    public static String auto_enabled=chat_prefix+
            ChatColor.GREEN+"Auto locking enabled!";
    public static String auto_disabled=chat_prefix+
            ChatColor.GREEN+"Auto locking disabled.";

    /**
     * Seven entries with the title first; each command line is the aqua command name followed by
     * yellow text. The last line reads NexLock.version when Messages initializes, so a later
     * change to version is not shown here.
     */
    public static String help_list[]= {
            help_title,
            command+"lock/l - used to lock blocks.",
            command+"unlock/u - used to unlock blocks.",
            command+"addguests/a <player list> - used to add guests to locked blocks.",
            command+"removeguests/r <player list> - used to remove guests from locked blocks.",
            command+"removeallguests/rag - used to remove all guests from locked blocks.",
            "NexLock Version "+NexLock.version
    };

}
