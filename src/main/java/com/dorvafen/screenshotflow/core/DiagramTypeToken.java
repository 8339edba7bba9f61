package com.dorvafen.screenshotflow.core;

import com.dorvafen.screenshotflow.core.screenshotflow.model.Diagram;
import com.google.gson.reflect.TypeToken;

/**
 * Gson type token used when reading a Diagram.
 */
public final class DiagramTypeToken extends TypeToken<Diagram> {}
