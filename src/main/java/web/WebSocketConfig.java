/*
 * Tells the WebSocket container what to deploy: no programmatic endpoint configurations, and every
 * annotated endpoint class it scanned, returned unchanged. The constructor runs the shared example
 * setup.
 */
package web;

import java.util.Collections;
import java.util.Set;

import javax.websocket.Endpoint;
import javax.websocket.server.ServerApplicationConfig;
import javax.websocket.server.ServerEndpointConfig;

import util.ExampleUtils;

public class WebSocketConfig implements ServerApplicationConfig {

	public WebSocketConfig() {
		ExampleUtils.init();
	}

	@Override
	public Set<ServerEndpointConfig> getEndpointConfigs(Set<Class<? extends Endpoint>> set) {
		return Collections.emptySet();
	}

	@Override
	public Set<Class<?>> getAnnotatedEndpointClasses(Set<Class<?>> scanned) {
		return scanned;
	}
}
