package com.sshtools.profile;

import java.net.URISyntaxException;

/**
 * Stand-in for the library's URI: the parts of a URI's text.
 */
public class URI {
	private final java.net.URI uri;

	public URI(String text) throws MalformedURIException {
		try {
			uri = new java.net.URI(text);
		} catch (URISyntaxException e) {
			throw new MalformedURIException(e.getMessage());
		}
		if (uri.getScheme() == null)
			throw new MalformedURIException("No scheme in " + text);
	}

	public String getScheme() {
		return uri.getScheme();
	}

	public String getUserInfo() {
		return uri.getUserInfo();
	}

	public String getHost() {
		return uri.getHost();
	}

	public int getPort() {
		return uri.getPort();
	}

	public String getPath() {
		return uri.getPath() == null ? "" : uri.getPath();
	}

	@Override
	public String toString() {
		return uri.toString();
	}

	public static class MalformedURIException extends Exception {
		public MalformedURIException(String message) {
			super(message);
		}
	}
}
