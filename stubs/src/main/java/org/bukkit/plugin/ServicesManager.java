/* Stand-in for the Bukkit API (stubs/): providers registered by service class, such as Vault's Economy. */
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

public class ServicesManager {

	private final Map<Class<?>, Object> providers = new HashMap<Class<?>, Object>();

	/** The stand-in server's part: registers a provider. */
	public <T> void register(Class<T> service, T provider) {
		providers.put(service, provider);
	}

	/** Null when nothing provides the service. */
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		Object provider = providers.get(service);
		return provider == null ? null : new RegisteredServiceProvider<T>(service.cast(provider));
	}
}
