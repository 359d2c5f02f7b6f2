package com.sshtools.terminal.web;

import com.sshtools.terminal.emulation.TerminalEmulation;
import com.sshtools.terminal.emulation.VDUBuffer;
import com.sshtools.terminal.emulation.VDUColor;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for the library's WebDisplay: a VDUBuffer's display for web pages.
 */
public class WebDisplay {
	final VDUBuffer<WebDisplay> buffer = new VDUBuffer<>(this);
	private final Map<String, String> requestParameters = new HashMap<>();
	/** Glue: told after each change; removable. */
	public final Set<Runnable> listeners = new CopyOnWriteArraySet<>();
	private VDUColor background, foreground, cursorText, cursor;

	public WebDisplay() {
		buffer.addDisplayListener(() -> listeners.forEach(Runnable::run));
	}

	public TerminalEmulation<WebDisplay> getVDUBuffer() {
		return buffer;
	}

	public Map<String, String> getRequestParameters() {
		return requestParameters;
	}

	public void setDefaultBackground(VDUColor background) {
		this.background = background;
	}

	public void setDefaultForeground(VDUColor foreground) {
		this.foreground = foreground;
	}

	/** Colours of the character under the cursor and of the cursor. */
	public void setCursorColors(VDUColor text, VDUColor cursor) {
		cursorText = text;
		this.cursor = cursor;
	}

	/** Glue: the screen as an HTML pre. */
	public String toHtml() {
		StringBuilder b = new StringBuilder("<pre style='" + style(foreground, background) + "'>");
		synchronized (buffer) {
			int top = buffer.getScrollbackSize(), cy = buffer.getCursorY(), cx = buffer.getCursorX();
			for (int y = 0; y < buffer.getRows(); y++) {
				String l = new String(buffer.getLine(top + y));
				b.append(y != cy ? esc(l) : esc(l.substring(0, cx)) + "<span style='" + style(cursorText, cursor) + "'>" + esc(l.substring(cx, cx + 1)) + "</span>" + esc(l.substring(cx + 1))).append('\n');
			}
		}
		return b.append("</pre>").toString();
	}

	private static String style(VDUColor text, VDUColor back) {
		return String.format("color:#%06x;background:#%06x", text.rgb, back.rgb);
	}

	public static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
