// Stand-in for Bukkit's Chest block state.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public interface Chest extends BlockState {

    Inventory getBlockInventory();
}
