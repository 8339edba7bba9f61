/*
 * Coroutine body launched by LicenseManager. Each value of the licence store's local status flow
 * goes to a PurchaseStatusCollector of kind 1, the class PurchaseStateCollector uses with kind 0
 * for purchases.
 */
package app.billing.ui;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** Launched by LicenseManager: collects the store's local status into PurchaseStatusCollector kind 1. */
public final class AccountStateCollector implements Function2<CoroutineScope, Continuation<? super kotlin.Unit>, Object> {
    public final LicenseManager owner;

    public AccountStateCollector(LicenseManager owner, Continuation<?> completion) {
        this.owner = owner;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super kotlin.Unit> continuation) {
        return owner.licenseStore.getLocalStatus().collect(new PurchaseStatusCollector(owner, 1), continuation);
    }
}
