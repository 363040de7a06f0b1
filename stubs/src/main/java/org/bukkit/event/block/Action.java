// Stand-in of the Bukkit 1.15 API for building and testing the plug-in; not the server.
package org.bukkit.event.block;

public enum Action {

    LEFT_CLICK_BLOCK,
    RIGHT_CLICK_BLOCK,
    LEFT_CLICK_AIR,
    RIGHT_CLICK_AIR,
    PHYSICAL
}
