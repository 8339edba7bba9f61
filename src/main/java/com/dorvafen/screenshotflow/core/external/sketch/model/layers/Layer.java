/*
 * Empty abstract base type with no members or behaviour of its own.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.layers;

public abstract class Layer {
}
