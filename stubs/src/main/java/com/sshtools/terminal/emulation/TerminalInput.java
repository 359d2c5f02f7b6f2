package com.sshtools.terminal.emulation;

import java.io.IOException;

/**
 * Stand-in for the library's TerminalInput: where typed keys go.
 */
public interface TerminalInput {
	void write(byte[] data, int off, int len) throws IOException;
}
