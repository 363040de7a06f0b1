/*
 * Provides the same sign elevator as the other listener. A typed "[Elevator]" sign is stamped with
 * a blue header and an "Up" or "Down" line, and right-clicking a stamped sign teleports the player
 * to the nearest valid spot above or below it. Sign detection here, both on the clicked block and
 * inside willWork, matches SIGN anywhere in the material name rather than only at its end.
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

public class ElevatorListener19 implements Listener {

	/**
	 * Looks up the plugin instance through its class, which gives the config field below its
	 * source at construction.
	 */
	private ElevatorMain plugin = (ElevatorMain) ElevatorMain.getPlugin(ElevatorMain.class);

	FileConfiguration config = plugin.getConfig();
	@EventHandler
	public void signUp(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		int x = 0;
		Block b = e.getClickedBlock();
		Action a = e.getAction();
		// Short-circuit evaluation keeps b from being used unless a block was right-clicked; any
		// material name containing SIGN qualifies.
		if(a.equals(Action.RIGHT_CLICK_BLOCK) && (b.getType().toString().contains("SIGN"))) {
			Sign sign = (Sign) b.getState();
			String[] sl = sign.getLines();
			// Requires the exact blue header and "Up" text written by createElevator.
			if(sl[0].equals(ChatColor.BLUE + "[Elevator]") && sl[1].equals("Up")) {
				// The permission check runs only when enabled in the config; a denied player gets
				// the configured message and is not moved.
				if(config.getBoolean("Elevator-Signs-Require-Permission")) {
					if(p.hasPermission(config.getString("Elevator-Signs-Permission")) == false) {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Elevator-Signs-No-Permission-Message")));
						return;
					}
				}
				Location signLoc = sign.getLocation();
				// The half-block offsets centre the teleport on the column under or above the
				// sign.
				signLoc.setZ(signLoc.getZ() + 0.5);
				signLoc.setX(signLoc.getX() + 0.5);
				while(true) {
					if(x >= 300) {
						break;
					}
					if(signLoc.getY() >= 255) {
						break;
					}
					// Scans upward one block per pass for up to eleven passes, looking for a solid
					// floor with two passable blocks over it. Example: the sign is at y 80, y 81
					// is solid, and y 82 and 83 are free, so the player is placed at y 82.
					if(x <= 10) {
						signLoc.setY(signLoc.getY() + 1);
						Location signLocReserve = signLoc;
						if(willWork(signLoc.getBlock())) {
							signLoc.setY(signLoc.getY() + 1);
							if(!willWork(signLoc.getBlock())) {
								signLocReserve.setY(signLoc.getY());
								signLoc.setY(signLoc.getY() + 1);
								if(!willWork(signLoc.getBlock())) {
									signLoc.setY(signLoc.getY() - 1);
									signLoc.setYaw(p.getLocation().getYaw());
									signLoc.setPitch(p.getLocation().getPitch());
									p.teleport(signLoc);
									// The sound is resolved by its enum constant name at run time.
									if(config.getBoolean("Elevator-Signs-Make-Sound")) {
										p.playSound(p.getLocation(), Sound.valueOf("BLOCK_PISTON_CONTRACT"), 5.0F, 50.0F);
									}
									if(config.getBoolean("Elevator-Signs-Send-Message.enabled")) {
										p.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Elevator-Signs-Send-Message.message-sent")));
									}
									break;
								}
								else {
									signLoc.setY(signLocReserve.getY() - 1);
								}
							}
							else {
								signLoc.setY(signLocReserve.getY() - 1);
							}
						}	
					}
					else {
						break;
					}
					x++;
				}
			}
		}
	}

	@EventHandler
	public void signDown(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		int x = 0;
		Block b = e.getClickedBlock();
		Action a = e.getAction();
		if(a.equals(Action.RIGHT_CLICK_BLOCK) && (b.getType().toString().contains("SIGN"))) {
			Sign sign = (Sign) b.getState();
			String[] sl = sign.getLines();
			if(sl[0].equals(ChatColor.BLUE + "[Elevator]") && sl[1].equals("Down")) {
				if(config.getBoolean("Elevator-Signs-Require-Permission")) {
					if(p.hasPermission(config.getString("Elevator-Signs-Permission")) == false) {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Elevator-Signs-No-Permission-Message")));
						return;
					}
				}
				Location signLoc = sign.getLocation();
				signLoc.setZ(signLoc.getZ() + 0.5);
				signLoc.setX(signLoc.getX() + 0.5);
				// Marks a completed teleport, so the next check of the outer loop stops the
				// search.
				boolean continuity = false;
				while(true) {
					if(x >= 500) {
						break;
					}
					if(signLoc.getY() <= 1) {
						break;
					}
					if(continuity == true) {
						break;
					}
					// Each pass moves the probe down one block, then needs solid, passable and
					// passable in turn before it starts the inner fall.
					signLoc.setY(signLoc.getY() - 1);
					Location signLocReserve = signLoc;
					if(willWork(signLoc.getBlock())) {
						signLoc.setY(signLoc.getY() - 1);
						if(!willWork(signLoc.getBlock())) {
							signLocReserve.setY(signLoc.getY());
							signLoc.setY(signLoc.getY() - 1);
							if(!willWork(signLoc.getBlock())) {
								signLocReserve.setY(signLoc.getY());
								signLoc.setY(signLoc.getY() - 1);
								// Falls through passable blocks, up to 256 of them, then steps
								// back up one so the player stands on the first solid block found.
								// Example: y 60 to 58 are air and y 57 is stone, so the player
								// lands at y 58.
								for(int w = 0; w < 256; w++) {
									if(!willWork(signLoc.getBlock())) {
										signLoc.setY(signLoc.getY() - 1);
									}
									else {
										signLoc.setY(signLoc.getY() + 1);
										signLoc.setYaw(p.getLocation().getYaw());
										signLoc.setPitch(p.getLocation().getPitch());
										p.teleport(signLoc);
										if(config.getBoolean("Elevator-Signs-Make-Sound")) {
											p.playSound(p.getLocation(), Sound.valueOf("BLOCK_PISTON_CONTRACT"), 5.0F, 50.0F);
										}
										if(config.getBoolean("Elevator-Signs-Send-Message.enabled")) {
											p.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Elevator-Signs-Send-Message.message-sent")));
										}
										continuity = true;
										break;
									}
								}
							}
							else {
								signLoc.setY(signLocReserve.getY() + 1);
							}
						}
						else {
							signLoc.setY(signLocReserve.getY() + 1);
						}


					}
					x++;
				}
			}
		}
	}

	@EventHandler
	public void createElevator(SignChangeEvent e) {
		Player p = e.getPlayer();
		// Only these two header spellings are accepted; "up" or "down" may be in any case.
		if(e.getLine(0).equals("[Elevator]") || e.getLine(0).equals("[elevator]")) {
			if(e.getLine(1).equalsIgnoreCase("up") || e.getLine(1).equalsIgnoreCase("down")) {
				// The player sees the confirmation only when both lines are valid; other signs are
				// left unchanged.
				e.setLine(0, ChatColor.BLUE + "[Elevator]");
				p.sendMessage(ChatColor.BLUE + "[Elevator] " + ChatColor.GOLD + "Sign created!");
				switch(e.getLine(1).toLowerCase()) {
				case "up":
					e.setLine(1, "Up");
					break;
				case "down":
					e.setLine(1, "Down");
					break;
				}
			}
		}
	}

	/**
	 * Reports whether a block counts as a floor. Signs, torches and banners always count as
	 * passable, and all other blocks follow their material's solidity.
	 */
	public boolean willWork(Block b) {

		if(b.getType().toString().contains("SIGN")) {
			return false;
		}

		if(b.getType().toString().contains("TORCH")) {
			return false;
		}

		if(b.getType().toString().contains("BANNER")) {
			return false;
		}

		return b.getType().isSolid();
	}
}
