package com.sshtools.client;

import org.apache.sshd.client.session.ClientSession;

/** Stand-in for the library's ClientAuthenticator: sets a session up for its next auth(). */
public interface ClientAuthenticator {
	void prepare(ClientSession session);
}
