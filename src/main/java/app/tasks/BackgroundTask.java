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

/**
 * Runnable whose behaviour is picked by mode: 0 disconnect, 1 socket writer loop, 2
 * host-resolution check, 3 writer shutdown, any other value runs the FrameLogger path; target must
 * be of the type that mode casts to.
 */
public final class BackgroundTask implements Runnable {
    public int mode;
    public final Object target;

    public BackgroundTask(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    public BackgroundTask(SocketClient client) {
        this((Object) client, 1);
        // Mode is already 1 through the delegated constructor, so this assignment repeats it.
        this.mode = 1;
    }

    @Override
    public final void run() {
        boolean blocked = false;
        int i = this.mode;
        Object obj = this.target;
        switch (i) {
            case 0:
                // Drop the connection and report the disconnect result.
                ClientConnection connection = (ClientConnection) obj;
                // The client state is reset before the result is delivered, so anything reacting
                // to the delivered result sees the client as already disconnected.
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
                // The loop ends on interrupt, on a failed write, or when a blocked take() is
                // interrupted; interrupted() clears the flag, so the thread is not left marked as
                // interrupted.
                while (!Thread.interrupted()) {
                    try {
                        ByteBuffer byteBuffer = (ByteBuffer) ((SocketClient) obj).channel.outQueue.take();
                        ((SocketClient) obj).output.write(byteBuffer.array(), 0, byteBuffer.limit());
                        ((SocketClient) obj).output.flush();
                    } catch (IOException e) {
                        ((SocketClient) obj).channel.handleWriteError();
                        return;
                    } catch (InterruptedException ignored) {
                        return;
                    }
                }
                return;
            case 2:
                // A blocker resolving the hosts to a local address means the services are unreachable.
                try {
                    InetAddress byName = InetAddress.getByName("api.mixpanel.com");
                    InetAddress byName2 = InetAddress.getByName("decide.mixpanel.com");
                    // Either host resolving to loopback or the wildcard address counts as blocked.
                    if (byName.isLoopbackAddress() || byName.isAnyLocalAddress() || byName2.isLoopbackAddress() || byName2.isAnyLocalAddress()) {
                        blocked = true;
                    }
                    AnalyticsConfig.adBlockerEnabled = blocked;
                    if (blocked) {
                        CoroutineLaunchers.log("MixpanelAPI.Message", "AdBlocker is enabled. Won't be able to use Mixpanel services.");
                        return;
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 3:
                // Flush any buffered bytes, then close the sink and the socket.
                try {
                    if (((FrameWriter) obj).sink != null && ((FrameWriter) obj).buffer.size > 0) {
                        ((FrameWriter) obj).sink.write(((FrameWriter) obj).buffer, ((FrameWriter) obj).buffer.size);
                    }
                } catch (IOException e) {
                    ((FrameLogger) ((FrameWriter) obj).errorHandler).handleException(e);
                }
                ((FrameWriter) obj).buffer.getClass();
                // Each close step has its own try, so a failed flush or sink close still lets the
                // socket be closed.
                try {
                    if (((FrameWriter) obj).sink != null) {
                        ((FrameWriter) obj).sink.close();
                    }
                } catch (IOException e) {
                    ((FrameLogger) ((FrameWriter) obj).errorHandler).handleException(e);
                }
                try {
                    if (((FrameWriter) obj).socket != null) {
                        ((FrameWriter) obj).socket.close();
                        return;
                    }
                    return;
                } catch (IOException e) {
                    ((FrameLogger) ((FrameWriter) obj).errorHandler).handleException(e);
                    return;
                }
            default:
                ((FrameLogger) obj).getClass();
                ((FrameLogger) obj).executor.execute(((FrameLogger) obj).task);
                // The limit is raised to Integer.MAX_VALUE under the lock, after the task has
                // already been handed to the executor.
                synchronized (((FrameLogger) obj).lock) {
                    ((FrameLogger) obj).limit = Integer.MAX_VALUE;
                    ((FrameLogger) obj).applyLimit();
                }
                ((FrameLogger) obj).getClass();
                return;
        }
    }
}
