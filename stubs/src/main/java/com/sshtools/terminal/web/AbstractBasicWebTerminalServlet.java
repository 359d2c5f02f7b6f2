package com.sshtools.terminal.web;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the library's AbstractBasicWebTerminalServlet: adds key buttons; modifiers (16-18)
 * are tick boxes.
 */
public abstract class AbstractBasicWebTerminalServlet extends AbstractWebTerminalServlet<WebDisplay> {
	private final List<Key> keys = new ArrayList<>();

	public static class Key {
		final String label;
		final int keyCode;

		public Key(AbstractBasicWebTerminalServlet servlet, String label, int keyCode) {
			this.label = label;
			this.keyCode = keyCode;
		}
	}

	public void addKey(Key key) {
		keys.add(key);
	}

	@Override
	protected void renderControls(PrintWriter writer) {
		for (Key k : keys)
			writer.print(k.keyCode >= 16 && k.keyCode <= 18 ? "<label><input type=checkbox name=m value=" + k.keyCode + ">" + WebDisplay.esc(k.label) + "</label>"
					: "<button name=k value=" + k.keyCode + ">" + WebDisplay.esc(k.label) + "</button>");
	}
}
