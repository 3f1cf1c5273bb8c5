/*
 * Base for the plug-in's commands: execute checks the sender's type, hands a player and the raw
 * arguments to the subclass's run, and answers any other sender, such as the console, with a red
 * refusal without calling run.
 */
package io.github.vallaro.einconomy.commands;

import io.github.vallaro.einconomy.utils.Common;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Base of the plug-in's commands. Only players can use them; any other sender is told so.
 */
public abstract class PlayerCommand extends Command {

	protected PlayerCommand(String name) {
		super(name);
	}

	@Override
	public boolean execute(CommandSender sender, String label, String[] args) {
		if (sender instanceof Player) {
			run((Player) sender, args);
		} else {
			Common.tell(sender, "&cThis command can only be used by players!");
		}
		return true;
	}

	protected abstract void run(Player sender, String[] args);

}
