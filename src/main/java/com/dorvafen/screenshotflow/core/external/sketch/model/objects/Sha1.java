/*
 * Immutable wrapper around one string, marked for Gson and read through a Lombok getter.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.objects;

import com.google.gson.annotations.Expose;

import lombok.Getter;

public final class Sha1 {
    @Expose
	@Getter
	private final String _data;
    public Sha1 (String data) {
        this._data = data;
    }
}
