package com.sshtools.terminal.vt;

import com.sshtools.terminal.emulation.VDUBuffer;

/**
 * Glue shared by the panels of all toolkits: rows shown, cells from pixels, selection, fitting, painting.
 */
public abstract class CellView<D> {
	protected final VDUBuffer<D> buffer;
	protected int charWidth, charHeight;
	/** Row shown at the top when scrolled back, else -1 */
	public volatile int top = -1;
	private int[] anchor;

	/** A view that is itself the buffer's display */
	protected CellView() {
		buffer = new VDUBuffer<>((D) this);
	}

	protected CellView(VDUBuffer<D> buffer) {
		this.buffer = buffer;
	}

	public VDUBuffer<D> getVDUBuffer() {
		return buffer;
	}

	protected abstract void fill(int x, int y, boolean cursor);

	protected abstract void draw(char c, int x, int y);

	public int firstRow() {
		synchronized (buffer) {
			return top < 0 ? buffer.getScrollbackSize() : Math.min(top, buffer.getScrollbackSize());
		}
	}

	public int[] cell(double x, double y) {
		return new int[] { (int) Math.max(0, Math.min(x / charWidth, buffer.getColumns() - 1)), firstRow() + (int) Math.max(0, y / charHeight) };
	}

	protected void select(double x, double y, boolean start) {
		if (start)
			anchor = cell(x, y);
		buffer.select(start ? null : anchor, cell(x, y));
	}

	protected void fit(double width, double height) {
		if (width >= charWidth && height >= charHeight)
			buffer.setScreenSize((int) width / charWidth, (int) height / charHeight, false);
	}

	protected void paint() {
		synchronized (buffer) {
			int first = firstRow(), cursorRow = buffer.getScrollbackSize() + buffer.getCursorY();
			for (int y = 0, row = first; y < buffer.getRows(); y++, row++) {
				char[] line = buffer.getLine(row);
				for (int x = 0; x < line.length; x++) {
					boolean cursor = row == cursorRow && x == buffer.getCursorX();
					if (cursor || buffer.isSelected(x, row))
						fill(x * charWidth, y * charHeight, cursor);
					if (line[x] != ' ')
						draw(line[x], x * charWidth, y * charHeight);
				}
			}
		}
	}
}
