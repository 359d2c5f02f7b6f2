package com.sshtools.profile;

/**
 * Stand-in for the library's AuthenticationException.
 */
public class AuthenticationException extends Exception {
}
