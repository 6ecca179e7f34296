// Stand-in for Bukkit's Inventory: the contents of a block, and who is looking at them.
package org.bukkit.inventory;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.HumanEntity;

public interface Inventory {

    Location getLocation();

    List<HumanEntity> getViewers();
}
