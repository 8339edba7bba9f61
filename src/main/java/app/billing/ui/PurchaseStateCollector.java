/*
 * Coroutine body launched by LicenseManager. Each value of the billing lifecycle's purchases flow
 * goes to a PurchaseStatusCollector of kind 0, so purchases and the local status (kind 1) reach
 * one collector class.
 */
package app.billing.ui;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** Launched by LicenseManager: collects the verified purchases into PurchaseStatusCollector kind 0. */
public final class PurchaseStateCollector implements Function2<CoroutineScope, Continuation<? super kotlin.Unit>, Object> {
    public final LicenseManager owner;

    public PurchaseStateCollector(LicenseManager owner, Continuation<?> completion) {
        this.owner = owner;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super kotlin.Unit> continuation) {
        return owner.billingLifecycle.purchases.collect(new PurchaseStatusCollector(owner, 0), continuation);
    }
}
