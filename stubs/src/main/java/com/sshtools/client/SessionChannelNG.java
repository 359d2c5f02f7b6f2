package com.sshtools.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import org.apache.sshd.client.channel.ChannelShell;

/** Stand-in for the library's SessionChannelNG: an sshd-core shell channel with a pty. */
public class SessionChannelNG {
	private final ChannelShell channel;

	public SessionChannelNG(ChannelShell channel) {
		this.channel = channel;
		channel.setRedirectErrorStream(true);
	}

	public void allocatePseudoTerminal(String type, int cols, int rows) {
		channel.setPtyType(type);
		channel.setPtyColumns(cols);
		channel.setPtyLines(rows);
	}

	public void changeTerminalDimensions(int cols, int rows, int width, int height) {
		try {
			channel.sendWindowChange(cols, rows, height, width);
		} catch (IOException ioe) {
			throw new UncheckedIOException(ioe);
		}
	}

	public void sendData(byte[] data, int off, int len) throws IOException {
		channel.getInvertedIn().write(data, off, len);
		channel.getInvertedIn().flush();
	}

	public InputStream getInputStream() {
		return channel.getInvertedOut();
	}
}
