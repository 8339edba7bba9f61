/*
 * Immutable wrapper holding one string value, set once in the constructor and read by getValue.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.utils;

public final class PointListString {

    public PointListString(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }

    private final String value;
}
