// Stand-in for Bukkit's Material: the block types the plug-in and the stand-in use.
package org.bukkit;

public enum Material {
    AIR, CHEST, HOPPER
}
