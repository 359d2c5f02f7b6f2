package com.sshtools.terminal.schemes.socket;

import com.sshtools.profile.SchemeHandler;
import com.sshtools.profile.URI;
import com.sshtools.terminal.emulation.Terminal;
import com.sshtools.terminal.vt.TerminalProtocolTransport;

import java.io.IOException;
import java.net.Socket;

/**
 * Stand-in for the library's SocketSchemeHandler: socket://host:port, plain TCP.
 */
public class SocketSchemeHandler extends SchemeHandler<TerminalProtocolTransport<Terminal>> {

	public SocketSchemeHandler() {
		super("socket", () -> new TerminalProtocolTransport<Terminal>() {
			@Override
			protected void open(URI uri) throws IOException {
				Socket s = new Socket(uri.getHost(), uri.getPort());
				streams(s.getInputStream(), s.getOutputStream(), s, Terminal.EOL_CR_LF);
			}
		});
	}
}
