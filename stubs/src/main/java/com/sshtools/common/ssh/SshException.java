package com.sshtools.common.ssh;

/** Stand-in for the library's SshException. */
public class SshException extends Exception {
}
