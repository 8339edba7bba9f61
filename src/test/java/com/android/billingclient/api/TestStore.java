/*
 * Stands in for a billing client that never has to connect: getConnectionState and isReady always
 * report a connected, ready client. Both the product query and the purchase launch return the same
 * BillingResult, built once from the constructor's response code. A test fills products before the
 * code under test queries, since the listener gets that list object as it is at call time. After a
 * flow is launched, launchedProductId and launchedOfferToken read its first item. Every other call
 * except endConnection throws UnsupportedOperationException.
 */
package com.android.billingclient.api;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * A Play store of the test's own: connected, it answers every product query with the test's
 * products (the app keys them by product id) and records the purchase flows launched. It sits in
 * the billing package because ProductDetails is built from its JSON by a package-private
 * constructor; the zz* accessors read a launched flow in the pinned billing library (7.1.1).
 */
public class TestStore extends BillingClient {
    /**
     * Handed to each query listener as this very list, not a copy, so items added after a query
     * still show up in the list that listener was given.
     */
    public final List<ProductDetails> products = new ArrayList<>();
    /**
     * The one result for queries and launches; its debug message is empty and its code is whatever
     * the test passed in.
     */
    public final BillingResult answer;
    public Activity launchedFrom;
    public BillingFlowParams launched;

    public TestStore(int responseCode) {
        answer = BillingResult.newBuilder().setResponseCode(responseCode).setDebugMessage("").build();
    }

    /**
     * Throws JSONException when the string is not valid product JSON, so a test fails at setup
     * rather than during the query.
     */
    public static ProductDetails product(String json) throws JSONException {
        return new ProductDetails(json);
    }

    /**
     * Reads the first product entry of the last recorded flow; launched is null until
     * launchBillingFlow runs, so calling this earlier throws NullPointerException.
     */
    public BillingFlowParams.ProductDetailsParams launchedItem() {
        return (BillingFlowParams.ProductDetailsParams) launched.zzh().get(0);
    }

    public String launchedProductId() { return launchedItem().zza().getProductId(); }
    public String launchedOfferToken() { return launchedItem().zzb(); }

    @Override public int getConnectionState() { return ConnectionState.CONNECTED; }
    @Override public boolean isReady() { return true; }
    /**
     * Calls the listener synchronously on the caller's thread, so the response has already been
     * handled when this method returns; the query params are ignored.
     */
    @Override public void queryProductDetailsAsync(QueryProductDetailsParams p, ProductDetailsResponseListener l) { l.onProductDetailsResponse(answer, products); }
    /**
     * Each launch overwrites the previous activity and params, so only the latest flow can be
     * inspected.
     */
    @Override public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        launchedFrom = activity;
        launched = params;
        return answer;
    }

    /**
     * Returned, not thrown, so each stub reads "throw no()" and the compiler sees that it never
     * returns normally.
     */
    private static RuntimeException no() { return new UnsupportedOperationException(); }

    @Override public BillingResult isFeatureSupported(String f) { throw no(); }
    @Override public BillingResult showAlternativeBillingOnlyInformationDialog(Activity a, AlternativeBillingOnlyInformationDialogListener l) { throw no(); }
    @Override public BillingResult showExternalOfferInformationDialog(Activity a, ExternalOfferInformationDialogListener l) { throw no(); }
    @Override public BillingResult showInAppMessages(Activity a, InAppMessageParams p, InAppMessageResponseListener l) { throw no(); }
    @Override public void acknowledgePurchase(AcknowledgePurchaseParams p, AcknowledgePurchaseResponseListener l) { throw no(); }
    @Override public void consumeAsync(ConsumeParams p, ConsumeResponseListener l) { throw no(); }
    @Override public void createAlternativeBillingOnlyReportingDetailsAsync(AlternativeBillingOnlyReportingDetailsListener l) { throw no(); }
    @Override public void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener l) { throw no(); }
    /**
     * Left as a no-op, unlike the other unsupported calls, so shutting down the client does not
     * fail a test.
     */
    @Override public void endConnection() { }
    @Override public void getBillingConfigAsync(GetBillingConfigParams p, BillingConfigResponseListener l) { throw no(); }
    @Override public void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener l) { throw no(); }
    @Override public void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener l) { throw no(); }
    @Override public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams p, PurchaseHistoryResponseListener l) { throw no(); }
    @Override public void queryPurchaseHistoryAsync(String t, PurchaseHistoryResponseListener l) { throw no(); }
    @Override public void queryPurchasesAsync(QueryPurchasesParams p, PurchasesResponseListener l) { throw no(); }
    @Override public void queryPurchasesAsync(String t, PurchasesResponseListener l) { throw no(); }
    @Override public void querySkuDetailsAsync(SkuDetailsParams p, SkuDetailsResponseListener l) { throw no(); }
    /**
     * Throws like the other unsupported calls, even though the connection state always reads as
     * connected.
     */
    @Override public void startConnection(BillingClientStateListener l) { throw no(); }
}
