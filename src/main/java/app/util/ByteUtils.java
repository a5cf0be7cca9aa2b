/*
 * Hex-encodes byte arrays; masking after each shift strips sign extension, so a byte of -1 gives
 * ff.
 */
package app.util;

public final class ByteUtils {

    /**
     * Lower-case hex, two digits a byte.
     */
    public static String bytesToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
