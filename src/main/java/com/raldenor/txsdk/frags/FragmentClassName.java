/*
 * Constants that give the fully qualified class name of each screen. The names are only resolved
 * at run time, so moving or renaming a fragment class means updating its string here.
 * XieyiFragment also gets one of these as its caller to return to.
 */
package com.raldenor.txsdk.frags;

/**
 * Class names of the shell's screens, built by FragmentManager through newInstance(String).
 */
public class FragmentClassName {
    public static final String AGREEMENT = "com.raldenor.txsdk.frags.AgreementFragment";
    public static final String AGREEMENT_NOBLE = "com.raldenor.txsdk.frags.NobleAgreeFragment";
    public static final String PERMISSION = "com.raldenor.txsdk.frags.PermissionFragment";
    public static final String LOGIN = "com.raldenor.txsdk.frags.RaldenorLoginFragment";
    public static final String REGIST = "com.raldenor.txsdk.frags.RaldenorRegistFragment";
    public static final String XIEYI = "com.raldenor.txsdk.frags.XieyiFragment";
}
