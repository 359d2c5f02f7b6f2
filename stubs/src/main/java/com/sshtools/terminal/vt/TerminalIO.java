package com.sshtools.terminal.vt;

import static java.nio.charset.StandardCharsets.ISO_8859_1;

import com.sshtools.terminal.emulation.Terminal;
import com.sshtools.terminal.emulation.TerminalInput;

import java.io.IOException;

/**
 * Stand-in for the library's TerminalIO: joins a terminal to a transport until the transport ends.
 */
public class TerminalIO {

	public static void connect(TerminalProtocolTransport<?> transport, Terminal terminal) throws IOException {
		TerminalInput was = terminal.getInput();
		terminal.setInput((data, off, len) -> {
			transport.out.write(data, off, len);
			transport.out.flush();
		});
		/* No pty at the far end to add CR to LF */
		boolean lf = transport.getDefaultEOL() != Terminal.EOL_CR;
		byte[] buf = new byte[8192];
		try {
			for (int r; (r = transport.in.read(buf)) != -1;) {
				String text = new String(buf, 0, r, ISO_8859_1);
				terminal.write((lf ? text.replace("\n", "\r\n") : text).getBytes(ISO_8859_1));
				terminal.flush();
			}
		} catch (IOException ioe) {
		} finally {
			terminal.setInput(was);
			transport.disconnect();
		}
	}
}
