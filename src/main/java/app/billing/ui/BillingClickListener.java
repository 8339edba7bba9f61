package app.billing.ui;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.android.billingclient.api.ProxyBillingActivity;
import com.dorvafen.screenshotflow.billing.billingclientlifecycle.BillingClientLifecycle;
import com.google.android.gms.internal.play_billing.zzaf;
import com.google.android.gms.internal.play_billing.zzak;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzx;

import common.CoroutineLaunchers;
import events.BillingEvents;
import helpers.Recorder;
import playbilling.BillingOutcome;
import playbilling.BuyIntentTask;
import playbilling.ClientTask;
import playbilling.PlayClient;
import playbilling.ProductInfo;
import playbilling.ProductParams;
import playbilling.PurchaseParams;
import app.tasks.PurchaseReceiver;
import playbilling.ReplacementParams;
import playbilling.Results;
import app.billing.PurchasesHelper;
import runtime.Checks;
import runtime.SelectedOption;
import util.FrameNames;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Click handler for the premium dialog. Kind 0 launches the purchase flow for the selected option
 * and then dismisses the dialog; any other kind only dismisses it.
 */
public final class BillingClickListener implements View.OnClickListener {
    public final int kind;
    public final GoPremiumDialog dialog;

    public BillingClickListener(GoPremiumDialog goPremiumDialog, int kind) {
        this.kind = kind;
        this.dialog = goPremiumDialog;
    }

    @Override
    public final void onClick(View view) {
        // Every path through kind 0 ends by dismissing the dialog, whether the purchase was
        // launched, rejected or never attempted.
        switch (this.kind) {
            case 0:
                {
                    final GoPremiumDialog goPremiumDialog = this.dialog;
                    Map map = GoPremiumDialog.periodLabels;
                    Checks.checkNotNullParameter(goPremiumDialog, "this$0");
                    SelectedOption selectedOption = goPremiumDialog.selectedOption;
                    DialogFragment fragment;
                    // With no selected option, or an option without product details, nothing is
                    // bought and the dialog is simply closed.
                    if (selectedOption != null) {
                        ProductInfo productDetails = (ProductInfo) selectedOption.productDetails;
                        if (productDetails != null) {
                            BillingClientLifecycle billingClientLifecycle = goPremiumDialog.billingClientLifecycle;
                            // The lifecycle field is set late, so reaching here before it is
                            // assigned throws instead of continuing with null.
                            if (billingClientLifecycle == null) {
                                Checks.throwUninitializedPropertyAccessException("billingClientLifecycle");
                                throw null;
                            }
                            Activity requireActivity = goPremiumDialog.requireActivity();
                            Checks.checkNotNullExpressionValue(requireActivity, "requireActivity(...)");
                            // The offer token is read again from the current selection, so a
                            // subscription offer picked in the dialog wins over the product's
                            // one-time offer token.
                            SelectedOption selectedOption2 = goPremiumDialog.selectedOption;
                            String str;
                            if (selectedOption2 != null) {
                                str = (String) selectedOption2.offerToken;
                            } else {
                                str = null;
                            }
                            PurchasesHelper purchasesHelper = billingClientLifecycle.billing;
                            purchasesHelper.getClass();
                            Recorder newBuilder = new Recorder(2, 0);
                            newBuilder.productDetails = productDetails;
                            // The one-time offer supplies a default token, which a non-null
                            // selected token then overrides. A subscription with no selected token
                            // leaves the token null, and the check below throws.
                            if (productDetails.getOneTimePurchaseOffer() != null) {
                                productDetails.getOneTimePurchaseOffer().getClass();
                                newBuilder.offerToken = productDetails.getOneTimePurchaseOffer().offerToken;
                            }
                            if (str != null) {
                                newBuilder.offerToken = str;
                            }
                            // Both product details and offer token must be non-null before the
                            // params are built, or this throws with the given message.
                            zzx.zzc((ProductInfo) newBuilder.productDetails, "ProductDetails is required for constructing ProductDetailsParams.");
                            zzx.zzc((String) newBuilder.offerToken, "offerToken is required for constructing ProductDetailsParams.");
                            // The list always holds exactly one entry here, so the empty,
                            // mixed-type and mixed-package checks below cannot fail for this
                            // caller.
                            ArrayList arrayList = new ArrayList(CoroutineLaunchers.listOf(new ProductParams(newBuilder)));
                            boolean z = !arrayList.isEmpty();
                            if (!z) {
                                throw new IllegalArgumentException("Details of the products must be provided.");
                            }
                            ProductParams productDetailsParams = (ProductParams) arrayList.get(0);
                            for (int i = 0; i < arrayList.size(); i++) {
                                ProductParams productDetailsParams2 = (ProductParams) arrayList.get(i);
                                if (productDetailsParams2 == null) {
                                    throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                                }
                                // Every product after the first must share the first one's type,
                                // except that "play_pass_subs" entries may mix with any type.
                                if (i != 0 && !productDetailsParams2.productDetails.productType.equals(productDetailsParams.productDetails.productType) && !productDetailsParams2.productDetails.productType.equals("play_pass_subs")) {
                                    throw new IllegalArgumentException("All products should have same ProductType.");
                                }
                            }
                            String optString = productDetailsParams.productDetails.json.optString("packageName");
                            Iterator it = arrayList.iterator();
                            while (it.hasNext()) {
                                ProductParams productDetailsParams3 = (ProductParams) it.next();
                                // The package names must match unless either the first entry or
                                // the one being checked is "play_pass_subs".
                                if (!productDetailsParams.productDetails.productType.equals("play_pass_subs") && !productDetailsParams3.productDetails.productType.equals("play_pass_subs") && !optString.equals(productDetailsParams3.productDetails.json.optString("packageName"))) {
                                    throw new IllegalArgumentException("All products must have the same package name.");
                                }
                            }
                            PurchaseParams billingFlowParams = new PurchaseParams();
                            // The flag is true only when the first product's JSON carries a
                            // non-empty "packageName". It later forces the extra-params path and
                            // selects API version 15.
                            billingFlowParams.hasPackageName = z && !((ProductParams) arrayList.get(0)).productDetails.json.optString("packageName").isEmpty();
                            billingFlowParams.accountId = null;
                            billingFlowParams.obfuscatedProfileId = null;
                            // Both checks test only nulls, so z2 and z3 are false and the "not
                            // both" exception cannot be raised here.
                            boolean z2 = (TextUtils.isEmpty(null) && TextUtils.isEmpty(null)) ? false : true;
                            boolean z3 = !TextUtils.isEmpty(null);
                            if (z2 && z3) {
                                throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                            }
                            // Empty replacement parameters: no old token, mode 0 and no external
                            // id, so this is a fresh purchase, not an upgrade.
                            ReplacementParams newBuilder2 = new ReplacementParams();
                            newBuilder2.oldPurchaseToken = null;
                            newBuilder2.replacementMode = 0;
                            newBuilder2.prorationMode = 0;
                            newBuilder2.originalExternalTransactionId = null;
                            billingFlowParams.subscriptionUpdateParams = newBuilder2;
                            // The legacy SKU list stays empty, so the bundle is built from product
                            // params below.
                            billingFlowParams.skus = new ArrayList<>();
                            billingFlowParams.offerPersonalized = false;
                            billingFlowParams.productParams = zzaf.zzj(arrayList);
                            // This only logs. The launch below still runs and reports NOT_READY or
                            // SERVICE_DISCONNECTED itself.
                            if (!purchasesHelper.billingClient.client.isReady()) {
                                Log.e("PurchasesHelper", "launchBillingFlow: BillingClient is not ready");
                            }
                            PlayClient client = purchasesHelper.billingClient.client;
                            BillingOutcome purchase;
                            // Runs the billing client's purchase flow for the selected product
                            launch: {
                                // A purchase listener must be registered first, otherwise results
                                // would have nowhere to go, and the attempt fails with NOT_READY
                                // and reason 12.
                                if (client.broadcastManager != null && ((PurchaseReceiver) client.broadcastManager.receiver).listener != null) {
                                    if (client.isReady()) {
                                        ArrayList skus = new ArrayList<>();
                                        skus.addAll(billingFlowParams.skus);
                                        List productParams = billingFlowParams.productParams;
                                        FrameNames.consume(zzak.zza(skus, null));
                                        ProductParams firstParams = (ProductParams) zzak.zza(productParams, null);
                                        ProductInfo firstDetails = firstParams.productDetails;
                                        String productId = firstDetails.productId;
                                        String productType = firstDetails.productType;
                                        // Subscriptions are refused when the connected service
                                        // does not report subscription support, with reason 9.
                                        if (productType.equals("subs") && !client.subscriptionsSupported) {
                                            zzb.zzk("BillingClient", "Current client doesn't support subscriptions.");
                                            Recorder logger = client.logger;
                                            purchase = Results.SUBSCRIPTIONS_NOT_SUPPORTED;
                                            logger.record(BillingEvents.failure(9, 2, purchase));
                                            client.postResult(purchase);
                                            fragment = goPremiumDialog;
                                        } else {
                                            ReplacementParams updateParams;
                                            Recorder logger;
                                            int reason;
                                            // Any non-default extra (account id, profile id,
                                            // external transaction id, replacement or proration
                                            // mode, package name or personalized offer) needs
                                            // extra-params support, or the attempt fails with
                                            // reason 18.
                                            if ((billingFlowParams.accountId != null || billingFlowParams.obfuscatedProfileId != null
                                                    || (updateParams = billingFlowParams.subscriptionUpdateParams).originalExternalTransactionId != null
                                                    || updateParams.replacementMode != 0 || updateParams.prorationMode != 0
                                                    || billingFlowParams.hasPackageName || billingFlowParams.offerPersonalized)
                                                    && !client.extraParamsSupported) {
                                                fragment = goPremiumDialog;
                                                zzb.zzk("BillingClient",
                                                        "Current client doesn't support extra params for buy intent.");
                                                logger = client.logger;
                                                purchase = Results.EXTRA_PARAMS_NOT_SUPPORTED;
                                                reason = 18;
                                                logger.record(BillingEvents.failure(reason, 2, purchase));
                                                client.postResult(purchase);
                                            } else {
                                                fail: {
                                                    Recorder logger2;
                                                    int reason2;
                                                    // Multi-item purchases need their own capability
                                                    // flag. A single-item list never reaches this
                                                    // failure.
                                                    if (skus.size() > 1 && !client.multiItemSupported) {
                                                        zzb.zzk("BillingClient",
                                                                "Current client doesn't support multi-item purchases.");
                                                        logger2 = client.logger;
                                                        purchase = Results.MULTI_ITEM_NOT_SUPPORTED;
                                                        reason2 = 19;
                                                    } else {
                                                        // Product-details purchases need
                                                        // productDetailsSupported. An empty product list
                                                        // skips that requirement and falls through to the
                                                        // legacy path.
                                                        if (productParams.isEmpty() || client.productDetailsSupported) {
                                                            Future future;
                                                            int defaultReason;
                                                            // Only the extra-params path builds a bundle.
                                                            // Without it, a plain buy-intent task is sent with
                                                            // only id and type, and failures default to reason
                                                            // 80 instead of 78.
                                                            if (client.extraParamsSupported) {
                                                                boolean pendingPurchases = client.pendingPurchasesEnabled;
                                                                boolean alternativeBilling = client.alternativeBillingEnabled;
                                                                String version = client.version;
                                                                fragment = goPremiumDialog;
                                                                Bundle bundle = new Bundle();
                                                                bundle.putString("playBillingLibraryVersion", version);
                                                                ReplacementParams updateParams2 = billingFlowParams.subscriptionUpdateParams;
                                                                int prorationMode = updateParams2.prorationMode;
                                                                // A non-zero proration mode takes priority.
                                                                // Otherwise a non-zero replacement mode is sent
                                                                // under the same "prorationMode" key.
                                                                if (prorationMode != 0) {
                                                                    bundle.putInt("prorationMode", prorationMode);
                                                                } else {
                                                                    int replacementMode = updateParams2.replacementMode;
                                                                    if (replacementMode != 0) {
                                                                        bundle.putInt("prorationMode", replacementMode);
                                                                    }
                                                                }
                                                                if (!TextUtils.isEmpty(billingFlowParams.accountId)) {
                                                                    bundle.putString("accountId", billingFlowParams.accountId);
                                                                }
                                                                if (!TextUtils.isEmpty(billingFlowParams.obfuscatedProfileId)) {
                                                                    bundle.putString("obfuscatedProfileId", billingFlowParams.obfuscatedProfileId);
                                                                }
                                                                if (billingFlowParams.offerPersonalized) {
                                                                    bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
                                                                }
                                                                if (!TextUtils.isEmpty(null)) {
                                                                    bundle.putStringArrayList("skusToReplace",
                                                                            new ArrayList<>(Arrays.asList(new String[]{null})));
                                                                }
                                                                if (!TextUtils.isEmpty(billingFlowParams.subscriptionUpdateParams.oldPurchaseToken)) {
                                                                    bundle.putString("oldSkuPurchaseToken", billingFlowParams.subscriptionUpdateParams.oldPurchaseToken);
                                                                }
                                                                if (!TextUtils.isEmpty(null)) {
                                                                    bundle.putString("oldSkuPurchaseId", null);
                                                                }
                                                                if (!TextUtils.isEmpty(billingFlowParams.subscriptionUpdateParams.originalExternalTransactionId)) {
                                                                    bundle.putString("originalExternalTransactionId",
                                                                            billingFlowParams.subscriptionUpdateParams.originalExternalTransactionId);
                                                                }
                                                                if (!TextUtils.isEmpty(null)) {
                                                                    bundle.putString("paymentsPurchaseParams", null);
                                                                }
                                                                if (pendingPurchases) {
                                                                    bundle.putBoolean("enablePendingPurchases", true);
                                                                }
                                                                if (alternativeBilling) {
                                                                    bundle.putBoolean("enableAlternativeBilling", true);
                                                                }
                                                                // The SKU list is empty for this caller, so the
                                                                // product-params branch runs. Any SKU entry here
                                                                // would throw, since the throw is unconditional.
                                                                if (!skus.isEmpty()) {
                                                                    ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                                                    new ArrayList<>();
                                                                    new ArrayList<>();
                                                                    new ArrayList<>();
                                                                    new ArrayList<>();
                                                                    Iterator iterator = skus.iterator();
                                                                    if (iterator.hasNext()) {
                                                                        FrameNames.consume(iterator.next());
                                                                        throw null;
                                                                    }
                                                                    if (!skuDetailsTokens.isEmpty()) {
                                                                        bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                                                    }
                                                                    if (skus.size() > 1) {
                                                                        ArrayList<String> additionalSkus = new ArrayList<>(skus.size() - 1);
                                                                        ArrayList<String> additionalSkuTypes = new ArrayList<>(skus.size() - 1);
                                                                        if (1 < skus.size()) {
                                                                            FrameNames.consume(skus.get(1));
                                                                            throw null;
                                                                        }
                                                                        bundle.putStringArrayList("additionalSkus", additionalSkus);
                                                                        bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                                                    }
                                                                } else {
                                                                    // The first product is the primary one. Only
                                                                    // products from index 1 onward are listed as
                                                                    // additional SKUs. For 3 products, each additional
                                                                    // list holds 2.
                                                                    ArrayList<String> additionalSkus = new ArrayList<>(productParams.size() - 1);
                                                                    ArrayList<String> additionalSkuTypes = new ArrayList<>(productParams.size() - 1);
                                                                    ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                                                    ArrayList<String> offerIdTokens = new ArrayList<>();
                                                                    ArrayList<String> serializedDocIds = new ArrayList<>();
                                                                    for (int index = 0; index < productParams.size(); index++) {
                                                                        ProductParams params = (ProductParams) productParams.get(index);
                                                                        ProductInfo details = params.productDetails;
                                                                        if (!details.detailsToken.isEmpty()) {
                                                                            skuDetailsTokens.add(details.detailsToken);
                                                                        }
                                                                        // One offer token is added per product, even when
                                                                        // empty, so the token list stays index-aligned with
                                                                        // the product list.
                                                                        offerIdTokens.add(params.offerToken);
                                                                        if (!TextUtils.isEmpty(details.serializedDocId)) {
                                                                            serializedDocIds.add(details.serializedDocId);
                                                                        }
                                                                        if (index > 0) {
                                                                            additionalSkus.add(((ProductParams) productParams.get(index)).productDetails.productId);
                                                                            additionalSkuTypes.add(((ProductParams) productParams.get(index)).productDetails.productType);
                                                                        }
                                                                    }
                                                                    bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                                                    if (!skuDetailsTokens.isEmpty()) {
                                                                        bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                                                    }
                                                                    if (!serializedDocIds.isEmpty()) {
                                                                        bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
                                                                    }
                                                                    if (!additionalSkus.isEmpty()) {
                                                                        bundle.putStringArrayList("additionalSkus", additionalSkus);
                                                                        bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                                                    }
                                                                }
                                                                // Offer tokens need their own capability. Without it
                                                                // the attempt fails with reason 21 before any
                                                                // request is sent.
                                                                if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.offerTokensSupported) {
                                                                    logger = client.logger;
                                                                    purchase = Results.OFFER_TOKEN_NOT_SUPPORTED;
                                                                    reason = 21;
                                                                    break fail;
                                                                }
                                                                int skuPackageNameSet;
                                                                // skuPackageNameSet records whether a non-empty
                                                                // package name was sent, which allows API version 15
                                                                // below.
                                                                if (!TextUtils.isEmpty(firstParams.productDetails.json.optString("packageName"))) {
                                                                    bundle.putString("skuPackageName", firstParams.productDetails.json.optString("packageName"));
                                                                    skuPackageNameSet = 1;
                                                                } else {
                                                                    skuPackageNameSet = 0;
                                                                }
                                                                if (!TextUtils.isEmpty(null)) {
                                                                    bundle.putString("accountName", null);
                                                                }
                                                                // When the host activity was started with a proxy
                                                                // package extra, that package and its installed
                                                                // version are passed on. An uninstalled proxy is
                                                                // reported as "package not found".
                                                                Intent intent = requireActivity.getIntent();
                                                                if (intent == null) {
                                                                    zzb.zzk("BillingClient", "Activity's intent is null.");
                                                                } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                                                                    String proxyPackage = intent.getStringExtra("PROXY_PACKAGE");
                                                                    bundle.putString("proxyPackage", proxyPackage);
                                                                    try {
                                                                        bundle.putString("proxyPackageVersion",
                                                                                client.context.getPackageManager()
                                                                                .getPackageInfo(proxyPackage, 0).versionName);
                                                                    } catch (PackageManager.NameNotFoundException notFound) {
                                                                        bundle.putString("proxyPackageVersion", "package not found");
                                                                    }
                                                                }
                                                                // The version is picked by capability: 17 for
                                                                // product details, else 15 when a package name was
                                                                // sent, else 9 with pending purchases, else 6.
                                                                int apiVersion = client.productDetailsSupported && !productParams.isEmpty() ? 17
                                                                        : client.packageNameSupported && skuPackageNameSet != 0 ? 15 : client.pendingPurchasesEnabled ? 9 : 6;
                                                                // The task is submitted with a 5000 ms limit, and
                                                                // get() below waits the same 5000 ms.
                                                                future = client.submit(new BuyIntentTask(client, apiVersion, productId, productType, billingFlowParams, bundle), 5000L,
                                                                        null, client.handler);
                                                                defaultReason = 78;
                                                            } else {
                                                                fragment = goPremiumDialog;
                                                                future = client.submit(new ClientTask(client, productId, productType, 1), 5000L, null, client.handler);
                                                                defaultReason = 80;
                                                            }
                                                            Exception failure;
                                                            timeout: {
                                                                try {
                                                                    try {
                                                                        // A null future means the task could not be
                                                                        // submitted, which is reported as a disconnect with
                                                                        // reason 25.
                                                                        if (future == null) {
                                                                            Recorder logger3 = client.logger;
                                                                            purchase = Results.SERVICE_DISCONNECTED;
                                                                            logger3.record(BillingEvents.failure(25, 2, purchase));
                                                                            client.postResult(purchase);
                                                                            break launch;
                                                                        }
                                                                        // A timeout or cancellation is reported as
                                                                        // SERVICE_TIMEOUT with reason 4. Any other exception
                                                                        // is reported as SERVICE_DISCONNECTED with reason 5.
                                                                        Bundle bundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                                                        int responseCode = zzb.zzb(bundle, "BillingClient");
                                                                        String debugMessage = zzb.zzg(bundle, "BillingClient");
                                                                        if (responseCode != 0) {
                                                                            zzb.zzk("BillingClient",
                                                                                    "Unable to buy item, Error response code: " + responseCode);
                                                                            purchase = Results.of(responseCode, debugMessage);
                                                                            // The failure reason is 23 when a response bundle
                                                                            // came back, otherwise the path-specific default (78
                                                                            // or 80).
                                                                            client.logger.record(BillingEvents.failure(bundle != null ? 23 : defaultReason, 2, purchase));
                                                                            client.postResult(purchase);
                                                                            break launch;
                                                                        }
                                                                        // On success the returned pending intent is handed
                                                                        // to the proxy activity, which starts the purchase
                                                                        // UI. The result is OK and nothing is posted from
                                                                        // here.
                                                                        Intent intent = new Intent(requireActivity, ProxyBillingActivity.class);
                                                                        intent.putExtra("BUY_INTENT", (PendingIntent) bundle.getParcelable("BUY_INTENT"));
                                                                        requireActivity.startActivity(intent);
                                                                    } catch (TimeoutException e) {
                                                                        failure = e;
                                                                        break timeout;
                                                                    } catch (CancellationException e) {
                                                                        failure = e;
                                                                        break timeout;
                                                                    }
                                                                } catch (Exception e) {
                                                                    zzb.zzl("BillingClient",
                                                                            "Exception while launching billing flow. Try to reconnect", e);
                                                                    logger = client.logger;
                                                                    purchase = Results.SERVICE_DISCONNECTED;
                                                                    reason = 5;
                                                                    break fail;
                                                                }
                                                                purchase = Results.OK;
                                                                break launch;
                                                            }
                                                            zzb.zzl("BillingClient",
                                                                    "Time out while launching billing flow. Try to reconnect", failure);
                                                            logger = client.logger;
                                                            purchase = Results.SERVICE_TIMEOUT;
                                                            reason = 4;
                                                            break fail;
                                                        }
                                                        zzb.zzk("BillingClient",
                                                                "Current client doesn't support purchases with ProductDetails.");
                                                        logger2 = client.logger;
                                                        purchase = Results.PRODUCT_DETAILS_NOT_SUPPORTED;
                                                        reason2 = 20;
                                                    }
                                                    logger2.record(BillingEvents.failure(reason2, 2, purchase));
                                                    client.postResult(purchase);
                                                    fragment = goPremiumDialog;
                                                    break launch;
                                                }
                                                logger.record(BillingEvents.failure(reason, 2, purchase));
                                                client.postResult(purchase);
                                            }
                                        }
                                    } else {
                                        // A listener is present but the client is not connected,
                                        // so this fails with reason 2.
                                        Recorder logger = client.logger;
                                        purchase = Results.SERVICE_DISCONNECTED;
                                        logger.record(BillingEvents.failure(2, 2, purchase));
                                        client.postResult(purchase);
                                        fragment = goPremiumDialog;
                                    }
                                } else {
                                    fragment = goPremiumDialog;
                                    Recorder logger = client.logger;
                                    purchase = Results.NOT_READY;
                                    logger.record(BillingEvents.failure(12, 2, purchase));
                                }
                            }
                            // After the flow, the outcome and its debug message must be non-null.
                            // The outcome itself is not otherwise used by this handler.
                            Checks.checkNotNullExpressionValue(purchase, "launchBillingFlow(...)");
                            Checks.checkNotNullExpressionValue(purchase.debugMessage, "getDebugMessage(...)");
                        } else {
                            fragment = goPremiumDialog;
                        }
                    } else {
                        fragment = goPremiumDialog;
                    }
                    fragment.dismiss();
                    return;
                }
            default:
                {
                    Map map2 = GoPremiumDialog.periodLabels;
                    DialogFragment goPremiumDialog2 = this.dialog;
                    Checks.checkNotNullParameter(goPremiumDialog2, "this$0");
                    goPremiumDialog2.dismiss();
                    return;
                }
        }
    }
}
