/*
 * Empty final class with no fields or behaviour.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.objects;

public final class InnerShadow {
}
