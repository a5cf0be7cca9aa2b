/*
 * Acts as the AccountPopupWindow's LoginDialogHost by pairing the LoginDialog that opened the
 * popup with that popup; the constructor only stores both references.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.view.dialog;

import com.talriria.sdk.oversea.core.floatwindow.popwindow.AccountPopupWindow;

public final class LoginDialog$1 implements AccountPopupWindow.LoginDialogHost {
    public final LoginDialog this$0;
    public final AccountPopupWindow val$popupWindow;

    public LoginDialog$1(LoginDialog roleDialog, AccountPopupWindow accountPopupWindow) {
        this.this$0 = roleDialog;
        this.val$popupWindow = accountPopupWindow;
    }

}
