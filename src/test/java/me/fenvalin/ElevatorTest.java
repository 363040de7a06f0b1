package me.fenvalin;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInPlayer;
import standin.StandInServer;
import standin.StandInWorld;

/**
 * Runs the plug-in as a server does: the stand-in server loads it from target/classes through
 * plugin.yml, and a player writes and right-clicks signs in a tower with solid ground up to Y 60
 * and floors at Y 70 and 80.
 */
class ElevatorTest {

    private static final String VERSION_115 = "git-Spigot-1234 (MC: 1.15.2)";

    @TempDir
    File folder;

    private final StandInWorld world = new StandInWorld();
    private final StandInPlayer player = new StandInPlayer(null);

    private Plugin start(String version) throws Exception {
        for (int y = 1; y <= 80; y++) {
            if (y <= 60 || y % 10 == 0) {
                world.getBlockAt(0, y, 0).setType(Material.STONE);
            }
        }
        player.permissions.add("elevator.create");
        return new StandInServer(version, folder).load(new File("target/classes"));
    }

    private File configFile() {
        return new File(folder, "plugins/Elevator/config.yml");
    }

    private void writeConfig(String yaml) throws IOException {
        configFile().getParentFile().mkdirs();
        Files.write(configFile().toPath(), yaml.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The player stands at a sign at Y, in the tower's column, writes the lines on it and
     * right-clicks it; returns the Y the player then stands at.
     */
    private double ride(int y, String... lines) {
        player.teleport(new Location(world, 0.5, y, 0.5, 90, 10));
        Block sign = world.getBlockAt(0, y, 0);
        player.writeSign(sign, lines);
        player.rightClick(sign);
        return player.getLocation().getY();
    }

    private String[] lines(int y) {
        return ((Sign) world.getBlockAt(0, y, 0).getState()).getLines();
    }

    private String lastMessage() {
        return player.messages.get(player.messages.size() - 1);
    }

    @Test
    void enablingOn115WritesTheDefaultsKeepsTheFileValuesAndRegistersTheListener() throws Exception {
        writeConfig("elevators:\n  use-sound: false\n");
        assertTrue(start(VERSION_115).isEnabled());
        assertEquals("elevators:\n"
                + "  use-sound: false\n"
                + "  allow-floors: true\n"
                + "  message:\n"
                + "    use: '&7&oWhoosh!'\n"
                + "    create: '&aElevator Sign created!'\n"
                + "    no-permission: '&cYou don''t have permission to use that!'\n"
                + "    no-perm-make: '&cYou don''t have permission to use that!'\n"
                + "  permission:\n"
                + "    required: false\n"
                + "    permission: elevator.use\n"
                + "    make: elevator.create\n",
                new String(Files.readAllBytes(configFile().toPath()), StandardCharsets.UTF_8));
        assertEquals(71, ride(61, "[Elevator]", "up"));
        assertTrue(player.sounds.isEmpty());
    }

    @Test
    void enablingOnAnotherVersionDisablesThePlugin() throws Exception {
        assertFalse(start("git-Spigot-1234 (MC: 1.16.5)").isEnabled());
        assertEquals(61, ride(61, "[Elevator]", "up"));
        assertEquals("[Elevator]", lines(61)[0]);
    }

    @Test
    void createElevatorRewritesTheSign() throws Exception {
        start(VERSION_115);
        player.writeSign(world.getBlockAt(0, 61, 0), "[elevator]", "uP");
        assertArrayEquals(new String[] {"§9[Elevator]", "Up", "", ""}, lines(61));
        assertEquals(Collections.singletonList("§aElevator Sign created!"), player.messages);
    }

    @Test
    void signUpMovesToTheNextFloorAbove() throws Exception {
        start(VERSION_115);
        assertEquals(71, ride(61, "[Elevator]", "up"));
        Location location = player.getLocation();
        assertEquals(0.5, location.getX());
        assertEquals(0.5, location.getZ());
        assertEquals(90, location.getYaw());
        assertEquals(10, location.getPitch());
        assertEquals(Collections.singletonList(Sound.BLOCK_PISTON_CONTRACT), player.sounds);
        assertEquals("§7§oWhoosh!", lastMessage());
    }

    @Test
    void signDownMovesToTheNextFloorBelowOrTheNthFromLineThree() throws Exception {
        start(VERSION_115);
        assertEquals(71, ride(81, "[Elevator]", "down"));
        assertEquals(Collections.singletonList(Sound.BLOCK_PISTON_CONTRACT), player.sounds);
        assertEquals("§7§oWhoosh!", lastMessage());
        assertEquals(61, ride(81, "[Elevator]", "down", "2"));
    }

    @Test
    void refusedOrUnfinishedSignsGetAnErrorAndMoveNobody() throws Exception {
        start(VERSION_115);
        player.writeSign(world.getBlockAt(0, 61, 0), "[Elevator]");
        assertArrayEquals(new String[] {"[Elevator]", "§cup/down", "", ""}, lines(61));
        assertEquals("§cProvide a direction for the elevator! up/down", lastMessage());
        player.writeSign(world.getBlockAt(0, 62, 0), "", "up");
        assertArrayEquals(new String[] {"", "up", "", ""}, lines(62));

        player.permissions.clear();
        assertEquals(61, ride(61, "[Elevator]", "up"));
        assertArrayEquals(new String[] {"§9[Elevator]", "§cERROR", "", ""}, lines(61));
        assertEquals("§cYou don't have permission to use that!", lastMessage());
    }

    @Test
    void aRequiredUsePermissionKeepsOthersOut() throws Exception {
        writeConfig("elevators:\n  permission:\n    required: true\n");
        start(VERSION_115);
        assertEquals(61, ride(61, "[Elevator]", "up"));
        assertEquals("§cYou don't have permission to use that!", lastMessage());
        player.permissions.add("elevator.use");
        assertEquals(71, ride(61, "[Elevator]", "up"));
    }

    @Test
    void lineThreePicksTheFloorCountWhenItIsANumber() throws Exception {
        start(VERSION_115);
        assertEquals(81, ride(61, "[Elevator]", "up", "2"));
        assertEquals(71, ride(61, "[Elevator]", "up", "top"));
    }

    @Test
    void signsTorchesAndBannersArePassable() throws Exception {
        start(VERSION_115);
        world.getBlockAt(0, 65, 0).setType(Material.OAK_WALL_SIGN);
        world.getBlockAt(0, 71, 0).setType(Material.TORCH);
        world.getBlockAt(0, 72, 0).setType(Material.WHITE_BANNER);
        assertEquals(71, ride(61, "[Elevator]", "up"));
    }
}
