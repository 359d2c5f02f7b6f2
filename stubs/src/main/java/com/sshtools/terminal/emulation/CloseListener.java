package com.sshtools.terminal.emulation;

/**
 * Stand-in for the library's CloseListener.
 */
public interface CloseListener {
	void closed(Terminal terminal);
}
