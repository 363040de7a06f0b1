// Stand-in of a Bukkit 1.15 server, to load, test and try the plug-in; not the server.
package standin;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.World;
import org.bukkit.block.Block;

/**
 * A world of blocks: a block nobody has set is AIR.
 */
public class StandInWorld implements World {

    private final Map<String, Block> blocks = new HashMap<>();

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + "," + y + "," + z, key -> new StandInBlock(this, x, y, z));
    }
}
