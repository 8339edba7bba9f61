/*
 * Packs many unrelated roles into one class: the integer kind picks the role, and the two untyped
 * fields primary and secondary hold that role's state. Each constructor sets kind and fills the
 * fields. Each method then casts the fields to the types its role expects. Roles here include a
 * subchannel state listener and relay, an HTTP route planner, a synchronized linked queue, a
 * header editor, an HTTP/2 frame logger, a cancellable scheduled task, a counter pair, a Messenger
 * sender, a view-binding root, a view positioner, a billing logger and a purchases receiver owner.
 * Only onStateChange, getRoot and toString branch on kind, so callers must pair each other method
 * with the constructor that filled the fields it reads.
 */
package app.variant

import android.content.Context
import android.content.IntentFilter
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PointF
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

import com.google.android.datatransport.Encoding
import com.google.android.datatransport.cct.CCTDestination
import com.google.android.datatransport.runtime.TransportRuntime
import com.google.android.gms.internal.play_billing.zzb
import com.google.android.gms.internal.play_billing.zzhy
import com.google.android.gms.internal.play_billing.zzic
import com.google.android.gms.internal.play_billing.zzio
import com.google.android.gms.internal.play_billing.zziv
import com.google.common.base.Preconditions

import app.tasks.EventMapper
import app.tasks.EventSink
import app.tasks.HeaderBuilder
import app.tasks.PurchaseReceiver
import app.tasks.PurchasesListener
import app.preview.ArrowDrawer
import app.diagram.FrameNames
import app.diagram.FrameLogger
import app.diagram.Http2Setting
import app.billing.ui.Checks
import app.routeparams.RouteDefaults
import app.routing.Route
import app.routing.RoutePlanner
import app.balancer.StateRelay
import app.balancer.SubchannelPool
import app.scheme.SchemeTable
import app.checks.ArgChecks
import app.request.RequestMessage
import app.http.RouteException
import app.http.TargetHost
import app.results.ResultList
import app.channel.AttributeKeys
import app.channel.CancellableTask
import app.channel.ChannelState
import app.channel.StateChange
import app.channel.StateListener
import app.channel.SubchannelAddress
import app.channel.SubchannelHandle
import app.channel.TraceLog
import app.buffer.BufferSlice
import app.buffer.BufferSource
import app.buffer.FrameSource
import app.frames.FrameErrorCode
import app.frames.SettingsFrame
import app.url.RequestUrl
import app.platform.PlatformCheck

import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.URI
import java.net.URISyntaxException
import java.util.ArrayList
import java.util.EnumMap
import java.util.Locale
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicLong
import java.util.logging.Level
import java.util.logging.Logger

// The meaning of primary and secondary depends on kind.
class VariantHolder : ViewBinding, StateListener, RoutePlanner {
    /**
     * Selects the role. Every constructor sets it, and onStateChange, getRoot and toString switch
     * on it.
     */
    @JvmField
    var kind: Int = 0
    /**
     * For the queue role this is the head entry. poll advances it, and enqueue sets it only when
     * the queue is empty.
     */
    @JvmField
    var primary: Any? = null
    /**
     * For the queue role this is the tail. It is null exactly when primary is null; enqueue checks
     * this and poll restores it.
     */
    @JvmField
    var secondary: Any? = null

    constructor() {
        // Kind 13 makes toString return primary, so this holder prints as the span key string.
        kind = 13
        TraceLog.logger
        primary = "opencensus-trace-span-key"
        secondary = null
    }

    constructor(kind: Int) {
        this.kind = kind
        // Each kind gets its own starting fields. 18 gets a fresh header builder for addHeader, 20
        // gets two zeroed counters for reset, and 23 leaves both fields null. Any other kind gets
        // a Paint with flag 2 (FILTER_BITMAP_FLAG) in secondary.
        when (kind) {
            18 -> secondary = HeaderBuilder()
            20 -> {
                primary = AtomicLong()
                secondary = AtomicLong()
            }
            23 -> {}
            25 -> {
                PlatformCheck.current()
                throw NullPointerException()
            }
            else -> {
                secondary = Paint(2)
                primary = null
            }
        }
    }

    /**
     * Only kind is stored and both fields stay null.
     */
    constructor(kind: Int, value: Int) {
        this.kind = kind
    }

    constructor(kind: Int, value: Any?) {
        this.kind = kind
    }

    constructor(kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Kind 4 billing logger. secondary gets an EventSink whose transport sends zziv records,
     * proto-encoded, to the CCT destination. primary keeps base, which logBillingEvent and
     * logBillingStatus attach to each record.
     */
    constructor(context: Context, base: zzio?) {
        kind = 4
        val sink = EventSink()
        try {
            TransportRuntime.initialize(context)
            sink.transport = TransportRuntime.getInstance().newFactory(CCTDestination.INSTANCE)
                .getTransport("PLAY_BILLING_LIBRARY", zziv::class.java, Encoding.of("proto"), EventMapper.INSTANCE)
        } catch (e: Throwable) {
            // A failure in transport setup only marks the sink as failed, so construction does not
            // throw from that step.
            sink.failed = true
        }
        secondary = sink
        primary = base
    }

    /**
     * Kind 6 owns a PurchaseReceiver built with this holder passed in. registerReceiver and
     * unregisterReceiver later reach it through the receiver's owner.
     */
    constructor(context: Context, listener: PurchasesListener, holder: VariantHolder) {
        kind = 6
        primary = context
        secondary = PurchaseReceiver(this, listener, holder)
    }

    /**
     * Same kind 6 role, without a purchases listener.
     */
    constructor(context: Context, holder: VariantHolder) {
        kind = 6
        primary = context
        secondary = PurchaseReceiver(this, holder)
    }

    /**
     * Kind 1 wraps the binder in a Messenger for sendMessage. sendMessage takes its own bundle
     * rather than the one stored here.
     */
    constructor(binder: IBinder, bundle: Bundle) {
        kind = 1
        primary = Messenger(binder)
        secondary = bundle
    }

    /**
     * Delegates to kind 20, so the holder is just two zeroed counters and the request is not kept.
     */
    constructor(audienceRequest: androidx.privacysandbox.ads.adservices.customaudience.a) : this(20)

    /**
     * Delegates to the no-argument kind 13 constructor and drops the argument.
     */
    constructor(ignored: Any?) : this()

    /**
     * Stores the same fields as the (kind, primary, secondary) constructor, but takes them in
     * reverse order. Mixing the two up swaps the fields.
     */
    constructor(secondary: Any?, primary: Any?, kind: Int) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Logs at the given level through the logger named after FrameLogger.
     */
    constructor(level: Level) : this(level, Logger.getLogger(FrameLogger::class.java.name))

    constructor(level: Level, logger: Logger) {
        kind = 17
        // A null level or logger throws NullPointerException with that name. This lets isLoggable2
        // and the frame loggers cast both fields without null checks.
        secondary = Preconditions.checkNotNull(level, "level")
        primary = Preconditions.checkNotNull(logger, "logger")
    }

    /**
     * Kind 7 keeps the drawer in secondary, where updateLayout reads it.
     */
    constructor(drawer: ArrowDrawer, point: PointF) {
        kind = 7
        secondary = drawer
        primary = point
    }

    /**
     * Builds a kind 19 request from another holder. That holder must have a RequestUrl in primary
     * and a HeaderBuilder in secondary, or the casts throw.
     */
    constructor(holder: VariantHolder) {
        kind = 19
        primary = holder.primary as RequestUrl
        val headers = holder.secondary as HeaderBuilder
        secondary = android.support.v4.media.session.i_2(headers, 0)
    }

    /**
     * The int is ignored, so this is the same as the single-holder copy.
     */
    constructor(holder: VariantHolder, value: Int) : this(holder)

    /**
     * Kind 10 with the results in primary and the list in secondary.
     */
    constructor(results: ResultList, list: ArrayList<*>) : this(10, results, list)

    /**
     * Kind 16 pairs a task with its scheduled future so cancel can stop both. A null argument
     * throws NullPointerException at once.
     */
    constructor(task: CancellableTask, future: ScheduledFuture<*>) {
        kind = 16
        primary = Preconditions.checkNotNull(task, "runnable")
        secondary = Preconditions.checkNotNull(future, "future")
    }

    constructor(task: CancellableTask, future: ScheduledFuture<*>, value: Int) : this(task, future)

    /**
     * Kind 21 forwards changes through a relay. Every other kind treats primary as a subchannel
     * and secondary as the pool that owns it.
     */
    override fun onStateChange(change: StateChange) {
        when (kind) {
            21 -> {
                val relay = secondary as StateRelay
                // The newest change is recorded even while paused, so the relay always holds the
                // latest state, whether or not it was forwarded.
                relay.lastState = change
                if (!relay.paused) {
                    (primary as StateListener).onStateChange(change)
                }
            }
            else -> {
                val pool = secondary as SubchannelPool
                val subchannel = primary as SubchannelHandle
                val subchannels = pool.subchannels
                val addressGroup = subchannel.addressGroup()
                // Ignore updates from subchannels that are no longer tracked by the pool
                if (subchannels[SubchannelAddress(addressGroup.addresses, AttributeKeys.EMPTY)] === subchannel) {
                    val state = change.state
                    val failure = ChannelState.TRANSIENT_FAILURE
                    val idle = ChannelState.IDLE
                    // Either of these two states asks the pool's helper to refresh. Other states
                    // do not.
                    if (state == failure || state == idle) {
                        pool.helper.refresh()
                    }
                    val newState = change.state
                    // An IDLE subchannel is asked to connect again at once.
                    if (newState == idle) {
                        subchannel.requestConnection()
                    }
                    val stateRef = SubchannelPool.stateRefOf(subchannel)
                    // A subchannel whose stored state is TRANSIENT_FAILURE keeps that state while
                    // it passes through CONNECTING or IDLE, so the pool still sees it as failed.
                    // For example, stored TRANSIENT_FAILURE and new CONNECTING makes both tests
                    // false, so nothing is stored. Stored READY and new IDLE makes the first test
                    // true, so the change is stored and balancing is updated.
                    if ((stateRef.value as StateChange).state != failure ||
                        newState != ChannelState.CONNECTING && newState != idle
                    ) {
                        stateRef.value = change
                        pool.updateBalancingState()
                    }
                }
            }
        }
    }

    /**
     * Picks a route in three steps. A forced route from the request params wins. Otherwise a proxy
     * selector may supply an HTTP proxy host. Last, the scheme table decides the layered flag.
     */
    @Throws(RouteException::class)
    override fun determineRoute(target: TargetHost, request: RequestMessage): Route {
        val params = request.getParams()
        RouteDefaults.NO_HOST
        ArgChecks.notNull(params, "Parameters")
        var forcedRoute = params.getParameter("http.route.forced-route") as Route?
        var proxyHost: TargetHost? = null
        // NO_ROUTE marks "no forced route" and is treated the same as a missing parameter.
        if (forcedRoute != null && RouteDefaults.NO_ROUTE == forcedRoute) {
            forcedRoute = null
        }
        if (forcedRoute != null) {
            return forcedRoute
        }
        Checks.requireArgument(target, "Target host")
        val localParams = request.getParams()
        ArgChecks.notNull(localParams, "Parameters")
        val localAddress = localParams.getParameter("http.route.local-address") as InetAddress?
        var selector = secondary as ProxySelector?
        if (selector == null) {
            // With no selector of its own, the holder uses the JVM-wide default. If that is null
            // too, no proxy is looked up and the route is direct.
            selector = ProxySelector.getDefault()
        }
        if (selector != null) {
            val uri: URI
            try {
                // A target that cannot form a URI fails the whole lookup with RouteException
                // instead of falling back to a direct route.
                uri = URI(target.toUri())
            } catch (e: URISyntaxException) {
                throw RouteException("Cannot convert host to URI: $target", e)
            }
            val proxies = selector.select(uri)
            ArgChecks.notEmpty("List of proxies", proxies)
            var proxy: Proxy? = null
            var i = 0
            // Take the first direct or HTTP proxy
            while (proxy == null && i < proxies.size) {
                val candidate = proxies[i]
                when (candidate.type()) {
                    Proxy.Type.DIRECT, Proxy.Type.HTTP -> proxy = candidate
                    else -> {}
                }
                i++
            }
            // If the selector offered only SOCKS proxies, none is chosen. NO_PROXY (type DIRECT)
            // is used instead, so the route gets no proxy host.
            val selected = proxy ?: Proxy.NO_PROXY
            if (selected.type() == Proxy.Type.HTTP) {
                // An HTTP proxy whose address is not a socket address cannot become a host, so it
                // fails the route.
                if (selected.address() !is InetSocketAddress) {
                    throw RouteException("Unable to handle non-Inet proxy address: " + selected.address())
                }
                val address = selected.address() as InetSocketAddress
                // An unresolved address keeps its host name, and a resolved one uses its numeric
                // address text. The proxy host gets null as its third argument.
                proxyHost = TargetHost(
                    if (address.isUnresolved) address.hostName else address.address.hostAddress,
                    address.port, null
                )
            }
        }
        // The scheme looked up by the target's scheme name supplies the layered flag used by both
        // Route forms.
        val layered = (primary as SchemeTable).getScheme(target.schemeName).layered
        // A direct route uses the three-argument Route, and a proxied route adds the proxy host.
        return if (proxyHost == null) Route(target, localAddress, layered) else Route(target, localAddress, proxyHost, layered)
    }

    /**
     * Sets the task's flag before cancelling the future. cancel(false) lets a run already in
     * progress finish instead of interrupting it.
     */
    fun cancel() {
        (primary as CancellableTask).cancelled = true
        (secondary as ScheduledFuture<*>).cancel(false)
    }

    /**
     * Appends to the tail of a singly linked queue under this holder's monitor, then wakes any
     * thread waiting in takeNext.
     */
    @Synchronized
    fun enqueue(entry: QueueEntry) {
        val tail = secondary as QueueEntry?
        if (tail != null) {
            tail.next = entry
            secondary = entry
        } else {
            // A null tail with a non-null head means the fields are out of step. check throws
            // IllegalStateException here instead of dropping the head.
            check(primary as QueueEntry? == null) { "Head present, but no tail" }
            secondary = entry
            primary = entry
        }
        (this as Object).notifyAll()
    }

    /**
     * Validates the name and value, removes every earlier pair with the same name (ignoring case),
     * then appends the new pair. The header is therefore replaced, not added alongside the old
     * one.
     */
    @Throws(IllegalArgumentException::class)
    fun addHeader(name: String, value: String?) {
        val builder = secondary as HeaderBuilder
        if (name.isEmpty()) {
            throw IllegalArgumentException("name is empty")
        }
        val nameLength = name.length
        var index = 0
        for (i in 0 until nameLength) {
            val c = name[i]
            // Only printable ASCII from 0x20 to 0x7e is accepted. For example, the name "a\tb"
            // fails at index 1 with 0x09.
            if (c <= '\u001f' || c >= '\u007f') {
                throw IllegalArgumentException(
                    String.format(Locale.US, "Unexpected char %#04x at %d in header name: %s", c.code, i, name)
                )
            }
        }
        // The name is checked first, so a bad name is reported even when the value is null.
        if (value == null) {
            throw IllegalArgumentException("value == null")
        }
        val valueLength = value.length
        for (i in 0 until valueLength) {
            val c = value[i]
            if (c <= '\u001f' || c >= '\u007f') {
                throw IllegalArgumentException(
                    String.format(Locale.US, "Unexpected char %#04x at %d in header value: %s", c.code, i, value)
                )
            }
        }
        // Names and values are stored in pairs; drop every existing pair with this name
        val namesAndValues = builder.namesAndValues
        while (index < namesAndValues.size) {
            if (name.equals(namesAndValues[index] as String?, ignoreCase = true)) {
                namesAndValues.removeAt(index)
                namesAndValues.removeAt(index)
                // The two removals at the same index drop a name and its value. Stepping back by 2
                // cancels the += 2 below, so the pair that shifted into this slot is checked next.
                // For example, [A,1,a,2,B,3] with name "a": index 0 matches and the list becomes
                // [a,2,B,3], index stays 0 and matches again, leaving [B,3].
                index -= 2
            }
            index += 2
        }
        namesAndValues.add(name)
        // The check above already rejected control characters, so trim can only strip spaces here.
        namesAndValues.add(value.trim())
    }

    /**
     * Each frame logger below calls this first, so no message text is built when the level is
     * filtered out.
     */
    fun isLoggable2(): Boolean = (primary as Logger).isLoggable(secondary as Level)

    fun logDataFrame(
        connectionId: Int,
        streamId: Int,
        source: BufferSource,
        byteCount: Int,
        endStream: Boolean,
    ) {
        if (isLoggable2()) {
            (primary as Logger).log(
                secondary as Level,
                FrameNames.describe(connectionId) + " DATA: streamId=" + streamId + " endStream=" + endStream +
                    " length=" + byteCount + " bytes=" + abbreviate(source)
            )
        }
    }

    /**
     * Kind 8 bindings have a LinearLayout root. Every other kind must hold a ConstraintLayout, or
     * the cast fails.
     */
    override fun getRoot(): View {
        return when (kind) {
            8 -> primary as LinearLayout
            else -> primary as ConstraintLayout
        }
    }

    fun logGoAway(
        connectionId: Int,
        lastGoodStreamId: Int,
        errorCode: FrameErrorCode?,
        debugData: FrameSource,
    ) {
        if (isLoggable2()) {
            val logger = primary as Logger
            val level = secondary as Level
            val direction = FrameNames.describe(connectionId)
            val code = errorCode.toString()
            // The length is taken before the debug data is written into a fresh BufferSource,
            // which abbreviate then reads.
            val length = debugData.size()
            val buffer = BufferSource()
            debugData.writeTo(buffer)
            logger.log(
                level,
                direction + " GO_AWAY: lastStreamId=" + lastGoodStreamId + " errorCode=" + code +
                    " length=" + length + " bytes=" + abbreviate(buffer)
            )
        }
    }

    /**
     * The ack flag is always printed as false, and the payload is printed as a decimal number.
     */
    fun logPing(connectionId: Int, p: Long) {
        if (isLoggable2()) {
            (primary as Logger).log(
                secondary as Level,
                FrameNames.describe(connectionId) + " PING: ack=false bytes=" + p
            )
        }
    }

    fun logRstStream(
        connectionId: Int,
        streamId: Int,
        errorCode: FrameErrorCode?,
    ) {
        if (isLoggable2()) {
            (primary as Logger).log(
                secondary as Level,
                FrameNames.describe(connectionId) + " RST_STREAM: streamId=" + streamId + " errorCode=" + errorCode
            )
        }
    }

    fun logSettings(connectionId: Int, settings: SettingsFrame) {
        if (isLoggable2()) {
            val logger = primary as Logger
            val level = secondary as Level
            val builder = StringBuilder()
                .append(FrameNames.describe(connectionId))
                .append(" SETTINGS: ack=false settings=")
            // The EnumMap keeps settings in enum order and holds only the ids the frame marked as
            // set, so unset ids do not appear in the message.
            val map = EnumMap<Http2Setting, Int>(Http2Setting::class.java)
            for (setting in Http2Setting.values()) {
                if (settings.isSet(setting.id)) {
                    map[setting] = settings.values[setting.id]
                }
            }
            logger.log(level, builder.append(map.toString()).toString())
        }
    }

    fun logWindowUpdate(
        connectionId: Int,
        streamId: Int,
        windowSizeIncrement: Long,
    ) {
        if (isLoggable2()) {
            (primary as Logger).log(
                secondary as Level,
                FrameNames.describe(connectionId) + " WINDOW_UPDATE: streamId=" + streamId +
                    " windowSizeIncrement=" + windowSizeIncrement
            )
        }
    }

    /**
     * Removes and returns the head, or null when the queue is empty. Clearing the tail when the
     * last entry leaves keeps enqueue's head and tail check valid.
     */
    @Synchronized
    fun poll(): QueueEntry? {
        val item = primary as QueueEntry?
        if (item != null) {
            primary = item.next
            if (primary == null) {
                secondary = null
            }
        }
        return item
    }

    @Synchronized
    @Throws(InterruptedException::class)
    fun takeNext(): QueueEntry? {
        // Waits at most one second, once, then polls. It can still return null if nothing arrived
        // in that time, so callers must handle null. An enqueue's notifyAll ends the wait early.
        if (primary as QueueEntry? == null) {
            (this as Object).wait(1000)
        }
        return poll()
    }

    /**
     * Zeroes both counters. Each set is atomic, but the two are not reset together as one step.
     */
    fun reset() {
        (primary as AtomicLong).set(0L)
        (secondary as AtomicLong).set(0L)
    }

    /**
     * Sends through the Messenger in primary with arg1 fixed at 1. replyTo lets the receiving side
     * answer. A dead target surfaces as RemoteException.
     */
    @Throws(RemoteException::class)
    fun sendMessage(what: Int, bundle: Bundle?, replyTo: Messenger?) {
        val message = Message.obtain()
        message.what = what
        message.arg1 = 1
        message.data = bundle
        message.replyTo = replyTo
        (primary as Messenger).send(message)
    }

    /**
     * Moves the drawer's view to the point and stretches it to full width (-1 is MATCH_PARENT).
     * Its height becomes twice the indicator height, truncated: an indicator of 12.3 gives 24.
     * Assigning the params back applies the new layout.
     */
    fun updateLayout(point: Point) {
        val layoutParams = (secondary as ArrowDrawer).view.layoutParams
        Checks.checkNotNull(layoutParams, "null cannot be cast to non-null type android.widget.FrameLayout.LayoutParams")
        val params = layoutParams as FrameLayout.LayoutParams
        params.leftMargin = point.x
        params.topMargin = point.y
        params.width = -1
        params.height = ((secondary as ArrowDrawer).indicatorHeight() * 2).toInt()
        (secondary as ArrowDrawer).view.layoutParams = params
    }

    /**
     * Null events are ignored. Otherwise a zziv record is built with base attached when present,
     * the event is set, and the record goes to the sink. Any Throwable is caught and only logged
     * with a fixed message, so callers never see a logging failure.
     */
    fun logBillingEvent(event: zzhy?) {
        if (event == null) {
            return
        }
        try {
            val builder = zziv.zzv()
            val base = primary as zzio?
            if (base != null) {
                builder.zzk(base)
            }
            builder.zzi(event)
            (secondary as EventSink).send(builder.zzc() as zziv)
        } catch (e: Throwable) {
            zzb.zzk("BillingLogger", "Unable to log.")
        }
    }

    /**
     * Same flow as logBillingEvent, but the record carries a status set through zzj instead of an
     * event.
     */
    fun logBillingStatus(status: zzic?) {
        if (status == null) {
            return
        }
        try {
            val builder = zziv.zzv()
            val base = primary as zzio?
            if (base != null) {
                builder.zzk(base)
            }
            builder.zzj(status)
            (secondary as EventSink).send(builder.zzc() as zziv)
        } catch (e: Throwable) {
            zzb.zzk("BillingLogger", "Unable to log.")
        }
    }

    /**
     * Kind 13 prints its stored key and kind 19 prints its URL. Other kinds use the default Object
     * form.
     */
    override fun toString(): String {
        return when (kind) {
            13 -> primary as String
            19 -> "Request{url=" + (primary as RequestUrl) + "}"
            else -> super.toString()
        }
    }

    /**
     * Locking on the receiver keeps register and unregister from interleaving. Because of the
     * registered flag, a second unregister only logs instead of calling
     * Context.unregisterReceiver, which would throw.
     */
    fun unregisterReceiver() {
        val receiver = secondary as PurchaseReceiver
        val context = primary as Context
        synchronized(receiver) {
            if (receiver.registered) {
                context.unregisterReceiver(receiver.owner.secondary as PurchaseReceiver)
                receiver.registered = false
            } else {
                zzb.zzk("BillingBroadcastManager", "Receiver is not registered.")
            }
        }
    }

    /**
     * Listens for both the purchase update action and the alternative billing action. Repeated
     * calls do nothing while the receiver is registered.
     */
    fun registerReceiver() {
        val filter = IntentFilter("com.android.vending.billing.PURCHASES_UPDATED")
        (primary as Context).applicationContext.packageName
        filter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING")
        val receiver = secondary as PurchaseReceiver
        val context = primary as Context
        synchronized(receiver) {
            if (!receiver.registered) {
                // From API 33 registration uses a different call path. Older levels register
                // directly on the context.
                if (Build.VERSION.SDK_INT >= 33) {
                    com.google.api.client.util.store.a.x(context, receiver.owner.secondary as PurchaseReceiver, filter)
                } else {
                    (receiver.owner.primary as Context).applicationContext.packageName
                    context.registerReceiver(receiver.owner.secondary as PurchaseReceiver, filter)
                }
                // The flag is set after either branch, so unregisterReceiver can tell whether
                // there is a registration to remove.
                receiver.registered = true
            }
        }
    }

    companion object {
        // Hex of at most the first 64 bytes, with "..." appended when longer
        @JvmStatic
        fun abbreviate(source: BufferSource): String {
            val size = source.size
            if (size <= 64L) {
                // A slice reads the bytes without consuming them, so the frame keeps its payload.
                return (if (size == 0L) FrameSource.EMPTY else BufferSlice(source, size.toInt())).hex()
            }
            // Here size is over 64, so length is always 64 and the text ends with "...". A
            // 100-byte buffer shows the hex of its first 64 bytes followed by "...".
            val length = Math.min(size, 64L).toInt()
            return StringBuilder()
                .append((if (length == 0) FrameSource.EMPTY else BufferSlice(source, length)).hex())
                .append("...")
                .toString()
        }
    }
}
