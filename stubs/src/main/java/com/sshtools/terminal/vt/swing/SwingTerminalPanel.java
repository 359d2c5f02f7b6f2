package com.sshtools.terminal.vt.swing;

import com.sshtools.terminal.emulation.VDUBuffer;
import com.sshtools.terminal.vt.awt.AWTTerminalView;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Stand-in for the library's SwingTerminalPanel: a component showing a VDUBuffer.
 */
public class SwingTerminalPanel extends JComponent {
	private static final long serialVersionUID = 1L;
	private final VDUBuffer<SwingTerminalPanel> buffer = new VDUBuffer<>(this);
	final AWTTerminalView<SwingTerminalPanel> view = new AWTTerminalView<>(this, buffer);

	public VDUBuffer<SwingTerminalPanel> getVDUBuffer() {
		return buffer;
	}

	public void setSetClipboardOnSelect(boolean clipboardOnSelect) {
		view.setClipboardOnSelect(clipboardOnSelect);
	}

	@Override
	public Dimension getPreferredSize() {
		return view.getPreferredSize();
	}

	@Override
	protected void paintComponent(Graphics g) {
		view.paint(g);
	}
}
