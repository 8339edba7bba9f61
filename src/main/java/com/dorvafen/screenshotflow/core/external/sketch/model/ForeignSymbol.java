/*
 * Sketch model type with no fields; instances carry no data.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model;

public final class ForeignSymbol {
}
