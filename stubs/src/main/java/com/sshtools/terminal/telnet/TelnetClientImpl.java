package com.sshtools.terminal.telnet;

import com.sshtools.terminal.emulation.Terminal;

import java.io.IOException;

import org.apache.commons.net.telnet.EchoOptionHandler;
import org.apache.commons.net.telnet.InvalidTelnetOptionException;
import org.apache.commons.net.telnet.TelnetClient;
import org.apache.commons.net.telnet.TelnetOption;
import org.apache.commons.net.telnet.TerminalTypeOptionHandler;
import org.apache.commons.net.telnet.WindowSizeOptionHandler;

/**
 * Stand-in for the library's TelnetClientImpl: commons-net's client sending terminal type and size.
 */
public class TelnetClientImpl extends TelnetClient {
	private final Terminal terminal;

	public TelnetClientImpl(Terminal terminal) {
		this.terminal = terminal;
	}

	@Override
	public void connect(String host, int port) throws IOException {
		try {
			addOptionHandler(new EchoOptionHandler(false, false, false, true));
			addOptionHandler(new TerminalTypeOptionHandler(terminal.getTerminalType(), false, false, true, false));
			addOptionHandler(new WindowSizeOptionHandler(terminal.getColumns(), terminal.getRows(), true, false, true, false));
		} catch (InvalidTelnetOptionException e) {
			throw new IOException(e);
		}
		super.connect(host, port);
	}

	public void sendData(byte[] data, int off, int len) throws IOException {
		getOutputStream().write(data, off, len);
		getOutputStream().flush();
	}

	public void setScreenSize(int columns, int rows) throws IOException {
		sendSubnegotiation(new int[] { TelnetOption.WINDOW_SIZE, columns >> 8, columns & 255, rows >> 8, rows & 255 });
	}
}
