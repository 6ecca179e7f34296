// Stand-in for Bukkit's World: the blocks by position.
package org.bukkit;

import org.bukkit.block.Block;

public interface World {

    Block getBlockAt(int x, int y, int z);
}
