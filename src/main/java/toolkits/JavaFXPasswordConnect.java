/*
 * Starts a JavaFX application whose stage holds a terminal control with a MenuConnector on its
 * buffer and a right-click menu for clipboard copy and paste. The outer main only delegates to the
 * nested Application subclass. Its start method sets up the buffer listeners and the connector
 * before building the scene. Closing the window closes the panel through ExampleUtils.closeQuietly
 * and then exits the JVM.
 */
package toolkits;

import com.sshtools.terminal.emulation.VDUBuffer;
import com.sshtools.terminal.vt.javafx.JavaFXTerminalPanel;
import com.sshtools.terminal.vt.javafx.JavaFXThread;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DataFormat;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;

import util.ExampleUtils;
import util.MenuConnector;

public class JavaFXPasswordConnect {
    
    /**
     * Application.launch(String...) infers the class to start from its caller, which is why launch
     * is called inside JavaFXPasswordConnectApp rather than here.
     */
    public static void main(String[] args) {
        JavaFXPasswordConnectApp.main(args);
    }
    
    
    public static class JavaFXPasswordConnectApp extends Application {
        
        public static void main(String[] args) {
            launch(args);
        }
        
        public void start(Stage primaryStage) {
            
            ExampleUtils.init();
            
            JavaFXTerminalPanel jtp = new JavaFXTerminalPanel();

            VDUBuffer<JavaFXTerminalPanel> buffer = jtp.getVDUBuffer();
            buffer.addTitleChangeListener((t, title) -> JavaFXThread.get().queue(() -> primaryStage.setTitle(title)));

            buffer.addResizeListener((terminal, columns, rows, remote) -> {
                if (remote) { // Only resize to text columns and rows if requested by the remote application (e.g. "resize" command) as manually resizing the window must take precedence
                    // Deferred onto the JavaFX thread, where stage changes must be made.
                    Platform.runLater(() -> primaryStage.sizeToScene());
                }
            });
            
            new MenuConnector(buffer).start();
            
            final ContextMenu contextMenu = new ContextMenu();
            MenuItem copy = new MenuItem("Copy");
            MenuItem paste = new MenuItem("Paste");
            contextMenu.getItems().addAll(copy, paste);

            copy.setOnAction(e -> {
                ClipboardContent content = new ClipboardContent();
                content.putString(buffer.getSelection());
                Clipboard.getSystemClipboard().setContent(content);
            });

            paste.setOnAction(e -> {
                // Only plain-text clipboard content is pasted; when there is none the action does
                // nothing, otherwise the text goes to the buffer's output.
                Object text = Clipboard.getSystemClipboard().getContent(DataFormat.PLAIN_TEXT);
                if (text != null) {
                    buffer.output(String.valueOf(text));
                }
            });
            
            
            /* Show the context menu on the secondary mouse button, hide it on any other press */
            BorderPane root = new BorderPane();
            root.setOnMousePressed(e -> {
                if (e.isSecondaryButtonDown()) {
                    contextMenu.show(root, e.getScreenX(), e.getScreenY());
                }
                else {
                    contextMenu.hide();
                }
            });

            Node term = jtp.getControl();

            root.setCenter(term);
            primaryStage.setTitle("FXTerm");
            primaryStage.setScene(new Scene(root));
            primaryStage.show();
            
            primaryStage.setOnCloseRequest(event -> {
                // The terminal panel is closed first because System.exit ends the JVM straight
                // away.
                ExampleUtils.closeQuietly(jtp);
                System.exit(0);
            });
        }
    }
}
