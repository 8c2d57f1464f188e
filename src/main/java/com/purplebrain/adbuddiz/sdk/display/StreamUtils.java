/*
 * Stream helpers: copy() moves bytes in 4096-byte chunks until end of stream, and read() builds on
 * it; neither closes either stream.
 */
package com.purplebrain.adbuddiz.sdk.display;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {

    public static void copy(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[4096];
        int count;
        while ((count = input.read(buffer)) != -1) {
            output.write(buffer, 0, count);
        }
    }

    /** Reads the whole stream as UTF-8 text. */
    public static String read(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        copy(input, output);
        // Decoding once at the end keeps UTF-8 characters split across chunks intact.
        return output.toString("UTF-8");
    }
}
