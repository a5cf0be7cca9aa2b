/*
 * Carries one parsed server reply: the ret code, the payload string in date and the msg text, all
 * set by the constructor. state is not a constructor argument and stays 0 until setState changes
 * it. toString prints all four fields, showing null strings as 'null' inside the quotes.
 */
package com.dortelin.game.oversea.core.http.entity;

public class ResponseDate {

    public int ret;
    public String date;
    public String msg;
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
