package com.sshtools.terminal.vt.swing;

import com.sshtools.terminal.vt.URIHandler;

/**
 * Stand-in for the library's SwingURIFinder: hands links clicked in the panel to a handler.
 */
public class SwingURIFinder {
	public SwingURIFinder(SwingTerminalPanel panel, URIHandler handler) {
		panel.view.addURIHandler(handler);
	}
}
