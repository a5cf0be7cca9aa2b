/*
 * Build-time constants read statically: debug flag, application id, build type, endpoint
 * addresses, a key, version name and an enabled switch.
 */
package app.config;

public final class GameConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.dortelin.game.oversea.core";
    public static final String BUILD_TYPE = "release";
    public static final String PRIVACY_URL = "https://www.game-studio.example/en_privacy.html";
    public static final String SERVER_URL = "https://interface.game-studio.example/";
    public static final String SECRET_KEY = "YOUR_SECRET_KEY";
    public static final String VERSION_NAME = "2.4.0";
    /**
     * This is a boxed Boolean, so unlike the others it is not a compile-time constant and is not
     * inlined into callers.
     */
    public static final Boolean ENABLED = true;
}
