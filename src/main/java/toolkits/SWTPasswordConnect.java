/*
 * Builds an SWT shell laid out as a two-column grid, with a terminal panel that fills the first
 * column and its scroll bar in the second. A MenuConnector and a URI finder that opens links in
 * the desktop browser are attached. Title changes and resizes flagged as remote are posted to the
 * display thread with asyncExec. main then runs the SWT event loop until the shell is disposed.
 */
package toolkits;

import com.sshtools.terminal.vt.swt.SWTScrollBar;
import com.sshtools.terminal.vt.swt.SWTTerminalPanel;
import com.sshtools.terminal.vt.swt.SWTURIFinder;

import java.awt.Desktop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import util.ExampleUtils;
import util.MenuConnector;

public class SWTPasswordConnect {

    public static void main(String[] args) throws Exception {
        
        ExampleUtils.init();
        
        // Two columns: the terminal in the first and the scroll bar in the second.
        GridLayout layout = new GridLayout(2, false);
        final Shell frame = new Shell();
        final Display display = frame.getDisplay();
        frame.setLayout(layout);
        frame.setText("Terminal Emulator");
        frame.addShellListener(new ShellAdapter() {
            @Override
            public void shellClosed(ShellEvent evt) {
                System.exit(0);
            }
        });

        SWTTerminalPanel stp = new SWTTerminalPanel(frame);
        stp.setSetClipboardOnSelect(true);
        stp.setResizeStrategy(2);
        stp.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        stp.getVDUBuffer().addTitleChangeListener((t, title) -> frame.getDisplay().asyncExec(() -> frame.setText(title)));

        /* Resize to use the same number of columns and rows required of the text, but only
         * if the remote application has changed that (e.g. resize command). 
         */
        stp.getVDUBuffer().addResizeListener((terminal, columns, rows, remote) -> {
            if (remote) {
                display.asyncExec(() -> frame.pack());
            }
        });
        
        
        SWTScrollBar sb = new SWTScrollBar(frame, stp);
        GridData scrollLayoutData = new GridData(SWT.END, SWT.FILL, false, false);
        // The scroll bar's column starts zero wide and is widened only by the Show listener below.
        scrollLayoutData.widthHint = 0;
        
        /* In SWT the scroll bar does not immediately unhide, so need to do some manual
         * work to ensure it doesn't cause a degenerate sized terminal
         */
        sb.getNativeComponent().addListener(SWT.Hide, (v) -> {
            // Each visibility change lays out the shell again and then has the panel recompute its
            // font and size for the width it now has.
            scrollLayoutData.widthHint = 0;
            frame.layout(true);
            stp.recalculateFontAndDisplaySize();
        });
        sb.getNativeComponent().addListener(SWT.Show, (v) -> {
            // widthHint is in pixels, so a shown bar gets a 10-pixel column.
            scrollLayoutData.widthHint = 10;
            frame.layout(true);
            stp.recalculateFontAndDisplaySize();
        });
        sb.getNativeComponent().setLayoutData(scrollLayoutData);

        new SWTURIFinder(stp, (uri, button) -> {
            Desktop.getDesktop().browse(uri);
        });

        new MenuConnector(stp.getVDUBuffer()).start();
        frame.pack();
        frame.open();
        // Dispatches pending events and sleeps when there are none, ending once the shell is
        // disposed.
        while (!frame.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        if (!frame.isDisposed()) {
            frame.dispose();
        }
    }

}
