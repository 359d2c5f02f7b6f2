package com.sshtools.terminal.vt.awt;

import com.sshtools.terminal.vt.URIHandler;

/**
 * Stand-in for the library's AWTURIFinder: hands links clicked in the panel to a handler.
 */
public class AWTURIFinder {
	public AWTURIFinder(AWTTerminalPanel panel, URIHandler handler) {
		panel.view.addURIHandler(handler);
	}
}
