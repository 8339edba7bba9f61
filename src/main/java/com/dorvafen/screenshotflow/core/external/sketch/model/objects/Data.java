/*
 * Immutable holder for one string, marked for Gson serialization and read through a Lombok getter.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.objects;

import com.google.gson.annotations.Expose;

import lombok.Getter;

public final class Data   {
    @Expose
	@Getter private final String _data;

    public Data (String data) {
        this._data = data;
    }
}
