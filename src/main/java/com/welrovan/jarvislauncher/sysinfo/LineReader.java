/*
 * Refills the buffer from the file whenever position reaches length, and builds each line byte by
 * byte, dropping carriage returns. The bytes a\r\nb give a, then b, then null.
 */
package com.welrovan.jarvislauncher.sysinfo;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads lines from a file through a buffer of bufferSize bytes.
 */
public class LineReader {
    private final RandomAccessFile file;
    private final byte[] buffer;
    private int length;
    private int position;

    public LineReader(String path, String mode, int bufferSize) throws IOException {
        file = new RandomAccessFile(path, mode);
        buffer = new byte[bufferSize];
    }

    /**
     * Returns the next line without its line end, or null at the end of the file.
     */
    public String readBufferedLine() throws IOException {
        StringBuilder line = new StringBuilder();
        while (true) {
            if (position == length) {
                length = file.read(buffer, 0, buffer.length);
                position = 0;
                // read gives -1 at the end of the file. Resetting length to 0 lets a later call
                // try reading again, and a zero-length buffer makes every call return null at
                // once.
                if (length <= 0) {
                    length = 0;
                    return line.length() > 0 ? line.toString() : null;
                }
            }
            char c = (char) buffer[position++];
            if (c == '\n') {
                return line.toString();
            }
            if (c != '\r') {
                line.append(c);
            }
        }
    }

    public void close() throws IOException {
        file.close();
    }
}
