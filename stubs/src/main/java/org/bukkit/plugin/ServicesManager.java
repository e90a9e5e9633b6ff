// Stand-in for the server API's ServicesManager, with Vault's economy already provided.
package org.bukkit.plugin;

import java.util.Map;

import net.milkbowl.vault.economy.Economy;

public class ServicesManager {
    private final Map<Class<?>, Object> providers = Map.of(Economy.class, new Economy());

    public <T> T load(Class<T> service) {
        return service.cast(providers.get(service));
    }
}
