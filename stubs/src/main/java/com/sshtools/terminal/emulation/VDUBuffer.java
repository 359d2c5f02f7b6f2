package com.sshtools.terminal.emulation;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the library's VDUBuffer: a character grid with cursor, line wrap, scrollback and a
 * plain VT/xterm subset. Displays paint it while holding its lock.
 */
public class VDUBuffer<D> implements TerminalEmulation<D> {
	private static final int SCROLLBACK = 1000;
	private static final Pattern URI_PATTERN = Pattern.compile("[a-zA-Z][a-zA-Z0-9+.-]*://[\\w\\-.~:/?#@!$&*+,;=%]+");

	private final D display;
	/* The scrollback followed by the rows of the screen */
	private final List<char[]> lines = new ArrayList<>();
	private final List<ResizeListener> resizeListeners = new CopyOnWriteArrayList<>();
	private final List<TitleChangeListener> titleListeners = new CopyOnWriteArrayList<>();
	private final List<CloseListener> closeListeners = new CopyOnWriteArrayList<>();
	private final List<Runnable> displayListeners = new CopyOnWriteArrayList<>();
	private final List<Runnable> events = new ArrayList<>();
	private final StringBuilder sequence = new StringBuilder();
	private int columns = 80, rows = 24, cursorX, cursorY, state, inputEOL = EOL_CR;
	private String terminalType = "xterm";
	private volatile TerminalInput input;
	private Charset charset;
	private CharsetDecoder decoder;
	private ByteBuffer pending = ByteBuffer.allocate(0);
	private OutputStream recording;
	private boolean recordPrintableOnly, closed;
	private int[] selection;

	public VDUBuffer(D display) {
		this.display = display;
		setCharsetName(Charset.defaultCharset().name());
		while (lines.size() < rows)
			lines.add(blank());
	}

	@Override
	public D getDisplay() {
		return display;
	}

	public synchronized void setCharsetName(String name) {
		charset = Charset.forName(name);
		decoder = charset.newDecoder().onMalformedInput(CodingErrorAction.REPLACE).onUnmappableCharacter(CodingErrorAction.REPLACE);
	}

	/** Bytes from the far end (or a connector) put on the screen. */
	public void sendData(byte[] data, int off, int len) throws IOException {
		synchronized (this) {
			if (recording != null && !recordPrintableOnly)
				recording.write(data, off, len);
			ByteBuffer in = ByteBuffer.allocate(pending.remaining() + len).put(pending).put(data, off, len).flip();
			CharBuffer out = CharBuffer.allocate(in.remaining());
			decoder.decode(in, out, false);
			pending = in;
			out.flip();
			while (out.hasRemaining())
				put(out.get());
			if (recording != null)
				recording.flush();
		}
		fire();
	}

	@Override
	public void write(byte[] data) throws IOException {
		sendData(data, 0, data.length);
	}

	@Override
	public void flush() {
		fire();
	}

	@Override
	public void output(byte[] data, int off, int len) throws IOException {
		TerminalInput in = input;
		if (!closed && in != null)
			in.write(data, off, len);
	}

	public void output(String text) {
		byte[] b = text.getBytes(charset);
		try {
			output(b, 0, b.length);
		} catch (IOException ioe) {
			throw new IllegalStateException(ioe);
		}
	}

	/** Glue for the displays: a key, as an AWT key code for the arrows, else the character typed. */
	public void typeKey(int keyCode, char ch) {
		if (keyCode >= 37 && keyCode <= 40)
			output("\033[" + "DACB".charAt(keyCode - 37));
		else if (ch == '\n' || ch == '\r')
			output(inputEOL == EOL_LF ? "\n" : inputEOL == EOL_CR_LF ? "\r\n" : "\r");
		else
			output(ch == '\b' ? "\177" : String.valueOf(ch));
	}

	public void clearScreen() {
		synchronized (this) {
			erase(0, rows * columns);
			cursorX = cursorY = 0;
		}
		fire();
	}

	@Override
	public void hardReset() {
		synchronized (this) {
			state = 0;
			pending = ByteBuffer.allocate(0);
		}
		clearScreen();
	}

	@Override
	public void close() {
		if (closed)
			return;
		closed = true;
		closeListeners.forEach(l -> l.closed(this));
	}

	@Override
	public void setScreenSize(int newColumns, int newRows, boolean remote) {
		resize(newColumns, newRows, remote);
		fire();
	}

	private synchronized void resize(int newColumns, int newRows, boolean remote) {
		newColumns = Math.max(1, newColumns);
		newRows = Math.max(1, newRows);
		if (newColumns == columns && newRows == rows)
			return;
		final int c = newColumns;
		lines.replaceAll(l -> fit(l, c));
		columns = newColumns;
		for (; newRows < rows && cursorY < rows - 1; rows--)
			lines.remove(lines.size() - 1);
		int pulled = Math.max(0, Math.min(newRows - rows, lines.size() - rows));
		cursorY = Math.max(0, cursorY - Math.max(0, rows - newRows)) + pulled;
		rows = newRows;
		while (lines.size() < rows)
			lines.add(blank());
		selection = null;
		final int r = rows;
		events.add(() -> resizeListeners.forEach(l -> l.bufferResized(this, c, r, remote)));
	}

	public void addTitleChangeListener(TitleChangeListener listener) {
		titleListeners.add(listener);
	}

	@Override
	public void addCloseListener(CloseListener listener) {
		closeListeners.add(listener);
	}

	@Override
	public void addResizeListener(ResizeListener listener) {
		resizeListeners.add(listener);
	}

	@Override
	public void removeResizeListener(ResizeListener listener) {
		resizeListeners.remove(listener);
	}

	/** Glue for the displays: told after each change of the buffer. */
	public void addDisplayListener(Runnable listener) {
		displayListeners.add(listener);
	}

	@Override
	public TerminalInput getInput() {
		return input;
	}

	@Override
	public void setInput(TerminalInput input) {
		this.input = input;
	}

	@Override
	public String getTerminalType() {
		return terminalType;
	}

	@Override
	public void setTerminalType(String terminalType) {
		this.terminalType = terminalType;
	}

	@Override
	public synchronized int getColumns() {
		return columns;
	}

	@Override
	public synchronized int getRows() {
		return rows;
	}

	@Override
	public int getInputEOL() {
		return inputEOL;
	}

	@Override
	public void setInputEOL(int eol) {
		inputEOL = eol;
	}

	@Override
	public synchronized void setRecordPrintableOnly(boolean printableOnly) {
		recordPrintableOnly = printableOnly;
	}

	@Override
	public synchronized void startRecording(OutputStream out) {
		recording = out;
	}

	/* Glue for the displays, called while holding this buffer's lock. Rows count from the oldest
	 * scrollback line; the screen starts at getScrollbackSize(). */

	public int getScrollbackSize() {
		return lines.size() - rows;
	}

	public char[] getLine(int row) {
		return lines.get(row);
	}

	public int getCursorX() {
		return Math.min(cursorX, columns - 1);
	}

	public int getCursorY() {
		return cursorY;
	}

	public boolean isSelected(int column, int row) {
		int[] s = selection;
		return s != null && (row > s[1] || row == s[1] && column >= s[0]) && (row < s[3] || row == s[3] && column <= s[2]);
	}

	/** Glue for the displays: selects from one cell to another, in either order; a null start clears. */
	public void select(int[] from, int[] to) {
		synchronized (this) {
			boolean ordered = from == null || from[1] < to[1] || from[1] == to[1] && from[0] <= to[0];
			selection = from == null ? null : ordered ? new int[] { from[0], from[1], to[0], to[1] } : new int[] { to[0], to[1], from[0], from[1] };
		}
		fire();
	}

	public synchronized String getSelection() {
		StringBuilder b = new StringBuilder();
		for (int r = selection == null ? 0 : selection[1]; selection != null && r <= selection[3] && r < lines.size(); r++) {
			char[] l = lines.get(r);
			int from = r == selection[1] ? selection[0] : 0, to = r == selection[3] ? Math.min(selection[2] + 1, l.length) : l.length;
			b.append(r > selection[1] ? "\n" : "").append(new String(l, from, Math.max(0, to - from)).stripTrailing());
		}
		return b.toString();
	}

	/** Glue for the URI finders: the link in the buffer at a cell, or null. */
	public synchronized URI getURIAt(int column, int row) {
		Matcher m = URI_PATTERN.matcher(row < 0 || row >= lines.size() ? "" : new String(lines.get(row)));
		while (m.find())
			if (column >= m.start() && column < m.end())
				return URI.create(m.group());
		return null;
	}

	private void fire() {
		List<Runnable> todo;
		synchronized (this) {
			todo = new ArrayList<>(events);
			events.clear();
		}
		todo.forEach(Runnable::run);
		displayListeners.forEach(Runnable::run);
	}

	private char[] blank() {
		return fit(new char[0], columns);
	}

	private static char[] fit(char[] line, int columns) {
		char[] l = Arrays.copyOf(line, columns);
		Arrays.fill(l, Math.min(line.length, columns), columns, ' ');
		return l;
	}

	private char[] line(int y) {
		return lines.get(lines.size() - rows + y);
	}

	private void lineFeed() {
		if (cursorY < rows - 1) {
			cursorY++;
			return;
		}
		lines.add(blank());
		if (lines.size() > rows + SCROLLBACK)
			lines.remove(0);
	}

	/* Blanks the screen's cells from one position to another (exclusive), counted row by row */
	private void erase(int from, int to) {
		for (int i = Math.max(0, from); i < to; i++)
			line(i / columns)[i % columns] = ' ';
	}

	private void record(char c) throws IOException {
		if (recording != null && recordPrintableOnly)
			recording.write(String.valueOf(c).getBytes(charset));
	}

	private void put(char c) throws IOException {
		switch (state) {
		case 1:
			state = c == '[' ? 2 : c == ']' ? 3 : c == '(' || c == ')' ? 4 : 0;
			sequence.setLength(0);
			if (c == 'c') {
				erase(0, rows * columns);
				cursorX = cursorY = 0;
			}
			return;
		case 2:
			if (c >= 0x40 && c <= 0x7e) {
				state = 0;
				csi(c, sequence.toString());
			} else
				sequence.append(c);
			return;
		case 3:
			if (c == 7 || c == 27) {
				state = c == 27 ? 1 : 0;
				String s = sequence.toString();
				if (s.startsWith("0;") || s.startsWith("2;"))
					events.add(() -> titleListeners.forEach(l -> l.titleChanged(this, s.substring(2))));
			} else
				sequence.append(c);
			return;
		case 4:
			state = 0;
			return;
		}
		switch (c) {
		case 27:
			state = 1;
			break;
		case '\r':
			cursorX = 0;
			break;
		case '\n':
		case 11:
		case 12:
			lineFeed();
			record('\n');
			break;
		case '\b':
			cursorX = Math.max(0, Math.min(cursorX, columns) - 1);
			break;
		case '\t':
			cursorX = Math.min(columns - 1, (cursorX / 8 + 1) * 8);
			break;
		default:
			if (c < 32 || c == 127)
				break;
			if (cursorX >= columns) {
				cursorX = 0;
				lineFeed();
			}
			line(cursorY)[cursorX++] = c;
			record(c);
		}
	}

	private static int arg(String[] p, int i, int def) {
		return i < p.length && !p[i].isEmpty() ? Integer.parseInt(p[i]) : def;
	}

	/**
	 * This stub acts only on cursor moves, erases, character and line inserts and deletes, and the
	 * size request 8 with final t. SGR sequences with final m change nothing here, because each
	 * cell holds just a character. The library's VDUBuffer uses them to keep colours and
	 * attributes for each cell.
	 */
	private void csi(char f, String seq) {
		// A DEC private-mode sequence such as ?25h fails this test and is dropped in this stub,
		// while the library's emulation acts on DEC private modes.
		if (!seq.matches("[0-9;]*"))
			return;
		String[] p = seq.split(";", -1);
		int n = Math.max(1, arg(p, 0, 1)), x = getCursorX(), pos = cursorY * columns + x, start = cursorY * columns;
		char[] l = line(cursorY);
		switch (f) {
		case 'A':
			cursorY = Math.max(0, cursorY - n);
			break;
		case 'B':
			cursorY = Math.min(rows - 1, cursorY + n);
			break;
		case 'C':
			cursorX = Math.min(columns - 1, x + n);
			break;
		case 'D':
			cursorX = Math.max(0, x - n);
			break;
		case 'G':
			cursorX = Math.min(columns, n) - 1;
			break;
		case 'd':
			cursorY = Math.min(rows, n) - 1;
			break;
		case 'H':
		case 'f':
			cursorY = Math.min(rows, n) - 1;
			cursorX = Math.min(columns, Math.max(1, arg(p, 1, 1))) - 1;
			break;
		case 'J':
			n = arg(p, 0, 0);
			if (n == 3)
				lines.subList(0, getScrollbackSize()).clear();
			else
				erase(n == 0 ? pos : 0, n == 1 ? pos + 1 : rows * columns);
			break;
		case 'K':
			n = arg(p, 0, 0);
			erase(n == 0 ? pos : start, n == 1 ? pos + 1 : start + columns);
			break;
		case 'X':
			erase(pos, Math.min(pos + n, start + columns));
			break;
		case 'P':
			n = Math.min(n, columns - x);
			System.arraycopy(l, x + n, l, x, columns - x - n);
			Arrays.fill(l, columns - n, columns, ' ');
			break;
		case '@':
			n = Math.min(n, columns - x);
			System.arraycopy(l, x, l, x + n, columns - x - n);
			Arrays.fill(l, x, x + n, ' ');
			break;
		case 'L':
		case 'M':
			for (int i = Math.min(n, rows - cursorY); i > 0; i--) {
				lines.remove(f == 'L' ? lines.size() - 1 : lines.size() - rows + cursorY);
				lines.add(f == 'L' ? lines.size() - rows + 1 + cursorY : lines.size(), blank());
			}
			break;
		case 't':
			if (arg(p, 0, 0) == 8)
				resize(arg(p, 2, columns), arg(p, 1, rows), true);
			break;
		}
	}
}
