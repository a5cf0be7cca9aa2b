/*
 * Contract for routing an activity result by request code, with a factory that returns a fresh
 * map-backed implementation.
 */
package com.dortelin.game.oversea.core.callback;

import android.content.Intent;

public interface CallbackInterface
{
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    public static class Factory
    {
        /**
         * 创建一个customCallbackManager
         *
         * @return CallbackManager
         */
        public static CallbackInterface create() {
            return new CallbackManagerImpl();
        }
    }
}
