/*
 * Registers cmd with the server's command map, which it reaches by reflection through the server's
 * declared commandMap field; any failure is only printed as a stack trace.
 */
package com.bradelia.comfile;

import java.lang.reflect.Field;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;

public class CommandRegister {

	public CommandRegister(String name, Command cmd) {
		try {
			final Field field = Bukkit.getServer().getClass().getDeclaredField("commandMap");
			field.setAccessible(true);
			final CommandMap commandMap = (CommandMap) field.get(Bukkit.getServer());

			commandMap.register(name, cmd);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
