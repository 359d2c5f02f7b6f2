package com.sshtools.terminal.vt.awt;

import com.sshtools.terminal.emulation.VDUBuffer;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Stand-in for the library's AWTTerminalPanel: a canvas showing a VDUBuffer.
 */
public class AWTTerminalPanel extends Canvas {
	private static final long serialVersionUID = 1L;
	private final VDUBuffer<AWTTerminalPanel> buffer = new VDUBuffer<>(this);
	final AWTTerminalView<AWTTerminalPanel> view = new AWTTerminalView<>(this, buffer);

	public VDUBuffer<AWTTerminalPanel> getVDUBuffer() {
		return buffer;
	}

	@Override
	public Dimension getPreferredSize() {
		return view.getPreferredSize();
	}

	@Override
	public void update(Graphics g) {
		paint(g);
	}

	@Override
	public void paint(Graphics g) {
		view.paint(g);
	}
}
