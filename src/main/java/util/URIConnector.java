/*
 * Asks the user for a connection URI, terminal type and optional recording target, then opens a
 * transport through a ResourceProfile and joins it to the terminal. run drives askForURI, which
 * calls connect; any failure along that path is shown on screen and leads back to the menu. The
 * class also listens for the terminal closing, to disconnect the transport, and for local resizes,
 * to pass the new size to the transport, so transport must be set before either listener fires.
 */
package util;

import com.sshtools.profile.AuthenticationException;
import com.sshtools.profile.ConnectionManager;
import com.sshtools.profile.ProfileException;
import com.sshtools.profile.ResourceProfile;
import com.sshtools.profile.URI;
import com.sshtools.terminal.emulation.CloseListener;
import com.sshtools.terminal.emulation.ResizeListener;
import com.sshtools.terminal.emulation.Terminal;
import com.sshtools.terminal.emulation.TerminalEmulation;
import com.sshtools.terminal.screen.input.ScreenInput;
import com.sshtools.terminal.screen.output.ScreenOutput;
import com.sshtools.terminal.vt.TerminalIO;
import com.sshtools.terminal.vt.TerminalProtocolTransport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class URIConnector
    extends Thread
    implements ResizeListener, CloseListener {
    final static Logger LOG = Logger.getAnonymousLogger();

    /**
     * Assigned in connect before the close or resize listener is registered with the terminal.
     */
    private TerminalProtocolTransport<Terminal> transport;
    
    // Private instance variables
    private Terminal vt;

    public URIConnector(Terminal vt) {
        this.vt = vt;
    }

    public void run() {
        try {
            askForURI();
        }
        catch (Throwable t) {
            // Reached for a malformed URI, a refused connection, an I/O error during the session,
            // or anything else thrown below; after RETURN the user gets a fresh menu.
            t.printStackTrace();
            try {
                ScreenInput reader = new ScreenInput(vt);
                ScreenOutput writer = reader.getOutput();
                writer.printNewline();
                writer.printStringNewline("Failed to connect. " + t.getMessage());

                reader.readLine("Press RETURN to try again.");

                new MenuConnector(vt).start();
            }
            catch (IOException ioe) {
                throw new RuntimeException(ioe);
            }
        }
    }

    private void askForURI() throws URI.MalformedURIException, ProfileException, IOException, AuthenticationException {
        ScreenInput reader = new ScreenInput(vt);
        ScreenOutput writer = reader.getOutput();
        writer.clearScreen();
        String defaultLocation = "ssh://" + System.getProperty("user.name") + "@localhost";
        // Without a registered ssh handler, which ExampleUtils.init omits when no SSH class loads,
        // the default falls back to telnet.
        if (ConnectionManager.getInstance().getSchemeHandler("ssh") == null)
            defaultLocation = "telnet://localhost";
        URI defaultURI = new URI(defaultLocation);
        String location =
            reader.readLine("URI [Enter for " +
                            defaultURI +
                            "]: ");
        location = location.equals("") ? defaultLocation : location;
        String defaultTermType = vt.getTerminalType();
        String termType =
            reader.readLine("Term type [Enter for " + defaultTermType +
                            "]: ");
        termType = termType.equals("") ? defaultTermType : termType;
        String file =
            reader.readLine("Record to file [Enter to not record]: ");
        // An empty answer records nothing; _sysout_ and _syserr_ record to the process streams,
        // and any other text is a file path opened for writing.
        if (!file.equals("")) {
            vt.setRecordPrintableOnly(true);
            if (file.equals("_sysout_")) {
                vt.startRecording(System.out);
            }
            else if (file.equals("_syserr_")) {
                vt.startRecording(System.err);
            }
            else {
                File fileObject = new File(file);
                vt.startRecording(new FileOutputStream(fileObject));
            }
        }
        writer.printNewline();
        writer.printStringNewline("Connecting to '" + location + "' (" + termType + ")");
        connect(location, termType);
    }

    protected void connect(String location, String termType) throws URI.MalformedURIException, ProfileException,
                    IOException, AuthenticationException {
        URI uri = new URI(location);

        vt.setTerminalType(termType);
        ResourceProfile<TerminalProtocolTransport<Terminal>> profile = new ResourceProfile<TerminalProtocolTransport<Terminal>>(
                        uri);
        transport = profile.createProfileTransport();
        // The close listener added after init needs vt to be a TerminalEmulation; otherwise the
        // cast throws and run's catch reports it.
        transport.init(vt);
        ((TerminalEmulation<?>) vt).addCloseListener(this);

        if (transport.connect(profile, null)) {
            new ScreenOutput(vt).printStringNewline("Connected using " + vt.getColumns() + "x" +
                            vt.getRows() + " screen ..\n");

            /* Use the transport's default EOL, restoring the previous one
               if the connection fails with an I/O error */
            final int wasEOL = vt.getInputEOL();
            vt.setInputEOL(transport.getDefaultEOL());
            try {
                vt.addResizeListener(this);
                try {
                    // The finally starts the menu whether this call returns or throws, so the menu
                    // comes back once the session is over.
                    TerminalIO.connect(transport, vt);
                }
                finally {
                    /* Switch back to the menu now there is no connection */
                    new MenuConnector(vt).start();
                }
            }
            catch (IOException ioe) {
                vt.setInputEOL(wasEOL);
                throw ioe;
            }
            finally {
                // Removed whether the session ends normally or by exception.
                vt.removeResizeListener(this);
            }
        }
        else {
            // A false result from transport.connect is turned into an exception so run reports it
            // and offers the menu again.
            throw new ProfileException("Cannot connect to " + location);
        }
    }

    @Override
    public void closed(final Terminal terminal) {
        if (transport != null && transport.isConnected()) {
            try {
                LOG.info("Disconnecting transport.");
                transport.disconnect();
            } catch (IOException e) {
                LOG.log(Level.SEVERE, "Failed to disconnect.", e);
            }
        }
    }

    @Override
    public void bufferResized(final Terminal terminal, final int columns, final int rows, final boolean remote) {
        // Only sizes changed on this side are sent; a resize flagged remote is not echoed back to
        // the transport.
        if (!remote)
            transport.setScreenSize(columns, rows);
    }

}
