/*
 * Turns specially marked signs into elevators. A sign-change handler checks new signs whose first
 * line holds the elevator tag and rewrites them into a blue tag plus an exact "Up" or "Down"
 * second line. Two interact handlers match those exact strings when a player right-clicks the
 * sign. The matching handler scans the column above or below the sign, uses willWork to decide
 * which blocks count as solid, and teleports the player to the landing spot it finds. Every
 * right-click reaches both interact handlers, and only the one whose direction matches line two
 * acts.
 */
package me.fenvalin;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class ElevatorListener implements Listener {

    /**
     * Fetches the running ElevatorMain instance by class, so the listener can be built with a
     * no-argument constructor.
     */
    private ElevatorMain plugin = ElevatorMain.getPlugin(ElevatorMain.class);


    /**
     * Read once when the listener is built; ElevatorMain adds defaults and saves before
     * registering this listener, so every key used here resolves to at least its default.
     */
    FileConfiguration config = plugin.getConfig();

    /**
     * Upward elevator: finds a solid block above the sign with two passable blocks over it and
     * stands the player on it; with floors allowed, the third sign line picks the Nth such floor.
     */
    @EventHandler
    public void signUp(PlayerInteractEvent e) {

        Player p = e.getPlayer();
        // Step counter for the scan; it is not reset between floor passes, so the 300-step limit
        // covers the whole search rather than each floor.
        int x = 0;
        Block b = e.getClickedBlock();

        Action a = e.getAction();

        if (a.equals(Action.RIGHT_CLICK_BLOCK)) {
            // Matches any material whose name contains SIGN, so standing and wall sign variants
            // both pass before the state is cast to Sign.
            if (b.getType().toString().contains("SIGN")) {


                Sign sign = (Sign)b.getState();
                String[] sl = sign.getLines();
                // Compares against the blue-prefixed tag that createElevator writes; the plain
                // text a player types never matches.
                if (sl[0].equals(ChatColor.BLUE + "[Elevator]")) {

                    if (sl[1].equals("Up")) {
                        // The permission node is checked only when elevators.permission.required
                        // is true, and its default is false.
                        if (config.getBoolean("elevators.permission.required")) {
                            if (!p.hasPermission(config.getString("elevators.permission.permission"))) {
                                p.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("elevators.message.no-permission")));
                                return;
                            }
                        }

                        // One floor by default; a blank or non-numeric third line throws
                        // NumberFormatException and keeps 1, while 0 or a negative number makes
                        // the loop below run no passes, so nothing happens.
                        int iterations = 1;

                        try {
                            if (config.getBoolean("elevators.allow-floors")) {
                                iterations = Integer.parseInt(sl[2]);
                            }
                        } catch (NumberFormatException e1) {}

                        Location signLoc = sign.getLocation();
                        boolean continuity = false;

                        // Centres the target on the block in X and Z; Y starts at the sign's block
                        // height and only moves in whole blocks.
                        signLoc.setZ(signLoc.getZ() + 0.5);
                        signLoc.setX(signLoc.getX() + 0.5);

                        // Floors are counted by the manual iter++ below while the inner while
                        // keeps scanning; the for loop only re-enters after the while exits
                        // through success, the step limit or the height cap.
                        for (int iter = 0; iter < iterations; iter++) {
                            if (continuity) {break;}
                            while (x < 300) {

                                if (continuity || (signLoc.getY() >= 255)) {
                                    break;
                                }
                                signLoc.setY(signLoc.getY() + 1);
                                // This is the same Location object as signLoc, not a copy, so
                                // setting its Y changes nothing and reading it gives signLoc's
                                // current Y.
                                Location signLocReserve = signLoc;
                                if (willWork(signLoc.getBlock())) {

                                    signLoc.setY(signLoc.getY() + 1);
                                    if (!willWork(signLoc.getBlock())) {

                                        signLocReserve.setY(signLoc.getY());
                                        signLoc.setY(signLoc.getY() + 1);
                                        // Both blocks above the floor must be passable. Example
                                        // with the sign at Y 64: a solid block at 65 and passable
                                        // blocks at 66 and 67 give a floor, with signLoc now at
                                        // 67.
                                        if (!willWork(signLoc.getBlock())) {
                                            // With floors still to count, iter advances and
                                            // continue returns to the while, not the for, so
                                            // scanning resumes upward from 67 without incrementing
                                            // x. With a third line of 2, the first floor sets iter
                                            // to 1 and the second floor, where iter + 1 equals 2,
                                            // teleports.
                                            if (iter + 1 != iterations) {
                                                iter++;
                                                continue;
                                            }
                                            // Drops from 67 to 66, the block just above the floor,
                                            // and copies the player's yaw and pitch so only
                                            // position changes.
                                            signLoc.setY(signLoc.getY() - 1);
                                            signLoc.setYaw(p.getLocation().getYaw());
                                            signLoc.setPitch(p.getLocation().getPitch());
                                            p.teleport(signLoc);
                                            if (config.getBoolean("elevators.use-sound")) {
                                                p.playSound(p.getLocation(), Sound.valueOf("BLOCK_PISTON_CONTRACT"), 5F, 50);
                                            }
                                            // The use message is optional; with the key absent
                                            // from the config, nothing is sent.
                                            if (!(config.getString("elevators.message.use") == null)) {
                                                p.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("elevators.message.use")));
                                            }

                                            // Marks success so both the while and the outer for
                                            // stop.
                                            continuity = true;
                                            break;
                                        } else {
                                            // Head space blocked: because signLocReserve is
                                            // signLoc, Y becomes 66, and the next step rises to 67
                                            // and tests that block as a floor.
                                            signLoc.setY(signLocReserve.getY() - 1);
                                        }
                                    } else {
                                        // Foot space blocked: Y returns to 65, so the next step
                                        // tests 66 as a floor; each miss advances the scan by one
                                        // block.
                                        signLoc.setY(signLocReserve.getY() - 1);
                                    }
                                }

                                x++;
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Downward elevator: looks below the sign for a solid ceiling with two passable blocks under
     * it, then drops through further passable blocks to the first solid floor and stands the
     * player on top of it; the third line counts floors as in signUp.
     */
    @EventHandler
    public void signDown(PlayerInteractEvent e) {
        Player p = e.getPlayer();
        int x = 0;
        Block b = e.getClickedBlock();

        Action a = e.getAction();

        if (a.equals(Action.RIGHT_CLICK_BLOCK)) {
            if (b.getType().toString().contains("SIGN")) {

                Sign sign = (Sign)b.getState();
                String[] sl = sign.getLines();
                if (sl[0].equals(ChatColor.BLUE + "[Elevator]")) {

                    if (sl[1].equals("Down")) {
                        if (config.getBoolean("elevators.permission.required")) {
                            if (!p.hasPermission(config.getString("elevators.permission.permission"))) {
                                p.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("elevators.message.no-permission")));
                                return;
                            }
                        }

                        int iterations = 1;

                        try {
                            if (config.getBoolean("elevators.allow-floors")) {
                                iterations = Integer.parseInt(sl[2]);
                            }
                        } catch (NumberFormatException e1) {}

                        Location signLoc = sign.getLocation();
                        boolean continuity = false;

                        signLoc.setZ(signLoc.getZ() + 0.5);
                        signLoc.setX(signLoc.getX() + 0.5);

                        for (int iter = 0; iter < iterations; iter++) {
                            if (continuity) {break;}
                            // Here the limit is 500 steps and the scan stops once Y is 1 or less;
                            // x is shared across floor passes as in signUp.
                            while (x < 500) {

                                if (continuity || (signLoc.getY() <= 1)) {
                                    break;
                                }
                                signLoc.setY(signLoc.getY() - 1);
                                Location signLocReserve = signLoc;
                                if (willWork(signLoc.getBlock())) {

                                    signLoc.setY(signLoc.getY() - 1);
                                    if (!willWork(signLoc.getBlock())) {

                                        signLocReserve.setY(signLoc.getY());
                                        signLoc.setY(signLoc.getY() - 1);
                                        if (!willWork(signLoc.getBlock())) {
                                            // Example with the sign at Y 64: solid at 63 and
                                            // passable at 62 and 61 mean the drop starts testing
                                            // at 60.
                                            signLocReserve.setY(signLoc.getY());
                                            signLoc.setY(signLoc.getY() - 1);
                                            // Descends one block at a time for at most 256 blocks,
                                            // looking for the first solid block to land on.
                                            for (int w = 0; w < 256; w++) {
                                                if (willWork(signLoc.getBlock())) {
                                                    if (iter + 1 != iterations) {
                                                        iter++;
                                                        // Up one, so the next pass tests this
                                                        // floor as the ceiling of the one below.
                                                        signLoc.setY(signLoc.getY() + 1);
                                                        break;
                                                    }
                                                    // Landing on a floor at Y 55 puts the player at 56.
                                                    signLoc.setY(signLoc.getY() + 1);
                                                    signLoc.setYaw(p.getLocation().getYaw());
                                                    signLoc.setPitch(p.getLocation().getPitch());
                                                    p.teleport(signLoc);
                                                    if (config.getBoolean("elevators.use-sound")) {
                                                        p.playSound(p.getLocation(), Sound.valueOf("BLOCK_PISTON_CONTRACT"), 5F, 50);
                                                    }
                                                    if (!(config.getString("elevators.message.use") == null)) {
                                                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("elevators.message.use")));
                                                    }

                                                    continuity = true;
                                                    break;
                                                }
                                                signLoc.setY(signLoc.getY() - 1);
                                            }
                                        } else {
                                            // Block at 61 solid: Y goes back to 62, so the next
                                            // step tests 61 as a ceiling.
                                            signLoc.setY(signLocReserve.getY() + 1);
                                        }
                                    } else {
                                        // Block at 62 solid: Y goes back to 63, so the next step
                                        // tests 62 as a ceiling.
                                        signLoc.setY(signLocReserve.getY() +1);
                                    }
                                }

                                x++;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs when sign text is entered; the tag must be typed in exactly one of the two accepted
     * casings, while the direction on line two may be in any case.
     */
    @EventHandler
    public void createElevator(SignChangeEvent e) {

        Player p = e.getPlayer();

        if ("[Elevator]".equals(e.getLine(0)) || "[elevator]".equals(e.getLine(0))) {

            if (e.getLine(1) == null) {
                p.sendMessage(ChatColor.RED + "Provide a direction for the elevator! up/down");
                e.setLine(1, ChatColor.RED + "up/down");
                return;
            }

            if (e.getLine(1).equalsIgnoreCase("up") || e.getLine(1).equalsIgnoreCase("down")) {

                // The tag turns blue before the permission check, so a player without the create
                // permission still gets a blue tag, but line two then becomes ERROR, which neither
                // interact handler matches.
                e.setLine(0, ChatColor.BLUE + "[Elevator]");
            } else {
                // Any other direction leaves the sign as typed; without the blue tag it never
                // triggers an elevator.
                return;
            }
            if (!p.hasPermission(config.getString("elevators.permission.make"))) {
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("elevators.message.no-perm-make")));
                e.setLine(1, ChatColor.RED + "ERROR");
                return;
            }

            if (!(config.getString("elevators.message.create") == null)) {
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("elevators.message.create")));
            }

            // Normalises the direction to exactly "Up" or "Down", the strings the interact
            // handlers compare with equals.
            switch (e.getLine(1).toLowerCase()) {
                case "up":
                    e.setLine(1, "Up");
                    break;
                case "down":
                    e.setLine(1, "Down");
                    break;
            }
        }
    }

    /**
     * Decides which blocks count as floor or obstruction in both scans. Names containing SIGN,
     * TORCH or BANNER are rejected before the solidity test, so signs, torches and banners are
     * treated as passable.
     */
    public boolean willWork(Block b) {
        if (b.getType().toString().contains("SIGN")) return false;
        if (b.getType().toString().contains("TORCH")) return false;
        if (b.getType().toString().contains("BANNER")) return false;
        return b.getType().isSolid();
    }
}
