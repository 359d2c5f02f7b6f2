package com.sshtools.profile;

import java.util.function.Supplier;

/**
 * Stand-in for the library's SchemeHandler: a scheme name and the transport it creates.
 */
public class SchemeHandler<T> {
	final String name;
	final Supplier<T> transports;

	public SchemeHandler(String name, Supplier<T> transports) {
		this.name = name;
		this.transports = transports;
	}
}
