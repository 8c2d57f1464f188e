/*
 * Buffers the whole stream in memory in 4096-byte chunks before decoding, so characters split
 * across reads stay intact.
 */
package com.purplebrain.giftiz.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamUtil {

    /** Reads the whole stream as UTF-8 text and closes it. */
    public static String readString(InputStream input) throws IOException {
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            return output.toString("UTF-8");
        } finally {
            // Runs on success and on a read failure alike, so the caller never has to close the
            // stream.
            input.close();
        }
    }
}
