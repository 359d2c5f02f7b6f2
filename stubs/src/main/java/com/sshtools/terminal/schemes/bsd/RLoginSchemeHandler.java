package com.sshtools.terminal.schemes.bsd;

import com.sshtools.profile.SchemeHandler;

import org.apache.commons.net.bsd.RLoginClient;

/**
 * Stand-in for the library's RLoginSchemeHandler.
 */
public class RLoginSchemeHandler extends SchemeHandler<BSDTransport> {

	public RLoginSchemeHandler() {
		super("rlogin", () -> new BSDTransport(new RLoginClient()));
	}
}
