/*
 * Immutable account and password pair, set only through the constructor; the password is held
 * exactly as given.
 */
package com.dortelin.game.oversea.core.common.entity;

/**
 * A saved account and its password.
 */
public class User {

    private String account;
    private String pwd;

    public User(String account, String pwd) {
        this.account = account;
        this.pwd = pwd;
    }

    public String getAccount() {
        return account;
    }

    public String getPwd() {
        return pwd;
    }
}
