// Stand-in for Bukkit's InventoryMoveItemEvent: an item about to move out of an inventory.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

public class InventoryMoveItemEvent extends Event {

    private final Inventory source;
    private final Inventory initiator;

    public InventoryMoveItemEvent(Inventory source, Inventory initiator) {
        this.source = source;
        this.initiator = initiator;
    }

    public Inventory getSource() {
        return source;
    }

    public Inventory getInitiator() {
        return initiator;
    }
}
