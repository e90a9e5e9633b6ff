package org.lorlevio.spaciouslib.builders.command;

import org.bukkit.command.CommandSender;

/**
 * What a built command does when it runs.
 */
public interface CommandCallback {
    void run(CommandBuilder commandBuilder, CommandSender commandSender, int argIndex, String[] args, int argCount, String label);
}
