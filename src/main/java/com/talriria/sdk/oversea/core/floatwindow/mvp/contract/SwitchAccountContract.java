/*
 * Holds an empty View interface and a Present with one no-argument switchAccount request.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.contract;

public interface SwitchAccountContract {
    interface View {
    }

    interface Present {
        void switchAccount();
    }
}
