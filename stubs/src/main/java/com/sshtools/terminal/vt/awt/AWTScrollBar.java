package com.sshtools.terminal.vt.awt;

import java.awt.Scrollbar;

/**
 * Stand-in for the library's AWTScrollBar: scrolls an AWTTerminalPanel back through its scrollback.
 */
public class AWTScrollBar extends Scrollbar {
	private static final long serialVersionUID = 1L;

	public AWTScrollBar(AWTTerminalPanel panel) {
		super(VERTICAL);
		panel.view.bind(this);
	}
}
