/*
 * Holds login and registration data for one user: credentials, identity, contact details and
 * binding state, with plain getters and setters and no validation. Every field is mutable and
 * starts null, except bind_channel, which starts at 0.
 */
package com.dortelin.game.oversea.core.common.entity;

/**
 * 登陆注册实体类别
 */

public class LoginDate {
    private String account;

    private String pwd;

    private String name;

    private String uid;

    private String token;

    private String email;
    private String tel;

    private String bind_status;

    private String account_status;

    /**
     * The only int field; every other field is a String.
     */
    private int bind_channel;

    public LoginDate() {
    }

    /**
     * Sets only account, password, name and uid; token, email, tel and both status fields stay
     * null and bind_channel stays 0.
     */
    public LoginDate(String account, String pwd, String name, String uid) {
        this.account = account;
        this.pwd = pwd;
        this.name = name;
        this.uid = uid;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getName() {
        return name;

    }


    public void setName(String name) {
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getBind_status() {
        return bind_status;
    }

    public void setBind_status(String bind_status) {
        this.bind_status = bind_status;
    }

    public String getAccount_status() {
        return account_status;
    }

    public void setAccount_status(String account_status) {
        this.account_status = account_status;
    }

    public int getBind_channel() {
        return bind_channel;
    }

    public void setBind_channel(int bind_channel) {
        this.bind_channel = bind_channel;
    }

    @Override
    public String toString() {
        // Prints all ten fields and wraps bind_channel in quotes like the string fields, e.g.
        // bind_channel='0'.
        return "LoginDate{" +
                "account='" + account + '\'' +
                ", pwd='" + pwd + '\'' +
                ", name='" + name + '\'' +
                ", uid='" + uid + '\'' +
                ", token='" + token + '\'' +
                ", email='" + email + '\'' +
                ", tel='" + tel + '\'' +
                ", bind_status='" + bind_status + '\'' +
                ", account_status='" + account_status + '\'' +
                ", bind_channel='" + bind_channel + '\'' +
                '}';
    }
}
