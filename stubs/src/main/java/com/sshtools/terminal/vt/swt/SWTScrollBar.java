package com.sshtools.terminal.vt.swt;

import com.sshtools.terminal.emulation.VDUBuffer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Slider;

/**
 * Stand-in for the library's SWTScrollBar: a slider over a panel's scrollback, hidden while there is none.
 */
public class SWTScrollBar {
	private final Slider slider;

	public SWTScrollBar(Composite parent, SWTTerminalPanel panel) {
		VDUBuffer<?> buffer = panel.getVDUBuffer();
		slider = new Slider(parent, SWT.VERTICAL);
		slider.setVisible(false);
		slider.addListener(SWT.Selection, e -> {
			panel.top = slider.getSelection() + slider.getThumb() >= slider.getMaximum() ? -1 : slider.getSelection();
			panel.getControl().redraw();
		});
		buffer.addDisplayListener(() -> slider.getDisplay().asyncExec(() -> {
			synchronized (buffer) {
				slider.setValues(panel.firstRow(), 0, buffer.getScrollbackSize() + buffer.getRows(), buffer.getRows(), 1, buffer.getRows());
			}
			slider.setVisible(slider.getMaximum() > slider.getThumb());
		}));
	}

	public Slider getNativeComponent() {
		return slider;
	}
}
