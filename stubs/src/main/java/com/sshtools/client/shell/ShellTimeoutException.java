package com.sshtools.client.shell;

/** Stand-in for the library's ShellTimeoutException. */
public class ShellTimeoutException extends Exception {
}
