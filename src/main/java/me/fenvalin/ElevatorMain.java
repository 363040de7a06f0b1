package me.fenvalin;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Adds the config defaults, then registers the elevator listener only on servers whose version
 * string contains "1.15".
 */
public class ElevatorMain extends JavaPlugin {

    FileConfiguration config = getConfig();

    @Override
    public void onEnable() {

        //Controls if a SOUND should play when teleporting
        config.addDefault("elevators.use-sound", true);
        //Allow floors in elevators, read from the third line of the sign
        config.addDefault("elevators.allow-floors", true);
        //When you use an elevator
        config.addDefault("elevators.message.use", "&7&oWhoosh!");
        //When you make an elevator
        config.addDefault("elevators.message.create", "&aElevator Sign created!");
        //If a permission should be required to use an elevator
        config.addDefault("elevators.permission.required", false);
        //Permission required to use elevators
        config.addDefault("elevators.permission.permission", "elevator.use");
        //Permission required to make elevators
        config.addDefault("elevators.permission.make", "elevator.create");
        //No permission to use a elevator
        config.addDefault("elevators.message.no-permission", "&cYou don't have permission to use that!");
        //No permission to make a elevator
        config.addDefault("elevators.message.no-perm-make", "&cYou don't have permission to use that!");


        // Writes any missing default keys into config.yml and keeps the values already there.
        config.options().copyDefaults(true);
        saveConfig();

        // Any other version disables the plugin and registers no listener, so elevator signs do
        // nothing.
        if (getServer().getVersion().contains("1.15")) {
            getServer().getPluginManager().registerEvents(new ElevatorListener(), this);
        } else {
            Bukkit.getLogger().warning("Unsupported minecraft version! Plugin disabling :(");
            getPluginLoader().disablePlugin(this);
        }

    }

    @Override
    public void onDisable() {

    }

}
