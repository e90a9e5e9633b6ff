// Stand-in for the server API's TabCompleter: only handed on here, so it has no members.
package org.bukkit.command;

public interface TabCompleter {
}
