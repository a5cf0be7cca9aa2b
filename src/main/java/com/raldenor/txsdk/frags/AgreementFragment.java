/*
 * Shows the agreement screen: HTML text from the agreement.txt asset, with its links restyled and
 * sent to SDK pages, plus cancel and confirm buttons. onCreateView reads the asset and turns it
 * into spans through getClickableHtml and setLinkClickable. It then wires both buttons to onClick.
 * A tapped link whose URL contains xieyi1 or xieyi2 asks FragmentManager to switch to the XIEYI
 * fragment, passing the page number and this class name. Cancel asks the SDK to exit, and confirm
 * hands over to the agreement controller.
 */
package com.raldenor.txsdk.frags;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.controller.AgreementController;
import com.raldenor.txsdk.utils.AssetFileUtils;
import com.raldenor.txsdk.utils.MyLogger;

import java.util.List;

public class AgreementFragment extends Fragment implements View.OnClickListener {
    /**
     * The argument is ignored, but FragmentManager finds this factory by reflection, so its name
     * and single String parameter must stay as they are.
     */
    public static AgreementFragment newInstance(String arg) {
        return new AgreementFragment();
    }
    private View view;
    /**
     * Read from RaldenorSDK.ins() when the fragment is made, so it is the current step's controller.
     */
    private AgreementController controller = RaldenorSDK.ins().agreement;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyLogger.i("agree fragment creted !");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating through a cloned inflater in a ContextThemeWrapper applies Theme_TxSample to
        // the layout whatever theme the host activity uses.
        Context ctx = new ContextThemeWrapper(getActivity(), R.style.Theme_TxSample);
        LayoutInflater inflater2 = inflater.cloneInContext(ctx);
        view = inflater2.inflate(R.layout.fragment_agree, container, false);

        ImageButton btnCancel = view.findViewById(R.id.btn_agree_cancel);
        btnCancel.setOnClickListener(this);
        ImageButton btnConfirm = view.findViewById(R.id.btn_agree_confirm);
        btnConfirm.setOnClickListener(this);

        TextView txt = view.findViewById(R.id.txt_agree_content);
        txt.setText(getClickableHtml(this.readTxtContent()));
        // The ClickableSpans only get taps with LinkMovementMethod set; without it the links would
        // show but not respond.
        txt.setMovementMethod(LinkMovementMethod.getInstance());

        return view;
    }

    /**
     * Parses the HTML, copies it into a mutable builder and swaps each URLSpan for a
     * ClickableSpan; text without links comes back with no spans replaced.
     */
    private CharSequence getClickableHtml(String html){
        Spanned spannedFromHtml = Html.fromHtml(html);
        SpannableStringBuilder ssb = new SpannableStringBuilder(spannedFromHtml);
        // The span array is collected before the loop, so removing and adding spans inside the
        // loop does not change what is iterated.
        URLSpan[] spans = ssb.getSpans(0, spannedFromHtml.length(), URLSpan.class);

        for(URLSpan urlSpan : spans) {
            setLinkClickable(ssb, urlSpan);
        }

        return ssb;
    }

    /**
     * The original URLSpan is replaced by a ClickableSpan over the same start and end, so a tap
     * runs only the own span.
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        // Exclusive-exclusive keeps text inserted at either edge of the range out of the link.
        int flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                String url = urlSpan.getURL();
                String frag = AgreementFragment.class.getName();
                // Matching is by substring, and xieyi1 is tested first; e.g. a URL containing
                // xieyi1 sends "1,com.raldenor.txsdk.frags.AgreementFragment", which is the page
                // number, a comma, then the caller's class name.
                if(url.contains("xieyi1")){
                    FragmentManager.getIns().switchFragment(FragmentClassName.XIEYI, "1,"+frag);
                }else if (url.contains("xieyi2")){
                    FragmentManager.getIns().switchFragment(FragmentClassName.XIEYI, "2,"+frag);
                }else{
                    MyLogger.i("click outside -------");
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF9800"));    //设置链接颜色
                ds.setUnderlineText(false);      //取消下划线
            }
        };
        // The removal must come before setSpan so that only the new span covers the range.
        clickableHtmlBuilder.removeSpan(urlSpan);
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    private String readTxtContent(){
        String filename = "agreement.txt";
        // The asset is read through the activity held by RaldenorSDK rather than this fragment's
        // own getActivity().
        List<String> content = AssetFileUtils.readFileToString(RaldenorSDK.ins().getActivity(), filename, null);
        // The lines are joined without separators; in HTML a line break is only white space.
        return String.join("", content);
    }

    @Override
    public void onClick(View v) {
        // Confirm goes to the controller captured when the fragment was made, not one looked up at
        // click time.
        int id = v.getId();
        if(id == R.id.btn_agree_cancel){
            RaldenorSDK.ins().reqExit();
        }else if (id == R.id.btn_agree_confirm){
            controller.userAgreeHandler();
        }
    }
}
