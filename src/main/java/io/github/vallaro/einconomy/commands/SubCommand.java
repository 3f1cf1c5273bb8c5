/*
 * Base for subcommands; execute only forwards the sender and arguments to run.
 */
package io.github.vallaro.einconomy.commands;

import org.bukkit.entity.Player;

public abstract class SubCommand {

	public void execute(Player sender, String[] args) {
		run(sender, args);
	}

	protected abstract void run(Player sender, String[] args);

}
