/*
 * Shows one agreement page. newInstance parses the argument, and onCreateView sets the title,
 * loads the asset's lines and renders them as HTML. Both the back text and the close icon go back:
 * to the caller screen with the argument "1,null" when a caller was given, otherwise the fragment
 * is cleared.
 */
package com.raldenor.txsdk.frags;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldenor.txsdk.R;
import com.raldenor.txsdk.utils.AssetFileUtils;

/**
 * One agreement text (asset xieyi<page>.txt); argument "page,caller class", back returns to the
 * caller screen.
 */
public class XieyiFragment extends Fragment implements View.OnClickListener {
    private String page = "1";
    private String caller = "null";

    /**
     * "2,SomeClass" gives page "2" and caller "SomeClass"; with plain "1" the caller stays the
     * literal string "null".
     */
    public static XieyiFragment newInstance(String arg) {
        XieyiFragment f = new XieyiFragment();
        String[] args = arg.split(",");
        f.page = args[0];
        if (args.length > 1) {
            f.caller = args[1];
        }
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context ctx = new ContextThemeWrapper(getActivity(), R.style.Theme_TxSample);
        // Any page other than "2" gets the first title, while the text is still read from
        // xieyi<page>.txt.
        View view = inflater.cloneInContext(ctx).inflate(R.layout.fragment_xieyi, container, false);
        ((TextView) view.findViewById(R.id.xieyi_title_txt)).setText(
                "2".equals(page) ? R.string.apk_agree_xiyi2 : R.string.apk_agree_xiyi1);
        // Html.fromHtml collapses newlines into spaces, so line breaks in the asset need HTML
        // tags; a missing asset yields no lines and an empty page.
        String text = String.join("\n", AssetFileUtils.readFileToString(getActivity(), "xieyi" + page + ".txt", null));
        ((TextView) view.findViewById(R.id.xieyi_content_txt)).setText(Html.fromHtml(text));
        view.findViewById(R.id.xieyi_back).setOnClickListener(this);
        view.findViewById(R.id.xieyi_close_iv).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // A missing caller is the text "null", not a Java null, so this compares strings.
        if (!"null".equals(caller)) {
            FragmentManager.getIns().switchFragment(caller, "1,null");
        } else {
            FragmentManager.getIns().clearFragment();
        }
    }
}
