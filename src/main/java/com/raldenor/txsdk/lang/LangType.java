/*
 * The array index is the language id minus one, so id 3 gives English.
 */
package com.raldenor.txsdk.lang;

/**
 * Display names of the language ids 1..5 (LanContextWrapper): zh-CN, zh-TW, en, ko, vi.
 */
public class LangType {
    public static String[] langs = {"简体中文", "繁體中文", "English", "한국어", "Tiếng Việt"};
}
