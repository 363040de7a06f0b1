// Stand-in of the Bukkit 1.15 API for building and testing the plug-in; not the server.
package org.bukkit;

public enum Material {

    AIR(false),
    STONE(true),
    OAK_SIGN(true),
    OAK_WALL_SIGN(true),
    TORCH(true),
    WHITE_BANNER(true);

    private final boolean solid;

    Material(boolean solid) {
        this.solid = solid;
    }

    public boolean isSolid() {
        return solid;
    }
}
