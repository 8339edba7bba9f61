/*
 * Runs one of several jobs on a thread, chosen by the integer mode, with the target cast to a
 * different type in each branch. Mode 0 marks a client connection as disconnected and reports
 * that, 1 is a socket writer loop, 2 checks whether analytics hosts resolve locally, 3 flushes and
 * closes a frame writer, and any other value starts a logger's task and lifts its limit.
 */
package app.tasks;

import coroutines.CoroutineLaunchers;
import events.EventFactory;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import transport.FrameLogger;
import transport.FrameWriter;
import app.variant.VariantHolder;
import websocket.SocketClient;
import analytics.AnalyticsConfig;

public final class BackgroundTask implements Runnable {
    /**
     * Selects the branch in run; values other than 0 to 3 fall through to the logger branch.
     */
    public int mode;
    public final Object target;

    public BackgroundTask(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    public BackgroundTask(SocketClient client) {
        this((Object) client, 1);
        this.mode = 1;
    }

    @Override
    public final void run() {
        boolean blocked = false;
        int mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 0:
                // Drop the connection and report the disconnect result.
                ClientConnection connection = (ClientConnection) target;
                // The client is reset before the event is logged and the result delivered, so a
                // receiver of the result sees it already disconnected.
                connection.client.state = 0;
                connection.client.service = null;
                VariantHolder variantHolder = connection.client.logger;
                OperationResult result = Results.DISCONNECTED;
                variantHolder.logEvent(EventFactory.create(24, 6, result));
                connection.deliverResult(result);
                return;
            case 1:
                // Writer thread: drains the outgoing queue into the socket stream.
                Thread.currentThread().setName("WebsocketWriteThread");
                // take blocks until a buffer is queued; an interrupt during that wait ends the
                // thread through InterruptedException. Bytes are written from array index 0 up to
                // limit, so the buffer's position is not used.
                while (!Thread.interrupted()) {
                    try {
                        ByteBuffer byteBuffer = (ByteBuffer) ((SocketClient) target).channel.outQueue.take();
                        ((SocketClient) target).output.write(byteBuffer.array(), 0, byteBuffer.limit());
                        ((SocketClient) target).output.flush();
                    } catch (IOException e) {
                        ((SocketClient) target).channel.handleWriteError();
                        // A write failure is passed to the channel and ends the writer thread
                        // instead of retrying.
                        return;
                    } catch (InterruptedException ignored) {
                        return;
                    }
                }
                return;
            case 2:
                // A blocker resolving the hosts to a local address means the services are unreachable.
                try {
                    InetAddress apiHost = InetAddress.getByName("api.mixpanel.com");
                    InetAddress decideHost = InetAddress.getByName("decide.mixpanel.com");
                    if (apiHost.isLoopbackAddress() || apiHost.isAnyLocalAddress() || decideHost.isLoopbackAddress() || decideHost.isAnyLocalAddress()) {
                        blocked = true;
                    }
                    // The flag is written on every successful lookup, so a later check with normal
                    // answers sets it back to false.
                    AnalyticsConfig.adBlockerEnabled = blocked;
                    if (blocked) {
                        CoroutineLaunchers.log("MixpanelAPI.Message", "AdBlocker is enabled. Won't be able to use Mixpanel services.");
                        return;
                    }
                    return;
                } catch (Exception ignored) {
                    // A failed lookup leaves the stored flag as it was.
                    return;
                }
            case 3:
                // Flush any buffered bytes, then close the sink and the socket.
                try {
                    // Pending bytes are written only when a sink exists and the buffer holds at
                    // least one byte; a failure is reported but closing still goes ahead.
                    if (((FrameWriter) target).sink != null && ((FrameWriter) target).buffer.size > 0) {
                        ((FrameWriter) target).sink.write(((FrameWriter) target).buffer, ((FrameWriter) target).buffer.size);
                    }
                } catch (IOException e) {
                    ((FrameLogger) ((FrameWriter) target).errorHandler).handleException(e);
                }
                ((FrameWriter) target).buffer.getClass();
                // Sink and socket are closed in separate try blocks, so a failing sink close does
                // not stop the socket from closing.
                try {
                    if (((FrameWriter) target).sink != null) {
                        ((FrameWriter) target).sink.close();
                    }
                } catch (IOException e) {
                    ((FrameLogger) ((FrameWriter) target).errorHandler).handleException(e);
                }
                try {
                    if (((FrameWriter) target).socket != null) {
                        ((FrameWriter) target).socket.close();
                        return;
                    }
                    return;
                } catch (IOException e) {
                    ((FrameLogger) ((FrameWriter) target).errorHandler).handleException(e);
                    return;
                }
            // Starts the logger's task on its executor, then removes its limit.
            default:
                ((FrameLogger) target).getClass();
                ((FrameLogger) target).executor.execute(((FrameLogger) target).task);
                // Setting the limit and applying it happen under the logger's lock, so other code
                // holding that lock sees both steps together.
                synchronized (((FrameLogger) target).lock) {
                    ((FrameLogger) target).limit = Integer.MAX_VALUE;
                    ((FrameLogger) target).applyLimit();
                }
                ((FrameLogger) target).getClass();
                return;
        }
    }
}
