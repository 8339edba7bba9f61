package com.google.android.material.datepicker;

import android.text.Html;
import android.text.Spanned;

/**
 * An R8 outline the app's code calls under this name (not a Material class): the API 24+
 * HTML parsing call, Html.fromHtml(source, FROM_HTML_MODE_LEGACY).
 */
public final class e {
    private e() {
    }

    public static Spanned e(String source) {
        return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
    }
}
