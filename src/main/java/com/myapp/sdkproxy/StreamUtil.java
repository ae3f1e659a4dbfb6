/*
 * Drains an InputStream into a byte array, 4096 bytes at a time.
 */
package com.myapp.sdkproxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtil {
    /**
     * Reads the stream to its end. The stream is left open.
     */
    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        // read returns -1 at end of stream, which ends the loop; an IOException from read
        // propagates, and the bytes read so far are dropped.
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        return out.toByteArray();
    }
}
