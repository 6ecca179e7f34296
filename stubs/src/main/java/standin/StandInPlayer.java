// Stand-in for an online player: prints what it is sent, and keeps it for tests to read.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class StandInPlayer implements Player {

    public final List<String> messages = new ArrayList<>();
    private final String name;
    Inventory viewing;

    StandInPlayer(String name) {
        this.name = name;
    }

    /** The offline-mode UUID, so a name keeps its UUID across restarts. */
    static UUID uuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public UUID getUniqueId() {
        return uuid(name);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean hasPlayedBefore() {
        return true;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[" + name + "] " + message.replaceAll("\u00a7.", ""));
    }

    @Override
    public void closeInventory() {
        if (viewing != null)
            System.out.println("[" + name + "] inventory closed");
        viewing = null;
    }
}
