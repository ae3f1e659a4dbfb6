/*
 * Hashes DER certificate bytes with SHA-256 and writes the 32-byte digest as 64 hex characters.
 */
package com.myapp.sdkproxy;

import java.security.MessageDigest;

/**
 * SHA-256 of a signing certificate, as lowercase hex.
 */
public class SignatureHasher {
    public static String hash(byte[] certDer) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(certDer)) {
            // Masking with 0xff stops negative bytes from sign-extending, so the byte -1 prints as
            // ff.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
