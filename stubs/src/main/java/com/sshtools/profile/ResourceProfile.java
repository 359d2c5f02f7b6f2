package com.sshtools.profile;

/**
 * Stand-in for the library's ResourceProfile: an optional URI and the transport for its scheme.
 */
public class ResourceProfile<T> {
	private final URI uri;

	public ResourceProfile() {
		this(null);
	}

	public ResourceProfile(URI uri) {
		this.uri = uri;
	}

	public URI getURI() {
		return uri;
	}

	public T createProfileTransport() throws ProfileException {
		SchemeHandler<?> handler = ConnectionManager.getInstance().getSchemeHandler(uri.getScheme());
		if (handler == null)
			throw new ProfileException("No handler for " + uri.getScheme());
		return (T) handler.transports.get();
	}
}
