/*
 * Receives device identifiers through the IIdentifierListener callback of the miitmdid library. It
 * logs OAID, VAID and AAID together with the support flag and passes the three IDs to the
 * DeviceIdCallback given at construction.
 */
package com.talriria.sdk.oversea.core.utils;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public final class MiitHelper implements IIdentifierListener {

    public final DeviceIdCallback callback;

    public MiitHelper(DeviceIdCallback listener) {
        this.callback = listener;
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // A null supplier ends the call without notifying the callback.
        if (_supplier == null) {
            return;
        }
        String oaid = _supplier.getOAID();
        String vaid = _supplier.getVAID();
        String aaid = _supplier.getAAID();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("support: ").append(isSupport ? "true" : "false").append("\n")
                .append("OAID: ").append(oaid).append("\n")
                .append("VAID: ").append(vaid).append("\n")
                .append("AAID: ").append(aaid).append("\n");
        LogUtils.d("OnSupport id text -->" + stringBuilder.toString());
        if (callback != null) {
            // isSupport is only logged; the three IDs are passed on exactly as the supplier
            // returned them.
            callback.onDeviceID(oaid, vaid, aaid);
        }
    }

    public interface DeviceIdCallback {

        void onDeviceID(String oaid, String vaid, String aaid);
    }

}
