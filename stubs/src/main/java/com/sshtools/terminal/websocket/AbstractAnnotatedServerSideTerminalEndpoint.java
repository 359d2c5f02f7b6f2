package com.sshtools.terminal.websocket;

import com.sshtools.terminal.emulation.TerminalEmulation;
import com.sshtools.terminal.web.WebDisplay;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.stream.Collectors;

import javax.websocket.OnClose;
import javax.websocket.OnMessage;
import javax.websocket.OnOpen;
import javax.websocket.Session;

/**
 * Stand-in for the library's AbstractAnnotatedServerSideTerminalEndpoint: sends the screen on each
 * change as request parameters, newline, HTML; takes "d" + typed data, "r" + cols,rows.
 */
public abstract class AbstractAnnotatedServerSideTerminalEndpoint {
	protected TerminalEmulation<WebDisplay> terminal;
	private Runnable sender;

	protected abstract TerminalEmulation<WebDisplay> getWebTerminal(Session session) throws IOException;

	protected abstract void onInitTerminal(int cols, int rows) throws IOException;

	protected abstract void onOpenTerminal() throws Exception;

	protected abstract void changeTerminalDimensions(int cols, int rows) throws IOException;

	@OnOpen
	public void open(Session session) throws Exception {
		terminal = getWebTerminal(session);
		onInitTerminal(terminal.getColumns(), terminal.getRows());
		onOpenTerminal();
		terminal.addCloseListener(t -> {
			try {
				session.close();
			} catch (IOException ioe) {
			}
		});
		WebDisplay d = terminal.getDisplay();
		String q = d.getRequestParameters().entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"));
		sender = () -> {
			synchronized (session) {
				session.getAsyncRemote().sendText(q + "\n" + d.toHtml());
			}
		};
		d.listeners.add(sender);
		sender.run();
	}

	@OnMessage
	public void message(String message) throws IOException {
		String[] s = message.substring(1).split(",");
		byte[] b = message.substring(1).getBytes(StandardCharsets.UTF_8);
		if (message.startsWith("r")) {
			terminal.setScreenSize(Integer.parseInt(s[0]), Integer.parseInt(s[1]), false);
			changeTerminalDimensions(terminal.getColumns(), terminal.getRows());
		} else
			terminal.output(b, 0, b.length);
	}

	@OnClose
	public void closed() {
		terminal.getDisplay().listeners.remove(sender);
	}
}
