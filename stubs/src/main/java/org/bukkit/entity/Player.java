// Stand-in of the Bukkit 1.15 API for building and testing the plug-in; not the server.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Sound;

public interface Player {

    Location getLocation();

    boolean teleport(Location location);

    void sendMessage(String message);

    boolean hasPermission(String name);

    void playSound(Location location, Sound sound, float volume, float pitch);
}
