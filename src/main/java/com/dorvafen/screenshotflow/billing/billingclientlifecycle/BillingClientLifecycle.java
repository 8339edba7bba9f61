/*
 * Keeps one Play Billing client per app and ties its connection to a lifecycle. onCreate builds a
 * new client when the old one is closed and starts connecting it, and onDestroy ends the
 * connection. The client reports setup back to this object through BillingClientStateListener.
 * Purchase and product state live in two MutableStateFlows that only ProductsHelper and
 * PurchasesHelper receive, while callers see read-only StateFlows. Every billing query runs in a
 * coroutine launched on the IO dispatcher in a new scope, so onDestroy does not cancel work
 * started here. A queryPurchases call made before the client is connected sets connectPending,
 * which the next successful setup consumes.
 */
package com.dorvafen.screenshotflow.billing.billingclientlifecycle;

import android.content.Context;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import app.billing.ProductDetailsState;
import app.billing.ProductsHelper;
import app.billing.TypedPurchase;
import app.billing.PurchaseUpdateCoroutine;
import app.billing.PurchasesHelper;
import app.billing.SubscriptionQueryCoroutine;

/**
 * This class implements {@link DefaultLifecycleObserver} to automatically
 * clean up {@link BillingClient}.
 * <p>
 * The clean up is done when the lifecycle moves to the
 * {@code Lifecycle.State#DESTROYED} state.
 */
public final class BillingClientLifecycle implements DefaultLifecycleObserver, BillingClientStateListener {
    /**
     * Guards the first construction in getInstance. Reads of instance outside the lock rely on its
     * volatile modifier to see a fully built object.
     */
    public static final Object sharedLock = new Object();
    public static volatile BillingClientLifecycle instance;
    public final Context appContext;
    public final ProductsHelper purchaseRepository;
    /** The verified purchases. */
    public final StateFlow<List<TypedPurchase>> purchases;
    /** The products offered for sale. */
    public final StateFlow<ProductDetailsState> productDetails;
    public final PurchasesHelper purchaseListener;
    /**
     * Replaced in onCreate once the previous client is closed, so callers must read this field
     * again rather than keep an old reference.
     */
    public BillingClient billingClient;
    /**
     * Set by queryPurchases while the client is not connected, and cleared in
     * onBillingSetupFinished after the deferred query is replayed.
     */
    public boolean connectPending;

    /**
     * The helpers get the writable flows, and the public fields wrap those same flows read-only.
     * PurchasesHelper is registered as the client's purchase listener here and again on every
     * rebuild in onCreate. A null context passes the flow setup and then fails with
     * IllegalArgumentException. No connection is started here; startConnection is called only from
     * onCreate.
     */
    public BillingClientLifecycle(Context context) {
        appContext = context;
        MutableStateFlow<ProductDetailsState> _productDetails = StateFlowKt.MutableStateFlow(
                new ProductDetailsState(
                        null,
                        new HashMap<>()));
        MutableStateFlow<List<TypedPurchase>> _purchases = StateFlowKt.MutableStateFlow(CollectionsKt.emptyList());
        purchases = FlowKt.asStateFlow(_purchases);
        productDetails = FlowKt.asStateFlow(_productDetails);
        purchaseRepository = new ProductsHelper(this, _productDetails);
        purchaseListener = new PurchasesHelper(this, _purchases);
        if (context != null) {
            this.billingClient = BillingClient.newBuilder(context).setListener(purchaseListener).enablePendingPurchases().build();
        } else {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
    }

    /** The one lifecycle the app keeps; built on the first call. */
    public static BillingClientLifecycle getInstance(Context context) {
        // Double-checked locking: the unsynchronized read returns an existing instance cheaply.
        // The second read inside the lock stops two threads that both saw null from each building
        // a client. The context matters only on the first call; later calls return the same object
        // whatever they pass. Holding the application context keeps the singleton from referencing
        // an Activity.
        BillingClientLifecycle result = instance;
        if (result == null) {
            synchronized (sharedLock) {
                result = instance;
                if (result == null) {
                    result = new BillingClientLifecycle(context.getApplicationContext());
                    instance = result;
                }
            }
        }
        return result;
    }

    @Override
    public final void onBillingSetupFinished(BillingResult billingResult) {
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Log.d("BillingLifecycle", "onBillingSetupFinished: " + responseCode + " " + debugMessage);
        Intrinsics.checkNotNullExpressionValue(debugMessage, "getDebugMessage(...)");
        // Only code 0 (BillingResponseCode.OK) is handled. Any other code is just logged, and
        // connectPending stays set until a later setup succeeds.
        switch (responseCode) {
            case 0: {
                // Every successful setup starts a purchase refresh, so a reconnect also refreshes
                // purchases.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new PurchaseUpdateCoroutine(this).run(continuation));
                // With setup reported OK the client is connected, so queryPurchases launches the
                // query instead of deferring it again.
                if (connectPending) {
                    queryPurchases();
                    connectPending = false;
                }
                break;
            }
        }
    }

    @Override
    public final void onBillingServiceDisconnected() {
        // Only logs; no reconnect is started here, and the next startConnection comes from
        // onCreate.
        Log.d("BillingLifecycle", "onBillingServiceDisconnected");
    }

    /**
     * Safe to call before the client connects: the request is remembered and replayed from
     * onBillingSetupFinished once setup succeeds.
     */
    public final void queryPurchases() {
        final BillingClient billingClient = this.billingClient;
        // 2 is the connected state; otherwise the query runs once the setup has finished
        if (billingClient.getConnectionState() != BillingClient.ConnectionState.CONNECTED) {
            connectPending = true;
            return;
        }
        // Runs SubscriptionQueryCoroutine in its own IO scope. The call returns at once without
        // waiting for results.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new SubscriptionQueryCoroutine(this).run(continuation));
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        // 3 is the closed state: a new client is created
        if (this.billingClient.getConnectionState() == BillingClient.ConnectionState.CLOSED) {
            Context context = appContext;
            PurchasesHelper listener = purchaseListener;

            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            } else if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            } else {
                // A BillingClient cannot be reconnected after endConnection, so a new one is built
                // with the same listener and the same pending-purchase setting.
                this.billingClient = BillingClient.newBuilder(context).setListener(listener).enablePendingPurchases().build();
            }
        }
        // When already connected, only the purchase refresh runs; otherwise the refresh happens
        // later in onBillingSetupFinished.
        if (!this.billingClient.isReady()) {
            // Setup completes asynchronously and reports back through onBillingSetupFinished on
            // this object.
            this.billingClient.startConnection(this);
        } else {
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new PurchaseUpdateCoroutine(this).run(continuation));
        }
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        // A client that is not ready is left as it is. After endConnection the state is CLOSED,
        // which makes the next onCreate build a fresh client.
        if (!billingClient.isReady()) {
            return;
        }
        billingClient.endConnection();
    }
}
