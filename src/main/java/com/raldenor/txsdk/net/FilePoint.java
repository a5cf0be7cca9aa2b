/*
 * Describes one downloadable resource: its name, the MD5 of that name, the download URL from
 * MyResourceHelper.getResUrl, and the local save path built from the MD5.
 */
package com.raldenor.txsdk.net;

import com.raldenor.txsdk.res.MyResourceHelper;
import com.raldenor.txsdk.utils.MyMD5Util;

public class FilePoint {

    private String resName;//real name

    private String resNameMd5;//resName的MD5

    private String url;//下载完整地址

    private String filePath;//保存地址

    public FilePoint(String resName, String filePath) {
        this.url = MyResourceHelper.getResUrl(resName);
        this.filePath = filePath;
        this.resName = resName;
        if(null != resName){
            this.resNameMd5 = MyMD5Util.getStrMD5(resName);
        }
        // A non-null resName always replaces the given filePath with the path built from its MD5.
        // The argument is kept only when resName is null and filePath is not.
        if(null == filePath || null != resNameMd5){
            this.filePath = MyResourceHelper.getResAbsPath(resNameMd5);
        }
    }

    public String getResName() {
        return resName;
    }

    /**
     * Refreshes only the MD5; url and filePath still reflect the name given to the constructor.
     */
    public void setResName(String resName) {
        this.resName = resName;
        if(null != resName){
            this.resNameMd5 = MyMD5Util.getStrMD5(resName);
        }
    }

    public String getResNameMd5() {
        return resNameMd5;
    }



    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
