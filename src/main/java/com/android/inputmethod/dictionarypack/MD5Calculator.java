package com.android.inputmethod.dictionarypack;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Computes the MD5 digest of a stream as lowercase hex, the form LibraryInstall lists.
 */
public final class MD5Calculator {
    private MD5Calculator() {
        // Private constructor for utility class
    }

    /**
     * Reads the stream to its end; the caller closes it.
     * @return the lowercase hex MD5 of all bytes read, or null when MD5 is not available.
     */
    public static String checksum(final InputStream in) throws IOException {
        final MessageDigest digester;
        try {
            digester = MessageDigest.getInstance("MD5");
        } catch (final NoSuchAlgorithmException e) {
            return null;
        }
        final byte[] buffer = new byte[8192];
        int bytesRead;
        while ((bytesRead = in.read(buffer)) != -1) {
            digester.update(buffer, 0, bytesRead);
        }
        final StringBuilder hex = new StringBuilder();
        for (final byte b : digester.digest()) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
