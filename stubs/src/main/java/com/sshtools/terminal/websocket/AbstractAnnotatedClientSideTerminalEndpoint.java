package com.sshtools.terminal.websocket;

import com.sshtools.terminal.emulation.TerminalEmulation;
import com.sshtools.terminal.emulation.VDUBuffer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.websocket.OnMessage;
import javax.websocket.OnOpen;
import javax.websocket.Session;

/**
 * Stand-in for the library's AbstractAnnotatedClientSideTerminalEndpoint: sends what is written as
 * bytes; opened with ?type=&cols=&rows=, takes "d" + typed data, "r" + cols,rows.
 */
public abstract class AbstractAnnotatedClientSideTerminalEndpoint {
	protected TerminalEmulation<?> terminal;

	protected abstract void onInitTerminal(String type, int width, int height) throws IOException;

	protected abstract void onOpenTerminal() throws Exception;

	protected abstract void onDataIn(byte[] array, int off, int len) throws IOException;

	protected abstract void changeTerminalDimensions(int cols, int rows) throws IOException;

	@OnOpen
	public void open(Session session) throws Exception {
		var p = session.getRequestParameterMap();
		String type = p.get("type").get(0);
		int cols = Integer.parseInt(p.get("cols").get(0)), rows = Integer.parseInt(p.get("rows").get(0));
		VDUBuffer<Session> t = new VDUBuffer<>(session) {
			@Override
			public void sendData(byte[] data, int off, int len) throws IOException {
				super.sendData(data, off, len);
				send(Arrays.copyOfRange(data, off, off + len));
			}

			@Override
			public void hardReset() {
				super.hardReset();
				send(new byte[] { 27, 'c' });
			}

			private void send(byte[] b) {
				synchronized (session) {
					session.getAsyncRemote().sendBinary(ByteBuffer.wrap(b));
				}
			}
		};
		t.setTerminalType(type);
		t.setScreenSize(cols, rows, false);
		terminal = t;
		onInitTerminal(type, cols, rows);
		onOpenTerminal();
	}

	@OnMessage
	public void message(String message) throws IOException {
		String[] s = message.substring(1).split(",");
		byte[] b = message.substring(1).getBytes(StandardCharsets.UTF_8);
		if (message.startsWith("r"))
			changeTerminalDimensions(Integer.parseInt(s[0]), Integer.parseInt(s[1]));
		else
			onDataIn(b, 0, b.length);
	}
}
