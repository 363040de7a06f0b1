// Stand-in of a Bukkit 1.15 server, to load, test and try the plug-in; not the server.
package standin;

import java.io.File;
import java.io.PrintStream;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;

/**
 * Starts a 1.15 server in the working folder, loads the plug-in jar named on the command line,
 * builds a tower with floors at Y 60, 70 and 80, and lets a player write and click an Up sign,
 * then a Down sign.
 */
public final class Example {

    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(System.out, true, "UTF-8");
        StandInServer server = new StandInServer("git-Spigot-1234 (MC: 1.15.2)", new File("."));
        server.load(new File(args[0]));
        StandInWorld world = new StandInWorld();
        for (int y = 60; y <= 80; y += 10) {
            world.getBlockAt(0, y, 0).setType(Material.STONE);
        }
        StandInPlayer player = new StandInPlayer(new Location(world, 0.5, 61, 0.5));
        player.permissions.add("elevator.create");
        ride(out, player, world.getBlockAt(0, 61, 0), "up");
        ride(out, player, world.getBlockAt(0, 71, 0), "down");
    }

    private static void ride(PrintStream out, StandInPlayer player, Block block, String direction) {
        player.writeSign(block, "[Elevator]", direction);
        String[] lines = ((Sign) block.getState()).getLines();
        out.println("Sign lines: " + lines[0] + " / " + lines[1]);
        out.println("Player at Y " + player.getLocation().getY() + ", right-clicks the sign");
        player.rightClick(block);
        out.println("Player at Y " + player.getLocation().getY());
        for (String message : player.messages) {
            out.println("Message: " + message);
        }
        player.messages.clear();
    }
}
