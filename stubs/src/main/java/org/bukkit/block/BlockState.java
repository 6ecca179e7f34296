// Stand-in for Bukkit's BlockState: what a block holds beyond its type.
package org.bukkit.block;

public interface BlockState {
}
