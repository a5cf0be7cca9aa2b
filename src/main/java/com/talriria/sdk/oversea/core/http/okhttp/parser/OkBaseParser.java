/*
 * Generic base for response parsers that holds only a parse type, which starts at 0.
 */
package com.talriria.sdk.oversea.core.http.okhttp.parser;

/**
 * <p>描述：数据解析基类</p>
 */
public abstract class OkBaseParser<T> {
    public int parseType = 0;

    public OkBaseParser() {
    }
}
