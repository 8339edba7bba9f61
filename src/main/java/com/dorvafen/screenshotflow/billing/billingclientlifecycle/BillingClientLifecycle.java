package com.dorvafen.screenshotflow.billing.billingclientlifecycle;

import android.content.Context;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.internal.play_billing.zzb;

import billingclient.BillingClient;
import billingclient.BillingResult;
import billingclient.BillingServiceConnection;
import billingclient.PurchasesUpdatedListener;

import coroutines.IoDispatchers;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import flow.FlowFactory;
import flow.FlowHolder;
import flow.MutableFlow;

import app.billing.ProductsHelper;
import app.billing.ProductsState;
import app.billing.PurchaseUpdateCoroutine;
import app.billing.PurchasesHelper;
import app.billing.SubscriptionQueryCoroutine;

import locator.ServiceLocator;

import util.Checks;

import helpers.CoroutineLaunchers;
import helpers.EmptyPurchases;

import logging.ResponseCodes;

/**
 * This class implements {@link DefaultLifecycleObserver} to automatically
 * clean up {@link BillingClient}.
 * <p>
 * The clean up is done when the lifecycle moves to the
 * {@code Lifecycle.State#DESTROYED} state.
 */
public final class BillingClientLifecycle implements DefaultLifecycleObserver, PurchasesUpdatedListener {
    public static final ServiceLocator sharedLock = new ServiceLocator();
    public static volatile BillingClientLifecycle instance;
    public final Context appContext;
    public final ProductsHelper purchaseRepository;
    public final FlowHolder purchases;
    public final FlowHolder productDetails;
    public final PurchasesHelper purchaseListener;
    public BillingClient billingClient;
    public boolean connectPending;

    /**
     * A null context is rejected only after both flows and helpers are built, so the exception
     * leaves a half-built object that is never returned.
     */
    public BillingClientLifecycle(Context context) {
        appContext = context;
        MutableFlow _purchases = FlowFactory.create(
                new ProductsState(
                        null,
                        new HashMap<>()));
        MutableFlow _productDetails = FlowFactory.create(EmptyPurchases.INSTANCE);
        purchases = new FlowHolder(_purchases);
        productDetails = new FlowHolder(_productDetails);
        purchaseRepository = new ProductsHelper(this, _purchases);
        purchaseListener = new PurchasesHelper(this, _productDetails);
        if (context != null) {
            this.billingClient = new BillingClient(context, purchaseListener);
        } else {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
    }

    @Override
    public final void onBillingResult(BillingResult billingResult) {
        Checks.checkNotNullParameter(billingResult, "billingResult");
        int responseCode = billingResult.responseCode;
        String debugMessage = billingResult.debugMessage;
        Checks.checkNotNullExpressionValue(debugMessage, "getDebugMessage(...)");
        switch (responseCode) {
            case 0: {
                // Purchase state is refreshed on every successful setup, whether or not a query
                // was deferred.
                CoroutineLaunchers.launch(Checks.scopeFor(IoDispatchers.io), null, new PurchaseUpdateCoroutine(this, null), 3);
                // Only response code 0 (success) is acted on; every other code falls through and
                // leaves connectPending set, so a deferred query waits for the next successful
                // setup.
                if (connectPending) {
                    queryPurchases();
                    // Cleared only after queryPurchases runs, so a deferred request is replayed
                    // once per successful connection and not again.
                    connectPending = false;
                }
                break;
            }
        }
    }

    /**
     * Safe to call before the client connects: the request is remembered and replayed from
     * onBillingResult once setup succeeds.
     */
    public final void queryPurchases() {
        final BillingClient billingClient = this.billingClient;
        // 2 is the connected state; otherwise the query runs once the setup has finished
        if (billingClient.connectionState != 2) {
            // Several calls made while disconnected collapse into a single pending query.
            connectPending = true;
            return;
        }
        CoroutineLaunchers.launch(Checks.scopeFor(IoDispatchers.io), null, new SubscriptionQueryCoroutine(this, null), 3);
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
        Checks.checkNotNullParameter(owner, "owner");
        // 3 is the closed state: a new client is created
        if (this.billingClient.connectionState == 3) {
            Context context = appContext;
            PurchasesHelper listener = purchaseListener;

            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            } else if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            } else {
                this.billingClient = (listener != null) ?
                        new BillingClient(context, listener) :
                        new BillingClient(context);
            }
        }
        // When already connected, only the purchase refresh runs; otherwise the refresh happens
        // later in onBillingResult.
        if (!this.billingClient.isReady()) {
            this.billingClient.startConnection(this);
        } else {
            CoroutineLaunchers.launch(Checks.scopeFor(IoDispatchers.io), null, new PurchaseUpdateCoroutine(this, null), 3);
        }
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        Checks.checkNotNullParameter(owner, "owner");
        // A client that is not ready is left as is, so its state is not forced to 3 and onCreate
        // will not rebuild it.
        if (!billingClient.isReady()) {
            return;
        }
        BillingClient client = billingClient;
        client.billingLogger.log(ResponseCodes.logEvent(12));
        try {
            if (client.broadcastManager != null) {
                client.broadcastManager.destroy();
            }
            if (client.serviceConnection != null) {
                BillingServiceConnection connection = client.serviceConnection;
                Object lock = connection.lock;
                // The flags are set under the connection's own lock so that a callback racing with
                // teardown sees the listener already cleared.
                synchronized (lock) {
                    connection.listener = null;
                    connection.disconnected = true;
                }
            }
            // Unbinding happens only when a service was bound; the connection reference is dropped
            // afterwards so teardown is not repeated.
            if (client.serviceConnection != null && client.service != null) {
                zzb.zzj("BillingClient", "Unbinding from service.");
                client.applicationContext.unbindService(client.serviceConnection);
                client.serviceConnection = null;
            }
            client.service = null;
            ExecutorService executorService = client.executorService;
            if (executorService != null) {
                executorService.shutdownNow();
                client.executorService = null;
            }
        } catch (Exception e) {
            zzb.zzl("BillingClient", "There was an exception while ending connection!", e);
        } finally {
            // 3 is the closed state
            client.connectionState = 3;
        }
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
        // The remaining lifecycle callbacks delegate to the default observer behaviour.
        androidx.lifecycle.b_2.c(this, owner);
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
        androidx.lifecycle.b_2.d(this, owner);
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
        androidx.lifecycle.b_2.e(this, owner);
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        androidx.lifecycle.b_2.f(this, owner);
    }
}
