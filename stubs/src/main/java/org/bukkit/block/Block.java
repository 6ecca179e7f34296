// Stand-in for Bukkit's Block: one position of the world and its type.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public interface Block {

    Location getLocation();

    Material getType();

    Block getRelative(BlockFace face);

    BlockState getState();

    boolean breakNaturally();
}
