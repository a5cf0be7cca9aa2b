/*
 * Plain mutable holder for registration data: the submitted name, account and password alongside
 * the reply fields ret, token, uid and state. Each field is public and also has a getter and
 * setter that read or write it unchanged, so field access and accessor calls see the same value.
 * Nothing is validated; unset strings stay null, and ret and state stay zero.
 */
package com.talriria.sdk.oversea.core.http.entity;

public class ResgisterDate {
    public String name;
    public String account;
    public String pwd;
    
    public int ret;
    public String token;
    public String uid;
    public int state;
    
    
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
