/*
 * Opens a Swing frame in the system look and feel with a terminal panel, a scroll bar and a URI
 * finder that opens links in the desktop browser. A MenuConnector is then started on the panel's
 * buffer. The buffer is set to UTF-8 with clipboard-on-select enabled. Title changes prefix the
 * frame title with a fixed label, and the frame is repacked only for resizes flagged as remote.
 */
package toolkits;

import com.sshtools.terminal.vt.swing.SwingScrollBar;
import com.sshtools.terminal.vt.swing.SwingTerminalPanel;
import com.sshtools.terminal.vt.swing.SwingURIFinder;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;

import util.ExampleUtils;
import util.MenuConnector;

public class SwingPasswordConnect {
    public static void main(String[] args) throws Exception {

        /*
         * Use the system look and feel
         */
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

        ExampleUtils.init();
        
        final JFrame frame = new JFrame();
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                System.exit(0);
            }
        });

        SwingTerminalPanel stp = new SwingTerminalPanel();
        stp.setSetClipboardOnSelect(true);
        stp.getVDUBuffer().setCharsetName("UTF-8");
        // A terminal title of "bash" shows as "Terminal Components - bash".
        stp.getVDUBuffer().addTitleChangeListener((t, title) -> frame.setTitle("Terminal Components - " + title));

        /* Resize to use the same number of columns and rows required of the text, but only
         * if the remote application has changed that (e.g. resize command). 
         */
        stp.getVDUBuffer().addResizeListener((terminal, columns, rows, remote) -> {
            if (remote) {
                frame.pack();
            }
        });

        new SwingURIFinder(stp, (uri, button) -> {
            Desktop.getDesktop().browse(uri);
        });

        JPanel main = new JPanel(new BorderLayout());
        main.add(stp, BorderLayout.CENTER);
        main.add(new SwingScrollBar(stp), BorderLayout.EAST);
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(main, BorderLayout.CENTER);
        frame.pack();
        frame.setVisible(true);
        // The connector is started only after the frame is visible, so the panel is on screen when
        // it begins.
        new MenuConnector(stp.getVDUBuffer()).start();

    }
}
