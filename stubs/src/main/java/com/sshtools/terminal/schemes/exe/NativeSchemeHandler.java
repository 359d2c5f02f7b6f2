package com.sshtools.terminal.schemes.exe;

import com.sshtools.profile.SchemeHandler;

/**
 * Stand-in for the library's NativeSchemeHandler: exe:///path/to/program.
 */
public class NativeSchemeHandler extends SchemeHandler<NativeTerminalProtocolTransport<?>> {

	public NativeSchemeHandler() {
		super("exe", NativeTerminalProtocolTransport::new);
	}
}
