package com.sshtools.terminal.vt.awt;

import com.sshtools.terminal.emulation.VDUBuffer;
import com.sshtools.terminal.vt.CellView;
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

/**
 * Glue shared by the AWT and Swing stand-ins: paints a VDUBuffer on java.awt.Graphics, fits its
 * columns and rows to the component, and turns keys and mouse drags into buffer calls.
 */
public class AWTTerminalView<D> extends CellView<D> {
	private final Component component;
	private final Font font = new Font(Font.MONOSPACED, Font.PLAIN, 14);
	private final int ascent;
	private Graphics graphics;
	private boolean clipboardOnSelect, updating;

	public AWTTerminalView(Component component, VDUBuffer<D> buffer) {
		super(buffer);
		this.component = component;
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
				select(e.getX(), e.getY(), true);
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				select(e.getX(), e.getY(), false);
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
				fit(component.getWidth(), component.getHeight());
			}
		});
	}

	public void setClipboardOnSelect(boolean clipboardOnSelect) {
		this.clipboardOnSelect = clipboardOnSelect;
	}

	public Dimension getPreferredSize() {
		return new Dimension(buffer.getColumns() * charWidth, buffer.getRows() * charHeight);
	}

	public void paint(Graphics g) {
		g.setColor(Color.BLACK);
		g.fillRect(0, 0, component.getWidth(), component.getHeight());
		g.setFont(font);
		graphics = g;
		paint();
	}

	@Override
	protected void fill(int x, int y, boolean cursor) {
		graphics.setColor(cursor ? Color.GRAY : Color.BLUE);
		graphics.fillRect(x, y, charWidth, charHeight);
	}

	@Override
	protected void draw(char c, int x, int y) {
		graphics.setColor(Color.LIGHT_GRAY);
		graphics.drawString(String.valueOf(c), x, y + ascent);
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
				handler.handleAt(buffer, cell(e.getX(), e.getY()), e.getButton());
			}
		});
	}
}
