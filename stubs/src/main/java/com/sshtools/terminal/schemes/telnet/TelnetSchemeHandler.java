package com.sshtools.terminal.schemes.telnet;

import com.sshtools.profile.SchemeHandler;
import com.sshtools.profile.URI;
import com.sshtools.terminal.emulation.Terminal;
import com.sshtools.terminal.telnet.TelnetClientImpl;
import com.sshtools.terminal.vt.TerminalProtocolTransport;

import java.io.IOException;

/**
 * Stand-in for the library's TelnetSchemeHandler: telnet://host[:port].
 */
public class TelnetSchemeHandler extends SchemeHandler<TerminalProtocolTransport<Terminal>> {

	public TelnetSchemeHandler() {
		super("telnet", () -> new TerminalProtocolTransport<Terminal>() {
			private TelnetClientImpl telnet;

			@Override
			protected void open(URI uri) throws IOException {
				telnet = new TelnetClientImpl(terminal);
				telnet.connect(uri.getHost(), uri.getPort() < 0 ? 23 : uri.getPort());
				streams(telnet.getInputStream(), telnet.getOutputStream(), telnet::disconnect, Terminal.EOL_CR);
			}

			@Override
			public void setScreenSize(int columns, int rows) {
				try {
					telnet.setScreenSize(columns, rows);
				} catch (IOException ioe) {
				}
			}
		});
	}
}
