// Stand-in of the Bukkit 1.15 API for building and testing the plug-in; not the server.
package org.bukkit;

import org.bukkit.block.Block;

public interface World {

    Block getBlockAt(int x, int y, int z);
}
