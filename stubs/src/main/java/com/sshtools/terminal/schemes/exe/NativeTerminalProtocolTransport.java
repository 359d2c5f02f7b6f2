package com.sshtools.terminal.schemes.exe;

import com.sshtools.profile.URI;
import com.sshtools.terminal.emulation.Terminal;
import com.sshtools.terminal.vt.TerminalProtocolTransport;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import com.pty4j.PtyProcess;
import com.pty4j.PtyProcessBuilder;
import com.pty4j.WinSize;

/**
 * Stand-in for the library's NativeTerminalProtocolTransport: the URI's program, else the
 * user's shell, in a pty.
 */
public class NativeTerminalProtocolTransport<T extends Terminal> extends TerminalProtocolTransport<T> {

	@Override
	protected void open(URI uri) throws IOException {
		String path = uri == null ? "" : uri.getPath();
		Map<String, String> env = new HashMap<>(System.getenv());
		env.put("TERM", terminal.getTerminalType());
		PtyProcess process = new PtyProcessBuilder(new String[] { path.length() > 1 ? path : env.getOrDefault("SHELL", "/bin/sh") })
						.setEnvironment(env).setInitialColumns(terminal.getColumns()).setInitialRows(terminal.getRows()).start();
		terminal.addResizeListener((t, columns, rows, remote) -> {
			if (process.isRunning())
				process.setWinSize(new WinSize(columns, rows));
		});
		streams(process.getInputStream(), process.getOutputStream(), process::destroy, Terminal.EOL_CR);
	}
}
