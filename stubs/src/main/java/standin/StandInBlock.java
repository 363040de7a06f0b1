// Stand-in of a Bukkit 1.15 server, to load, test and try the plug-in; not the server.
package standin;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;

/**
 * One block of a world. A block of a sign material holds four lines of text.
 */
public class StandInBlock implements Block {

    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private final String[] lines = {"", "", "", ""};
    private Material type = Material.AIR;

    StandInBlock(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public Material getType() {
        return type;
    }

    @Override
    public void setType(Material type) {
        this.type = type;
    }

    @Override
    public BlockState getState() {
        if (!type.toString().contains("SIGN")) {
            return this::location;
        }
        return new Sign() {
            @Override
            public Location getLocation() {
                return location();
            }

            @Override
            public String[] getLines() {
                return lines.clone();
            }

            @Override
            public void setLine(int index, String line) {
                lines[index] = line;
            }
        };
    }

    private Location location() {
        return new Location(world, x, y, z);
    }
}
