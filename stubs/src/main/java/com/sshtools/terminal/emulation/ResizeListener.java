package com.sshtools.terminal.emulation;

/**
 * Stand-in for the library's ResizeListener.
 */
public interface ResizeListener {
	void bufferResized(Terminal terminal, int columns, int rows, boolean remote);
}
