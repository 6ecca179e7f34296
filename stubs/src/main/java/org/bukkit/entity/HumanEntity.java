// Stand-in for Bukkit's HumanEntity: a player in the world, who may be viewing an inventory.
package org.bukkit.entity;

import java.util.UUID;

public interface HumanEntity {

    UUID getUniqueId();

    void closeInventory();
}
