package com.sshtools.terminal.schemes.bsd;

import com.sshtools.profile.SchemeHandler;

import org.apache.commons.net.bsd.RCommandClient;

/**
 * Stand-in for the library's RCommandSchemeHandler.
 */
public class RCommandSchemeHandler extends SchemeHandler<BSDTransport> {

	public RCommandSchemeHandler() {
		super("rcmd", () -> new BSDTransport(new RCommandClient()));
	}
}
