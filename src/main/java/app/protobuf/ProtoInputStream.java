/*
 * Exposes one message as an InputStream that is read once, moving through three states: the
 * message is held, its bytes sit in byteStream, or both are null so reads return -1. The first
 * read picks the path: a bulk read with room for the whole message writes it into the caller's
 * array, while a single-byte read or a smaller bulk read copies message.b() into a
 * ByteArrayInputStream that later reads drain.
 */
package app.protobuf;

import com.google.protobuf.d0_2;
import com.google.protobuf.g1_2;
import com.google.protobuf.o_2;
import com.google.protobuf.q_2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Logger;

import transport.SizeAware;
import transport.StreamSource;

public final class ProtoInputStream extends InputStream implements StreamSource, SizeAware {
    public com.google.protobuf.b_2 message;
    public final g1_2 parser;
    public ByteArrayInputStream byteStream;

    public ProtoInputStream(com.google.protobuf.b_2 message, g1_2 parser) {
        this.message = message;
        this.parser = parser;
    }

    @Override
    public int available() {
        // While the message is held, a(null) is reported, the same count that read treats as the
        // message's size.
        if (message != null) {
            return ((d0_2) message).a(null);
        } else if (byteStream != null) {
            return byteStream.available();
        } else {
            return 0;
        }
    }

    @Override
    public int read() {
        if (message != null) {
            byteStream = new ByteArrayInputStream(message.b());
            message = null;
        }
        if (byteStream != null) {
            return byteStream.read();
        }
        return -1;
    }

    @Override
    public int read(byte buffer[], int off, int len) throws IOException {
        // Example: with size 10 and len 16, 10 bytes are written at off and 10 is returned, then
        // -1; with size 10 and len 4 it falls through to byteStream, returning 4 now and the other
        // 6 later.
        if (message != null) {
            int size = ((d0_2) message).a(null);
            if (size == 0) {
                message = null;
                byteStream = null;
                return -1;
            } else if (len >= size) {
                // The whole message fits, so it is written straight into the caller's buffer.
                Logger logger = q_2.e;
                o_2 output = new o_2(buffer, off, size);
                message.c(output);
                if (output.m0() != 0) {
                    throw new IllegalStateException("Did not write as much data as expected.");
                }
                message = null;
                byteStream = null;
                return size;
            } else {
                byteStream = new ByteArrayInputStream(message.b());
                message = null;
            }
        }
        if (byteStream != null) {
            return byteStream.read(buffer, off, len);
        }
        return -1;
    }

}
