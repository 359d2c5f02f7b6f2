package com.sshtools.terminal.emulation;

/**
 * Stand-in for the library's title listener, told when the far end sets the title (OSC 0 or 2).
 */
public interface TitleChangeListener {
	void titleChanged(Terminal terminal, String title);
}
