/*
 * Runs a JavaFX window whose terminal control is attached to a native transport connected to the
 * local system console. The transport is initialised on the panel's buffer and connected before
 * the stage is shown, so a failed connection aborts start with an IllegalStateException. A
 * separate thread then joins transport and buffer, and when that ends, normally or by I/O error,
 * the stage is closed on the JavaFX thread.
 */
package basic;

import com.sshtools.profile.AuthenticationException;
import com.sshtools.profile.ProfileException;
import com.sshtools.profile.ResourceProfile;
import com.sshtools.terminal.emulation.Terminal;
import com.sshtools.terminal.schemes.exe.NativeTerminalProtocolTransport;
import com.sshtools.terminal.vt.TerminalIO;
import com.sshtools.terminal.vt.javafx.JavaFXTerminalPanel;
import com.sshtools.terminal.vt.javafx.JavaFXThread;

import java.io.IOException;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;

public class SystemConsole extends Application {

    public static void main(String[] args) {
        launch(args);
    }

    public void start(Stage primaryStage) {
        // Create a terminal control
        JavaFXTerminalPanel jtp = new JavaFXTerminalPanel();
        // The title update is queued onto the JavaFX thread because stage properties must be
        // changed there.
        jtp.getVDUBuffer().addTitleChangeListener((t, title) -> JavaFXThread.get().queue(() -> primaryStage.setTitle(title)));

        NativeTerminalProtocolTransport<Terminal> transport = new NativeTerminalProtocolTransport<>();
        transport.init(jtp.getVDUBuffer());

        // Connect to the local system console
        try {
            // A false result and the profile or authentication exceptions all become the same
            // IllegalStateException, the exceptions keeping their cause.
            if (!transport.connect(new ResourceProfile(), jtp.getControl())) {
                throw new IllegalStateException("Cannot connect");
            } 
        } catch (ProfileException | AuthenticationException e) {
            throw new IllegalStateException("Cannot connect", e);
        }

        // Put the terminal control into the stage
        BorderPane root = new BorderPane();
        root.setCenter(jtp.getControl());
        primaryStage.setTitle("FXTerm");
        primaryStage.setScene(new Scene(root));
        primaryStage.show();
        
        // Respond to the window closing by terminating the application
        primaryStage.setOnCloseRequest(event -> System.exit(0));
        
        // Create the thread than runs the local CLI. When this returns terminate the application
        new Thread() {
            public void run() {
                try {
                    // Blocks for the life of the console session, which is why it runs off the
                    // JavaFX application thread.
                    TerminalIO.connect(transport, jtp.getVDUBuffer());
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    JavaFXThread.get().queue(() -> primaryStage.close());
                }
            }
        }.start();
        
    }

}
