// Stand-in of the Bukkit 1.15 API for building and testing the plug-in; not the server.
package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.plugin.PluginManager;

public interface Server {

    String getVersion();

    PluginManager getPluginManager();

    Logger getLogger();
}
