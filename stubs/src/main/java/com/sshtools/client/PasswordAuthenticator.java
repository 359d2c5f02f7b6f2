package com.sshtools.client;

import org.apache.sshd.client.auth.password.PasswordIdentityProvider;
import org.apache.sshd.client.session.ClientSession;

/** Stand-in for the library's PasswordAuthenticator: the one password the next attempt offers. */
public class PasswordAuthenticator implements ClientAuthenticator {
	private final String password;

	public PasswordAuthenticator(String password) {
		this.password = password;
	}

	@Override
	public void prepare(ClientSession session) {
		session.setPasswordIdentityProvider(PasswordIdentityProvider.wrapPasswords(password));
	}
}
