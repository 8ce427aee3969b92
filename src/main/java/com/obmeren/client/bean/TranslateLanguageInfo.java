/*
 * Immutable pair of a display name and a language code, both set once in the constructor and
 * exposed only through getters.
 */
package com.obmeren.client.bean;

/**
 * 翻译语言: 名称和百度翻译的语言代码
 */
public class TranslateLanguageInfo {
    private String languageName;
    private String languageCode;

    public TranslateLanguageInfo(String languageName, String languageCode) {
        this.languageName = languageName;
        this.languageCode = languageCode;
    }

    public String getLanguageName() {
        return languageName;
    }

    public String getLanguageCode() {
        return languageCode;
    }
}
