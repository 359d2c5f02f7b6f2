package com.sshtools.terminal.vt.awt;

import com.sshtools.terminal.emulation.VDUBuffer;
import com.sshtools.terminal.vt.URIHandler;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

/**
 * Glue shared by the AWT and Swing stand-ins: paints a VDUBuffer on java.awt.Graphics, fits its
 * columns and rows to the component, and turns keys and mouse drags into buffer calls.
 */
public class AWTTerminalView {
	private final Component component;
	private final VDUBuffer<?> buffer;
	private final Font font = new Font(Font.MONOSPACED, Font.PLAIN, 14);
	private final int charWidth, charHeight, ascent;
	private volatile int top = -1;
	private int[] anchor;
	private boolean clipboardOnSelect, updating;

	public AWTTerminalView(Component component, VDUBuffer<?> buffer) {
		this.component = component;
		this.buffer = buffer;
		FontMetrics fm = component.getFontMetrics(font);
		charWidth = fm.charWidth('M');
		charHeight = fm.getHeight();
		ascent = fm.getAscent();
		component.setFocusable(true);
		component.setFocusTraversalKeysEnabled(false);
		buffer.addDisplayListener(component::repaint);
		component.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				top = -1;
				if (e.getKeyCode() >= KeyEvent.VK_LEFT && e.getKeyCode() <= KeyEvent.VK_DOWN)
					buffer.typeKey(e.getKeyCode(), (char) 0);
			}

			@Override
			public void keyTyped(KeyEvent e) {
				if (e.getKeyChar() != KeyEvent.CHAR_UNDEFINED)
					buffer.typeKey(0, e.getKeyChar());
			}
		});
		MouseAdapter mouse = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				component.requestFocus();
				anchor = cell(e);
				buffer.select(null, null);
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				buffer.select(anchor, cell(e));
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				String text = buffer.getSelection();
				if (clipboardOnSelect && !text.isEmpty())
					Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
			}
		};
		component.addMouseListener(mouse);
		component.addMouseMotionListener(mouse);
		component.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				if (component.getWidth() >= charWidth && component.getHeight() >= charHeight)
					buffer.setScreenSize(component.getWidth() / charWidth, component.getHeight() / charHeight, false);
			}
		});
	}

	public void setClipboardOnSelect(boolean clipboardOnSelect) {
		this.clipboardOnSelect = clipboardOnSelect;
	}

	public Dimension getPreferredSize() {
		return new Dimension(buffer.getColumns() * charWidth, buffer.getRows() * charHeight);
	}

	/** The row of the buffer shown at the top: the screen's first unless scrolled back. */
	private int firstRow() {
		synchronized (buffer) {
			return top < 0 ? buffer.getScrollbackSize() : Math.min(top, buffer.getScrollbackSize());
		}
	}

	private int[] cell(MouseEvent e) {
		return new int[] { Math.max(0, Math.min(e.getX() / charWidth, buffer.getColumns() - 1)), firstRow() + Math.max(0, e.getY() / charHeight) };
	}

	public void paint(Graphics g) {
		g.setColor(Color.BLACK);
		g.fillRect(0, 0, component.getWidth(), component.getHeight());
		g.setFont(font);
		synchronized (buffer) {
			int first = firstRow(), cursorRow = buffer.getScrollbackSize() + buffer.getCursorY();
			for (int y = 0; y < buffer.getRows(); y++) {
				char[] line = buffer.getLine(first + y);
				for (int x = 0; x < line.length; x++) {
					boolean cursor = first + y == cursorRow && x == buffer.getCursorX();
					if (cursor || buffer.isSelected(x, first + y)) {
						g.setColor(cursor ? Color.GRAY : Color.BLUE);
						g.fillRect(x * charWidth, y * charHeight, charWidth, charHeight);
					}
				}
				g.setColor(Color.LIGHT_GRAY);
				g.drawChars(line, 0, line.length, 0, y * charHeight + ascent);
			}
		}
	}

	/** Keeps a scroll bar over the scrollback and the screen, and shows the rows it points at. */
	public void bind(Adjustable bar) {
		bar.addAdjustmentListener(e -> {
			if (!updating)
				top = e.getValue() >= buffer.getScrollbackSize() ? -1 : e.getValue();
			component.repaint();
		});
		buffer.addDisplayListener(() -> EventQueue.invokeLater(() -> {
			synchronized (buffer) {
				updating = true;
				bar.setMaximum(buffer.getScrollbackSize() + buffer.getRows());
				bar.setVisibleAmount(buffer.getRows());
				bar.setValue(firstRow());
				updating = false;
			}
		}));
	}

	/** Hands a link clicked in the component to the handler. */
	public void addURIHandler(URIHandler handler) {
		component.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				int[] cell = cell(e);
				URI uri = buffer.getURIAt(cell[0], cell[1]);
				try {
					if (uri != null)
						handler.handle(uri, e.getButton());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}
}
