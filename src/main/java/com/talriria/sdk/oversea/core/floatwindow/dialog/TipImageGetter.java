/*
 * Image getter that supplies no drawable; it returns null for every source.
 */
package com.talriria.sdk.oversea.core.floatwindow.dialog;

import android.graphics.drawable.Drawable;
import android.text.Html;

public final class TipImageGetter implements Html.ImageGetter {
    @Override
    public final Drawable getDrawable(String source) {
        return null;
    }
}
