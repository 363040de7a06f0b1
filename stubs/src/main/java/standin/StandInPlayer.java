// Stand-in of a Bukkit 1.15 server, to load, test and try the plug-in; not the server.
package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * A player with a location, the permissions the server gave it, and the messages and sounds it
 * received.
 */
public class StandInPlayer implements Player {

    public final Set<String> permissions = new HashSet<>();
    public final List<String> messages = new ArrayList<>();
    public final List<Sound> sounds = new ArrayList<>();
    private Location location;

    public StandInPlayer(Location location) {
        this.location = location;
    }

    @Override
    public Location getLocation() {
        return copy(location);
    }

    @Override
    public boolean teleport(Location location) {
        this.location = copy(location);
        return true;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    @Override
    public boolean hasPermission(String name) {
        return permissions.contains(name);
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sounds.add(sound);
    }

    /**
     * Writes a sign: the block becomes a sign, the server calls a SignChangeEvent with each blank
     * line as null, then the event's lines are put on the sign.
     */
    public void writeSign(Block block, String... text) {
        String[] lines = new String[4];
        for (int i = 0; i < text.length; i++) {
            lines[i] = text[i].isEmpty() ? null : text[i];
        }
        block.setType(Material.OAK_SIGN);
        SignChangeEvent event = new SignChangeEvent(block, this, lines);
        Bukkit.getServer().getPluginManager().callEvent(event);
        Sign sign = (Sign) block.getState();
        for (int i = 0; i < lines.length; i++) {
            sign.setLine(i, lines[i] == null ? "" : lines[i]);
        }
    }

    public void rightClick(Block block) {
        Bukkit.getServer().getPluginManager().callEvent(new PlayerInteractEvent(this, Action.RIGHT_CLICK_BLOCK, block));
    }

    private static Location copy(Location l) {
        return new Location(l.getWorld(), l.getX(), l.getY(), l.getZ(), l.getYaw(), l.getPitch());
    }
}
