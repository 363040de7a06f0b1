// Stand-in of the Bukkit 1.15 API for building and testing the plug-in; not the server.
package org.bukkit.block;

import org.bukkit.Location;

public interface BlockState {

    Location getLocation();
}
