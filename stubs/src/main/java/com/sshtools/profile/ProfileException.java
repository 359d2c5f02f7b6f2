package com.sshtools.profile;

/**
 * Stand-in for the library's ProfileException.
 */
public class ProfileException extends Exception {
	public ProfileException(String message) {
		super(message);
	}
}
