/*
 * Declares the writing side of an HTTP/2 connection: one method per frame kind, each bound to a
 * stream id or to the whole connection. Each write may throw IOException. Closeable lets the
 * writer be shut along with its connection.
 */
package app.http2;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

public interface FrameWriter extends Closeable {
    void connectionPreface() throws IOException;

    /**
     * byteCount says how many bytes to take from source for the DATA frame on streamId.
     */
    void data(boolean outFinished, int streamId, s2.d_2 source, int byteCount) throws IOException;

    void flush() throws IOException;

    void ping(boolean ack, int payload1, int payload2) throws IOException;

    void settings(Settings settings) throws IOException;

    void headers(boolean outFinished, int streamId, List headerBlock) throws IOException;

    /**
     * This is the only member that returns a value.
     */
    int maxDataLength();

    void rstStream(int streamId, ErrorCode errorCode) throws IOException;

    void windowUpdate(int streamId, long windowSizeIncrement) throws IOException;

    void ackSettings(Settings peerSettings) throws IOException;

    void goAway(ErrorCode errorCode, byte[] debugData) throws IOException;
}
