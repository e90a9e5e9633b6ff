// Stand-in for the server API's Plugin: only handed on here, so it has no members.
package org.bukkit.plugin;

public interface Plugin {
}
