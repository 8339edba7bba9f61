/*
 * Adapts a ConnectionHolder to CallbackToFutureAdapter.Resolver: when attachCompleter is called,
 * the stored holder and the completer go to the static ConnectionHolder.a, and its result is
 * returned unchanged.
 */
package androidx.browser.trusted;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class a implements CallbackToFutureAdapter.Resolver {
    public final ConnectionHolder connectionHolder;

    public a(ConnectionHolder connectionHolder) {
        this.connectionHolder = connectionHolder;
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return ConnectionHolder.a(this.connectionHolder, completer);
    }
}
