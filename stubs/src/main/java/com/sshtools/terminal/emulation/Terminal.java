package com.sshtools.terminal.emulation;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the library's Terminal: the screen that connectors write to and the input that typed keys go to.
 */
public interface Terminal extends Closeable {
	int EOL_CR = 0, EOL_LF = 1, EOL_CR_LF = 2;

	void write(byte[] data) throws IOException;

	void flush() throws IOException;

	TerminalInput getInput();

	void setInput(TerminalInput input);

	void hardReset();

	String getTerminalType();

	void setTerminalType(String terminalType);

	int getColumns();

	int getRows();

	int getInputEOL();

	void setInputEOL(int eol);

	void addResizeListener(ResizeListener listener);

	void removeResizeListener(ResizeListener listener);

	void setRecordPrintableOnly(boolean printableOnly);

	void startRecording(OutputStream out);
}
