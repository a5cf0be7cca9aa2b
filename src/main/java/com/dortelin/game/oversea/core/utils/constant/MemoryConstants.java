package com.dortelin.game.oversea.core.utils.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <pre>
 *     desc  : 内存单位
 * </pre>
 */
public final class MemoryConstants {

    /**
     * 单位：字节
     */
    public static final int BYTE= 1;

    /**
     * @see #BYTE
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Unit {
    }

    /**
     * 单位：KB
     */
    public static final int KB = 1024;

    /**
     * 单位：MB
     */
    public static final int MB = 1048576;

    /**
     * 单位：GB
     */
    public static final int GB = 1073741824;

}
