package com.dorvafen.screenshotflow.core.external.sketch.model.layers;

// Export file options
public final class ExportFormat {
}
