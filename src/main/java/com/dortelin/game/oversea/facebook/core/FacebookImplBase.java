/*
 * Base for the Facebook helpers: the read permission requested at login, plus one CallbackManager
 * per instance.
 */
package com.dortelin.game.oversea.facebook.core;

import com.facebook.CallbackManager;

public class FacebookImplBase {
    public static final String[] READ_PERMISSIONS = new String[]{ "public_profile" };
    public final CallbackManager callbackManager = CallbackManager.Factory.create();
}
