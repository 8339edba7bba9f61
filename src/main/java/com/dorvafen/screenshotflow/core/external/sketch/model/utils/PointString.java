/*
 * Immutable wrapper for a single string, fixed at construction and returned by getValue.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.utils;

public final class PointString {

    private final String value;

    public PointString(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }

}
