/*
 * Gson type token capturing DiagramModel, so generic deserialization keeps the type.
 */
package com.dorvafen.screenshotflow.common.util;

import com.dorvafen.screenshotflow.diagrammodel.DiagramModel;
import com.google.gson.reflect.TypeToken;

public final class DiagramFileUtil$fetchDiagram$1 extends TypeToken<DiagramModel> {
}
