/*
 * Presents an HTTP/2 header block spread over one frame and the CONTINUATION frames after it as a
 * single byte stream. left counts the unread payload bytes of the current frame. Once left hits
 * zero, s skips that frame's padding and ends at the END_HEADERS flag (4). Otherwise it reads the
 * next 9-byte frame header, which must be type 9 on the same stream.
 */
package app.http2;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class ContinuationSource implements s2.p_2 {
    public int length;
    public byte flags = 0;
    public int headerStreamId;
    public int left;
    public short padding;
    public final s2.f_2 source;

    public ContinuationSource(s2.k_2 source) {
        this.source = source;
    }

    @Override // s2.p_2
    public final void close() {
    }

    @Override // s2.p_2
    public final long s(s2.d_2 sink, long byteCount) {
        int remaining;
        while (true) {
            remaining = this.left;
            if (remaining != 0) {
                break;
            }
            // Padding is cleared after the skip, so a later call that finds left at zero does not
            // skip it a second time.
            this.source.skip(this.padding);
            this.padding = (short) 0;
            if ((this.flags & 4) != 0) {
                return -1L;
            }
            // The stream id of the frame just finished is kept so the next header can be checked
            // against it.
            int previousStreamId = this.headerStreamId;
            int readMedium = Http2.readMedium(this.source);
            this.left = readMedium;
            this.length = readMedium;
            byte type = (byte) (this.source.readByte() & 255);
            this.flags = (byte) (this.source.readByte() & 255);
            Logger logger = Http2.logger;
            if (logger.isLoggable(Level.FINE)) {
                logger.fine(FrameLog.format(true, this.headerStreamId, this.length, type, this.flags));
            }
            // The mask drops the reserved top bit, so the id is compared as a 31-bit value.
            int streamId = this.source.readInt() & Integer.MAX_VALUE;
            this.headerStreamId = streamId;
            if (type != 9) {
                Http2.ioException("%s != TYPE_CONTINUATION", Byte.valueOf(type));
                throw null;
            } else if (streamId != previousStreamId) {
                Http2.ioException("TYPE_CONTINUATION streamId changed");
                throw null;
            }
        }
        // A read never crosses the frame boundary: with byteCount 100 and left 30, at most 30
        // bytes come back, and the loop above reads the next header on a later call.
        long read = this.source.s(sink, Math.min(byteCount, remaining));
        if (read == -1) {
            return -1L;
        }
        this.left -= (int) read;
        return read;
    }
}
