package com.dortelin.game.oversea.core.api;

/**
 * Identifies which SDK page to open.
 */
public enum TRFunctionViewType
{
    TRFunctionTypeWelcome, //欢迎页
    TRFunctionTypeUserInfo,  // 玩家信息
    TRFunctionTypePassWord,//重置密码
    TRFunctionTypeBind, //快速账号绑定
    TRFunctionTypeChooseBindType,//除快速登录外的账号绑定框
    TRFunctionTypeSwitchAccount,//账号切换
    TRFunctionTypeLogin,//登录
    TRFunctionTypePay,//支付
    TRFunctionTypeFans,//粉丝
    TRFunctionTypePackage,//礼包
    TRFunctionTypeService,//客服工单
    TRFunctionTypeComeback,//客服工单回单
}
