/*
 * Shows two agreement texts read from assets, each in its own scrolling TextView with web links
 * detected, and one checkbox for each text. readTxtContent maps a page number to an asset name
 * through getFileName and reads the whole file as UTF-8 through loadTextFile. On a change to
 * either box, onCheckedChanged calls the agreement controller's userAgreeHandler if both boxes are
 * checked.
 */
package com.raldenor.txsdk.frags;

import android.app.Fragment;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.text.util.Linkify;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.controller.AgreementController;
import com.raldenor.txsdk.utils.MyLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class NobleAgreeFragment extends Fragment implements CompoundButton.OnCheckedChangeListener{
    private View view;

    /**
     * Called by FragmentManager through reflection; an empty argument splits into one empty
     * element, and "1,com.raldenor.txsdk.frags.AgreementFragment" splits into two parts.
     */
    public static NobleAgreeFragment newInstance(String arg) {
        NobleAgreeFragment ins = new NobleAgreeFragment();
        String[] args = arg.split(",");
        if(args.length >= 1){
            String pageNo = args[0];
        }
        if(args.length >= 2){
            String from = args[1];
        }
        return ins;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context ctx = new ContextThemeWrapper(getActivity(), R.style.Theme_TxSample);
        LayoutInflater inflater2 = inflater.cloneInContext(ctx);
        view = inflater2.inflate(R.layout.fragment_agree_noble, container, false);

        String content = this.readTxtContent(1);
        TextView txt = view.findViewById(R.id.txt_agreeN_content);
        // The auto-link mask is set before setText because linkifying happens when the text is
        // set; ScrollingMovementMethod lets each view scroll its own text.
        txt.setAutoLinkMask(Linkify.WEB_URLS);
        txt.setMovementMethod(ScrollingMovementMethod.getInstance());
        txt.setText(Html.fromHtml(content));

        String content2 = this.readTxtContent(2);
        TextView txt2 = view.findViewById(R.id.txt_agreeN_content2);
        txt2.setAutoLinkMask(Linkify.WEB_URLS);
        txt2.setMovementMethod(ScrollingMovementMethod.getInstance());
        txt2.setText(Html.fromHtml(content2));

        CheckBox cb1 = view.findViewById(R.id.cb_agreeN_1);
        cb1.setOnCheckedChangeListener(this);
        CheckBox cb2 = view.findViewById(R.id.cb_agreeN_2);
        cb2.setOnCheckedChangeListener(this);

        return view;
    }

    /**
     * Returns an empty string if the asset cannot be opened or read, so the view shows blank text
     * instead of failing.
     */
    public String readTxtContent(int pageNo){
        AssetManager assetManager = getActivity().getAssets(); //得到AssetManager
        String content = "";

        try {
            String filename = getFileName(pageNo);
            MyLogger.i("xieyi", "xieyi page :"+filename);
            InputStream inputStream = assetManager.open(filename);
            content = loadTextFile(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return content;
    }

    /**
     * Pages 1 and 2 map to the two noble files and 3 maps to age.txt; any other number falls back
     * to xieyi.txt, e.g. 4 gives xieyi.txt.
     */
    private String getFileName(int page){
        String filename = "xieyi.txt";
        switch (page){
            case 1:
                filename = "xieyi_noble_1.txt";
                break;
            case 2:
                filename = "xieyi_noble_2.txt";
                break;
            case 3:
                filename = "age.txt";
                break;
        }
        return filename;
    }

    private String loadTextFile(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        // 记录每次读取内容的大小
        int bufLen = 4 * 1024;
        // 创建一个以bufLen为大小的缓冲区
        byte[] buf = new byte[bufLen];
        // 每次读取的内容放入outputStream中
        while ((bufLen = inputStream.read(buf)) > 0) {
            outputStream.write(buf, 0, bufLen);
        }
        // All bytes are decoded at once, so a multi-byte UTF-8 character split across two 4 KB
        // reads still comes out whole.
        return new String(outputStream.toByteArray(), "UTF8");// 返回字符串
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The controller is looked up on every change, and both boxes are read from the view each
        // time, so the order of ticking does not matter; unticking and ticking again calls
        // userAgreeHandler again once both are set.
        AgreementController ctr = RaldenorSDK.ins().agreement;
        int btnId = buttonView.getId();
        if(btnId == R.id.cb_agreeN_1 || btnId == R.id.cb_agreeN_2){
            Boolean check1 = ((CheckBox)view.findViewById(R.id.cb_agreeN_1)).isChecked();
            Boolean check2 = ((CheckBox)view.findViewById(R.id.cb_agreeN_2)).isChecked();
            if(check1 && check2){
                ctr.userAgreeHandler();
            }
        }
    }

}
