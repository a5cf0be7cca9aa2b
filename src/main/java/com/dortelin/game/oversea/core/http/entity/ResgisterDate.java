/*
 * Holds the fields of a registration result: account, name, password, state, token, uid and ret.
 * Each can be read or written through its public field or through the matching getter and setter,
 * which both touch the same value. Unset strings are null and unset ints are 0.
 */
package com.dortelin.game.oversea.core.http.entity;

public class ResgisterDate {

    public String account;
    public String name;
    public String pwd;
    public int state;
    public String token;
    public String uid;
    public int ret;

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public String getPwd() {
        return pwd;
    }

    public int getRet() {
        return ret;
    }

    public int getState() {
        return state;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
