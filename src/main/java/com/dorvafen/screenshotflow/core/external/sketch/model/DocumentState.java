/*
 * Gson model whose only field is the fixed class tag "documentState", exposed through @Expose.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model;

import com.google.gson.annotations.Expose;

public final class DocumentState {
    @Expose
    private final String _class;

    public DocumentState() {
        _class = "documentState";
    }

    public final String get_class() {
        return _class;
    }
}
