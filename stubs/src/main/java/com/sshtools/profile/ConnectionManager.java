package com.sshtools.profile;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the library's ConnectionManager: the scheme handlers by scheme name.
 */
public class ConnectionManager {
	private static final ConnectionManager INSTANCE = new ConnectionManager();
	private final Map<String, SchemeHandler<?>> handlers = new ConcurrentHashMap<>();

	public static ConnectionManager getInstance() {
		return INSTANCE;
	}

	public void registerSchemeHandler(SchemeHandler<?> handler) {
		handlers.put(handler.name, handler);
	}

	public SchemeHandler<?> getSchemeHandler(String scheme) {
		return handlers.get(scheme);
	}
}
