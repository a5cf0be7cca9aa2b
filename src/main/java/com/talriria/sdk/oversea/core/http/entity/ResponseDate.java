/*
 * Holds one parsed API reply: the ret code, the data text in date, and msg. ApiCallback fills date
 * with base64-decoded data, an empty string when data is missing, or the whole response text with
 * a null msg.
 */
package com.talriria.sdk.oversea.core.http.entity;

public class ResponseDate {

    public int ret;
    public String date;
    public String msg;
    /**
     * The constructor never sets this, so it stays 0 until setState is called.
     */
    public int state = 0;

    public ResponseDate(int ret, String date, String msg) {
        this.ret = ret;
        this.date = date;
        this.msg = msg;
    }


    public String getDate() {
        return date;
    }

    public String getMsg() {
        return msg;
    }

    public int getRet() {
        return ret;
    }

    public int getState() {
        return state;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "ResponseDate{" +
                "ret=" + ret +
                ", date='" + date + '\'' +
                ", msg='" + msg + '\'' +
                ", state=" + state +
                '}';
    }
}
