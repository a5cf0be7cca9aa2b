/*
 * String-typed parser that adds nothing to its base.
 */
package com.talriria.sdk.oversea.core.http.okhttp.parser;

public final class OkTextParser extends OkBaseParser<String> {
}
