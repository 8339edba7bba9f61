package com.dorvafen.screenshotflow.diagrammodel;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * ScreenMxCell is a special kind of MxCell. It is a kind of MxCell which includes an
 * embedded screenshot.
 *
 * NOTE: we need to inherit from MxCell as we also use MxCell lists as RootElement of the
 * <mxGraphModel>
 */
public class ScreenMxCell extends VertexMxCell {

    String relTouchXStr;
    String relTouchYStr;

    /**
     * The touch point is a fraction of the screenshot and is kept as strings.
     */
    public ScreenMxCell(String id, String parent, Rect rect, Float relTouchX, Float relTouchY, Bitmap bm) {
        super(id, parent, rect);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 is ignored for PNG, which is lossless.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);//bm is the bitmap object
        byte[] newPng = baos.toByteArray();

        style = "shape=image;verticalLabelPosition=bottom;labelBackgroundColor=#ffffff;verticalAlign=top;aspect=fixed;imageAspect=0;imageBorder=#CCCCCC;strokeWidth=2;image=data:image/png," +
                Base64.encodeToString(newPng, Base64.NO_WRAP);
        this.relTouchXStr = Double.toString(relTouchX.floatValue());
        this.relTouchYStr = Double.toString(relTouchY.floatValue());
    }
}
