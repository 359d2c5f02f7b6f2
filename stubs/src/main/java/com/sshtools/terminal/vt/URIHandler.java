package com.sshtools.terminal.vt;

import java.net.URI;

/**
 * Stand-in for the library's link handler: told of a link clicked in a terminal and the mouse button.
 */
public interface URIHandler {
	void handle(URI uri, int button) throws Exception;
}
