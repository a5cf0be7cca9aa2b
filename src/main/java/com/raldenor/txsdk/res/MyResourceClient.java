/*
 * Only URLs that begin with RaldenorConfig.cdnUrl are considered. Each such URL is reduced to a
 * resource name, and the MD5 of that name locates a downloaded copy. A read error is logged and
 * also ends with null, so the WebView loads that resource itself. onReceivedError logs page load
 * errors and forwards them to the SDK as "webLoadError".
 */
package com.raldenor.txsdk.res;

import android.webkit.WebResourceResponse;

import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.raldenor.txsdk.RaldenorConfig;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.MyMD5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Answers the game page's requests for CDN resources from local copies: a downloaded file, the
 * copied core resources, then the OBB zip. Anything else is left to the WebView (null).
 */
public class MyResourceClient {
    public WebResourceResponse shouldInterceptRequest(String url) {
        // Until cdnUrl is set, every request goes to the network.
        if (RaldenorConfig.cdnUrl == null || !url.startsWith(RaldenorConfig.cdnUrl)) {
            return null;
        }
        String name = MyResourceHelper.getPureResUrl(url);
        try {
            String md5 = MyMD5Util.getStrMD5(name);
            // A downloaded copy is served only when the resource is not marked for download and a
            // file named after its MD5 exists, so a resource waiting for an update skips its old
            // copy.
            if (!MyResourceHelper.isResNeedDownload(name) && MyResourceHelper.isFileExistsByMd5(md5)) {
                return response(url, new FileInputStream(MyResourceHelper.getResAbsPath(md5)));
            }
            // The copied core resources are looked up by the plain name under the resource path.
            File core = new File(ResPath.getResourcePath(), name);
            if (core.isFile()) {
                return response(url, new FileInputStream(core));
            }
            ZipResourceFile zip = MyResourceHelper.getObbZipFile();
            if (zip != null) {
                // A name that is not in the zip gives null here, and the request falls through to
                // the WebView.
                InputStream in = zip.getInputStream(name);
                if (in != null) {
                    return response(url, in);
                }
            }
        } catch (IOException e) {
            MyLogger.e("local resource not read: " + name + " " + e.getMessage());
        }
        return null;
    }

    private WebResourceResponse response(String url, InputStream in) {
        // The MIME type comes from the URL, and the encoding is left null for the WebView to
        // decide.
        return new WebResourceResponse(MyResourceHelper.getMimeType(url), null, in);
    }

    public void onReceivedError(String url, String err) {
        MyLogger.e("web load error: " + url + " " + err);
        RaldenorSDK.ins().postError("webLoadError", url + " " + err);
    }
}
