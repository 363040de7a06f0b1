// Stand-in of the Bukkit 1.15 API for building and testing the plug-in; not the server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginLoader;

import standin.StandInServer;

public abstract class JavaPlugin implements Plugin {

    private static final Map<Class<?>, JavaPlugin> PLUGINS = new HashMap<>();

    /**
     * The server builds each plug-in through a class loader of its own, which hands the plug-in
     * its server and data folder before the constructor runs and keeps whether it is enabled.
     */
    private final StandInServer.PluginClassLoader loader = (StandInServer.PluginClassLoader) getClass().getClassLoader();
    private FileConfiguration config;

    public JavaPlugin() {
        PLUGINS.put(getClass(), this);
    }

    public static <T extends JavaPlugin> T getPlugin(Class<T> type) {
        return type.cast(PLUGINS.get(type));
    }

    /**
     * The first call reads config.yml from the data folder, if it is there.
     */
    public FileConfiguration getConfig() {
        if (config == null) {
            config = new FileConfiguration();
            File file = new File(getDataFolder(), "config.yml");
            try {
                if (file.exists()) {
                    config.load(file);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(getDataFolder(), "config.yml"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public File getDataFolder() {
        return loader.dataFolder;
    }

    public Server getServer() {
        return loader.server;
    }

    public PluginLoader getPluginLoader() {
        return loader.server;
    }

    @Override
    public boolean isEnabled() {
        return loader.enabled;
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }
}
