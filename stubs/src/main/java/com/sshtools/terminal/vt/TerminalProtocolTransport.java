package com.sshtools.terminal.vt;

import com.sshtools.profile.AuthenticationException;
import com.sshtools.profile.ProfileException;
import com.sshtools.profile.ResourceProfile;
import com.sshtools.profile.URI;
import com.sshtools.terminal.emulation.Terminal;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the library's TerminalProtocolTransport: here a pair of streams that a subclass
 * opens for the profile's URI.
 */
public abstract class TerminalProtocolTransport<T extends Terminal> {
	protected T terminal;
	InputStream in;
	OutputStream out;
	private volatile Closeable link;
	private int eol;

	public void init(T terminal) {
		this.terminal = terminal;
	}

	public boolean connect(ResourceProfile<?> profile, Object control) throws ProfileException, AuthenticationException {
		try {
			open(profile.getURI());
		} catch (IOException ioe) {
			throw new ProfileException(ioe.getMessage());
		}
		return true;
	}

	/** Opens the URI (null: none) and calls streams. */
	protected abstract void open(URI uri) throws IOException;

	protected void streams(InputStream in, OutputStream out, Closeable link, int eol) {
		this.in = in;
		this.out = out;
		this.link = link;
		this.eol = eol;
	}

	public boolean isConnected() {
		return link != null;
	}

	public void disconnect() throws IOException {
		Closeable l = link;
		link = null;
		if (l != null)
			l.close();
	}

	public void setScreenSize(int columns, int rows) {
	}

	public int getDefaultEOL() {
		return eol;
	}
}
