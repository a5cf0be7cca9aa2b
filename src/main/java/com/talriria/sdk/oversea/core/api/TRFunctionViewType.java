/*
 * Lists the function view types, one constant per view; ordinals follow declaration order, so
 * inserting a constant shifts all the ones after it.
 */
package com.talriria.sdk.oversea.core.api;

public enum TRFunctionViewType {
    TRFunctionTypeWelcome,
    TRFunctionTypeUserInfo,
    TRFunctionTypePassWord,
    TRFunctionTypeBind,
    TRFunctionTypeChooseBindType,
    TRFunctionTypeSwitchAccount,
    TRFunctionTypeLogin,
    TRFunctionTypePay,
    TRFunctionTypeFans,
    TRFunctionTypePackage,
    TRFunctionTypeService,
    TRFunctionTypeComeback
}
