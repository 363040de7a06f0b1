// Stand-in of the Bukkit 1.15 API for building and testing the plug-in; not the server.
package org.bukkit;

import java.util.logging.Logger;

public final class Bukkit {

    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static Logger getLogger() {
        return server.getLogger();
    }
}
