package com.sshtools.terminal.vt.swt;

import com.sshtools.terminal.vt.CellView;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Stand-in for the library's SWTTerminalPanel: a canvas showing a VDUBuffer.
 */
public class SWTTerminalPanel extends CellView<SWTTerminalPanel> implements Listener {
	private final Display display;
	private final Canvas canvas;
	private GC gc;
	private Clipboard clipboard;

	public SWTTerminalPanel(Composite parent) {
		display = parent.getDisplay();
		canvas = new Canvas(parent, SWT.DOUBLE_BUFFERED) {
			@Override
			public Point computeSize(int wHint, int hHint, boolean changed) {
				return new Point(buffer.getColumns() * charWidth, buffer.getRows() * charHeight);
			}
		};
		canvas.setFont(new Font(display, "Monospace", 11, SWT.NORMAL));
		canvas.setBackground(display.getSystemColor(SWT.COLOR_BLACK));
		canvas.setForeground(display.getSystemColor(SWT.COLOR_GRAY));
		GC m = new GC(canvas);
		charWidth = m.textExtent("M").x;
		charHeight = m.textExtent("M").y;
		m.dispose();
		for (int type : new int[] { SWT.Paint, SWT.KeyDown, SWT.MouseDown, SWT.MouseMove, SWT.MouseUp, SWT.Resize })
			canvas.addListener(type, this);
		buffer.addDisplayListener(() -> display.asyncExec(canvas::redraw));
	}

	public Canvas getControl() {
		return canvas;
	}

	public void setSetClipboardOnSelect(boolean clipboardOnSelect) {
		clipboard = clipboardOnSelect ? new Clipboard(display) : null;
	}

	/** Columns and rows always follow the size. */
	public void setResizeStrategy(int strategy) {
	}

	public void recalculateFontAndDisplaySize() {
		Point size = canvas.getSize();
		fit(size.x, size.y);
	}

	@Override
	public void handleEvent(Event e) {
		switch (e.type) {
		case SWT.Paint:
			gc = e.gc;
			paint();
			break;
		case SWT.KeyDown:
			top = -1;
			int arrow = e.keyCode - SWT.KEYCODE_BIT;
			if (arrow > 0 && arrow < 5)
				buffer.typeKey("\0&(%'".charAt(arrow), (char) 0);
			else if (e.character != 0)
				buffer.typeKey(0, e.character);
			break;
		case SWT.MouseDown:
			if (e.button == 1)
				select(e.x, e.y, true);
			break;
		case SWT.MouseMove:
			if ((e.stateMask & SWT.BUTTON1) != 0)
				select(e.x, e.y, false);
			break;
		case SWT.MouseUp:
			if (clipboard != null && !buffer.getSelection().isEmpty())
				clipboard.setContents(new Object[] { buffer.getSelection() }, new Transfer[] { TextTransfer.getInstance() });
			break;
		case SWT.Resize:
			recalculateFontAndDisplaySize();
		}
	}

	@Override
	protected void fill(int x, int y, boolean cursor) {
		gc.setBackground(display.getSystemColor(cursor ? SWT.COLOR_DARK_GRAY : SWT.COLOR_BLUE));
		gc.fillRectangle(x, y, charWidth, charHeight);
	}

	@Override
	protected void draw(char c, int x, int y) {
		gc.drawText(String.valueOf(c), x, y, true);
	}
}
