package com.sshtools.terminal.vt.swing;

import javax.swing.JScrollBar;

/**
 * Stand-in for the library's SwingScrollBar: scrolls a SwingTerminalPanel back through its scrollback.
 */
public class SwingScrollBar extends JScrollBar {
	private static final long serialVersionUID = 1L;

	public SwingScrollBar(SwingTerminalPanel panel) {
		super(VERTICAL);
		panel.view.bind(this);
	}
}
