package com.dortelin.game.oversea.core.utils.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <pre>
 *     desc  : 时间常量
 * </pre>
 */
public final class TimeConstants {

    /**
     * 毫秒
     */
    public static final int MSEC = 1;

    /**
     * 秒(1s = 1000ms)
     */
    public static final int SEC = 1000;

    /**
     * 分(1min = 60s = 60000ms)
     */
    public static final int MIN = 60000;

    /**
     * 小时(1h = 60min = 3600s = 3600000ms)
     */
    public static final int HOUR = 3600000;

    /**
     * 天(1d = 24h = 86400s = 86400000ms)
     */
    public static final int DAY = 86400000;

    /**
     * Marks a parameter as holding one of the time units above; being source-retained, it exists
     * only in source and is gone at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Unit {

    }
}
