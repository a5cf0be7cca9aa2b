package com.talriria.sdk.oversea.core.manager;

import com.talriria.sdk.oversea.core.common.entity.InitData;

/**
 * 初始化管理器
 *
 */
public final class InitManager {
    public static InitManager instance;
    public InitData initData;

    /**
     * 单例
     *
     * @return InitManager
     */
    public static InitManager getInstance() {
        synchronized (InitManager.class) {
            if (instance == null) {
                instance = new InitManager();
            }
            return instance;
        }
    }

    /**
     *初始化接口
     */
    public interface InitCallback {

    }
}
