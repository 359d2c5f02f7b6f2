package com.sshtools.terminal.emulation;

import java.io.IOException;

/**
 * Stand-in for the library's TerminalEmulation: a terminal bound to a display.
 */
public interface TerminalEmulation<D> extends Terminal {

	D getDisplay();

	void addCloseListener(CloseListener listener);

	/** Bytes as if typed at the keyboard; they go to the terminal's input. */
	void output(byte[] data, int off, int len) throws IOException;

	void setScreenSize(int columns, int rows, boolean remote);
}
