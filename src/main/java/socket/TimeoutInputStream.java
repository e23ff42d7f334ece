/*
 * Wraps an input stream in a 32 KB buffer that can cap the total bytes read, stop after a thread
 * interrupt, and enforce a deadline measured from construction. Once the cap is used up or an
 * interrupt has been seen, read reports end of stream. reset recomputes the byte budget from the
 * mark.
 */
package socket;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

import support.SupportHelper;

public final class TimeoutInputStream extends BufferedInputStream {
    public static final int NO_TIMEOUT;
    public boolean interrupted;
    public long timeoutNanos = 0L;
    public final int limit;
    public int remaining;
    public final boolean hasLimit;
    public long startNanos;

    static {
        NO_TIMEOUT = 0;
    }

    public TimeoutInputStream(InputStream inputStream, int limit) {
        super(inputStream, 32768);
        SupportHelper.checkArgument(limit >= 0);
        this.limit = limit;
        this.remaining = limit;
        // A limit of 0 means there is no cap, not an empty stream.
        this.hasLimit = limit != 0;
        this.startNanos = System.nanoTime();
    }

    @Override // java.io.BufferedInputStream, java.io.InputStream
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        if (!this.interrupted) {
            boolean limited = this.hasLimit;
            if (!limited || this.remaining > 0) {
                boolean interrupted = Thread.interrupted();
                boolean timedOut = true;
                if (interrupted) {
                    // Thread.interrupted clears the thread's flag, so the result is kept here, and
                    // every later read returns -1 without checking again.
                    this.interrupted = true;
                } else {
                    // A timeoutNanos of 0 disables the deadline. Otherwise the time counts from
                    // startNanos, not from the last read, so with a 5 s timeout any read after 5 s
                    // throws.
                    if (this.timeoutNanos == 0 || System.nanoTime() - this.startNanos <= this.timeoutNanos) {
                        timedOut = false;
                    }
                    if (timedOut) {
                        throw new SocketTimeoutException("Read timeout");
                    }
                    if (limited) {
                        int left = this.remaining;
                        if (length > left) {
                            // With remaining 100 and length 4096, only 100 bytes are requested, so
                            // the cap is never overrun.
                            length = left;
                        }
                    }
                    try {
                        int read = super.read(buffer, offset, length);
                        this.remaining -= read;
                        return read;
                    } catch (SocketTimeoutException ignored) {
                        // A timeout from the underlying read is turned into a zero-byte result
                        // instead of an exception.
                        return 0;
                    }
                }
            }
        }
        return -1;
    }

    @Override // java.io.BufferedInputStream, java.io.InputStream
    public final void reset() throws IOException {
        super.reset();
        // The budget becomes limit minus markpos; for example, limit 1000 and markpos 200 give
        // 800.
        this.remaining = this.limit - this.markpos;
    }
}
