package com.sshtools.terminal.schemes.bsd;

import com.sshtools.profile.SchemeHandler;

import org.apache.commons.net.bsd.RExecClient;

/**
 * Stand-in for the library's RExecSchemeHandler.
 */
public class RExecSchemeHandler extends SchemeHandler<BSDTransport> {

	public RExecSchemeHandler() {
		super("rexec", () -> new BSDTransport(new RExecClient()));
	}
}
