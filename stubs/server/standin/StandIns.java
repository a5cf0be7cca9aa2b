// Starts the local stand-ins for the app's servers (SdkServer at http://127.0.0.1:18631/sdk/, ShellServer on 127.0.0.1:18632)
// and points the SDK at the first one through the setting sdk.api.base. Used by every test and by the start command.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class StandIns {

    private StandIns() {
    }

    /**
     * Starts both stand-ins once and sets sdk.api.base; later calls do nothing. Call it before ApiUrl is loaded.
     * A port already held by the stand-ins of an earlier class loader in this JVM counts as started.
     */
    public static synchronized void start() {
        System.setProperty("sdk.api.base", SdkServer.BASE);
        try {
            if (!SdkServer.start()) {
                answering(SdkServer.BASE + "standin/mail?to=");
            }
            if (!ShellServer.start()) {
                answering(ShellServer.BASE + "/standin/report?name=");
            }
        } catch (IOException e) {
            throw new IllegalStateException("stand-in servers could not start", e);
        }
    }

    private static void answering(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            in.readAllBytes();
        } catch (IOException e) {
            throw new IOException("port of " + url + " is taken by something else", e);
        }
    }
}
