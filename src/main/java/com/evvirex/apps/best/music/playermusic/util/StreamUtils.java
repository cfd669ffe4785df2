/*
 * Static helpers that drain an InputStream in 4 KB chunks, either into a new byte array or into a
 * given OutputStream, closing the input stream once reading ends.
 */
package com.evvirex.apps.best.music.playermusic.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

    public static byte[] readAllBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        final int bufLen = 4 * 0x400; // 4KB
        byte[] buf = new byte[bufLen];
        int readLen;

        // read returns -1 only at end of stream and may fill less than the buffer, so each pass
        // writes just readLen bytes.
        while ((readLen = inputStream.read(buf)) != -1)
            outputStream.write(buf, 0, readLen);

        inputStream.close();
        return outputStream.toByteArray();
    }

    public static OutputStream copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        final int bufLen = 4 * 0x400; // 4KB
        byte[] buf = new byte[bufLen];
        int readLen;

        while ((readLen = inputStream.read(buf)) != -1) {
            outputStream.write(buf, 0, readLen);
        }

        // The output stream is left open and returned for chaining.
        inputStream.close();
        return outputStream;
    }
}
