/*
 * Tag handler that ignores every tag it receives and adds nothing to the output.
 */
package com.talriria.sdk.oversea.core.floatwindow.dialog;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

public final class TipTagHandler implements Html.TagHandler {
    @Override
    public final void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
    }
}
