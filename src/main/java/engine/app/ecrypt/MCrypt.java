package engine.app.ecrypt;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The payload cipher of the engine's server protocol: AES/CBC over the text padded with spaces to
 * whole blocks, sent as hex. The key and IV are settings (system properties "engine.crypt.key"
 * and "engine.crypt.iv", 16 characters each); they are empty by default, and without them
 * encrypt and decrypt throw, which every caller treats as a failed request.
 */
public class MCrypt {

    /**
     * Both values are read once, when the instance is made. A property set afterwards reaches only
     * instances made after it.
     */
    private final String key = System.getProperty("engine.crypt.key", "");
    private final String iv = System.getProperty("engine.crypt.iv", "");

    private Cipher cipher(int mode) throws GeneralSecurityException {
        // This check runs first, so a missing setting fails with this message instead of a
        // key-length error from the cipher.
        if (key.isEmpty() || iv.isEmpty()) {
            throw new GeneralSecurityException("no payload key set");
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        // Key and IV are taken as UTF-8 bytes. AES needs a 16-, 24- or 32-byte key and a 16-byte
        // IV, and non-ASCII characters take more than one byte each.
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    public byte[] encrypt(String text) throws Exception {
        StringBuilder padded = new StringBuilder(text);
        // Counts UTF-8 bytes, not characters, because NoPadding needs the input length to be a
        // multiple of 16. "hello" is 5 bytes and gets 11 spaces. Trailing spaces already in the
        // text cannot be told apart after decrypt.
        while (padded.toString().getBytes(StandardCharsets.UTF_8).length % 16 != 0) {
            padded.append(' ');
        }
        return cipher(Cipher.ENCRYPT_MODE).doFinal(padded.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The hex payload back to the (space-padded) text bytes. */
    public byte[] decrypt(String code) throws Exception {
        if (code == null || code.isEmpty()) {
            throw new GeneralSecurityException("empty payload");
        }
        return cipher(Cipher.DECRYPT_MODE).doFinal(hexToBytes(code));
    }

    /** Encrypted bytes as the hex text the server exchanges. */
    public static String encodeBytes(byte[] data) {
        if (data == null) {
            return null;
        }
        StringBuilder hex = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // Two lowercase hex digits per byte; the & 0xF drops the sign. Byte -1 becomes "ff".
            hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return hex.toString();
    }

    private static byte[] hexToBytes(String hex) {
        // An odd-length string loses its last character. A non-hex pair throws
        // NumberFormatException. "ff" parses to 255 and casts to -1.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
