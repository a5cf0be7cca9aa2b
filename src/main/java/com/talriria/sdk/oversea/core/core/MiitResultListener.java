/*
 * Listener handed to MiitHelper during init for the OAID lookup; it holds the SDK core.
 */
package com.talriria.sdk.oversea.core.core;

import com.talriria.sdk.oversea.core.utils.MiitHelper;

public final class MiitResultListener implements MiitHelper.ResultListener {
    public final TSdkCore core;

    public MiitResultListener(TSdkCore core) {
        this.core = core;
    }
}
