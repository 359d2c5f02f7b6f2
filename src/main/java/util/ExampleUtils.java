/*
 * Registers the connection scheme handlers with the shared ConnectionManager once, and offers a
 * helper that closes a stream while ignoring its IOException. The plain handlers are constructed
 * directly. The SSH handlers are loaded by class name at run time, so the code still runs when
 * neither SSH implementation is on the classpath. init should run before any code that looks up a
 * scheme, such as the ssh check in URIConnector.
 */
package util;

import com.sshtools.profile.ConnectionManager;
import com.sshtools.profile.SchemeHandler;
import com.sshtools.terminal.schemes.bsd.RCommandSchemeHandler;
import com.sshtools.terminal.schemes.bsd.RExecSchemeHandler;
import com.sshtools.terminal.schemes.bsd.RLoginSchemeHandler;
import com.sshtools.terminal.schemes.exe.NativeSchemeHandler;
import com.sshtools.terminal.schemes.socket.SocketSchemeHandler;
import com.sshtools.terminal.schemes.telnet.TelnetSchemeHandler;

import java.io.Closeable;
import java.io.IOException;
import java.util.logging.Logger;

public class ExampleUtils {
    final static Logger LOG = Logger.getLogger(ExampleUtils.class.getName());

    /**
     * Set only after every registration attempt, so a second call to init does nothing.
     */
    private static boolean inited = false;

    public static void init() {
        if (!inited) {
            ConnectionManager.getInstance().registerSchemeHandler(new SocketSchemeHandler());
            ConnectionManager.getInstance().registerSchemeHandler(new TelnetSchemeHandler());
            ConnectionManager.getInstance().registerSchemeHandler(new RLoginSchemeHandler());
            ConnectionManager.getInstance().registerSchemeHandler(new RExecSchemeHandler());
            ConnectionManager.getInstance().registerSchemeHandler(new RCommandSchemeHandler());
            ConnectionManager.getInstance().registerSchemeHandler(new NativeSchemeHandler());
            // Any Throwable here, such as a missing class or a failed instantiation, moves on to
            // the SshSchemeHandler fallback; a handler registered before the failure stays
            // registered.
            try {
                Class<? extends SchemeHandler<?>> mssh = (Class<? extends SchemeHandler<?>>) Class.forName("com.sshtools.terminal.schemes.maverickssh.MaverickSshSchemeHandler");
                ConnectionManager.getInstance().registerSchemeHandler(mssh.newInstance());
                Class<? extends SchemeHandler<?>> msshpk = (Class<? extends SchemeHandler<?>>) Class.forName("com.sshtools.terminal.schemes.maverickssh.MaverickSshPkSchemeHandler");
                ConnectionManager.getInstance().registerSchemeHandler(msshpk.newInstance());
            } catch (Throwable t) {
                t.printStackTrace();
                LOG.info("Maverick not available, trying SSHAPI.");
                try {
                    Class<? extends SchemeHandler<?>> mssh = (Class<? extends SchemeHandler<?>>) Class.forName("com.sshtools.terminal.schemes.ssh.SshSchemeHandler");
                    ConnectionManager.getInstance().registerSchemeHandler(mssh.newInstance());
                } catch (Throwable t2) {
                    LOG.info("Neither Maverick or SSHAPI found, no SSH support avaialable.");
                }
            }
            inited = true;
        }
    }
    

    /**
     * Only IOException is swallowed; other exceptions from close still propagate.
     */
    public static void closeQuietly(Closeable closable) {
        try {
            closable.close();
        } catch (IOException ioe) {
        }
    }
}
