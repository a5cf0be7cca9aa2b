/*
 * Write-only holder of uid and token whose toString builds the JSON handed on to callers.
 */
package com.dortelin.game.oversea.core.common.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login result handed to the game; toString is the JSON {"uid", "token"}.
 */
public class RespondTransData {

    private String uid;
    private String token;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            // A null uid or token makes put remove the key, so the key is left out of the JSON
            // rather than written as null.
            json.put("uid", uid);
            json.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
