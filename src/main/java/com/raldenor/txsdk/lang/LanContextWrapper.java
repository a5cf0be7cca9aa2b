/*
 * Picks the app's display language from a tag stored in shared preferences under "<package
 * name>_language", and falls back to the SDK's default locale id when nothing is stored. wrap maps
 * the tag to a Locale: 1 simplified Chinese, 2 traditional Chinese, 3 English, 4 Korean, 5 "vi",
 * and any other value simplified Chinese, while 0 means detect from the system locale. It then
 * builds a context whose configuration uses that locale and records the tag in
 * RaldenorSDK.ins().curLangTag.
 */
package com.raldenor.txsdk.lang;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.text.TextUtils;

import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.TxSharedPreference;

import java.util.Locale;

public class LanContextWrapper extends ContextWrapper
{
	public LanContextWrapper(Context base)
	{
		super(base);
	}

	public static ContextWrapper wrap(Context context)
	{
		int lang = 0;
		int curTag;
		Locale locale = Locale.SIMPLIFIED_CHINESE;
		//获取语言设置
		String pkgName = RaldenorSDK.ins().getPackageName();
		String key = pkgName + "_language";
		String sLanguage = TxSharedPreference.get(key);

		int defaultTag = RaldenorSDK.ins().getDefaultLocaleId();//自定义默认语言
		lang = defaultTag;
		if(sLanguage != null){
			// A stored value overrides the default tag; Integer.valueOf throws
			// NumberFormatException if the stored text is not a decimal integer.
			lang = Integer.valueOf(sLanguage);
		}
		MyLogger.i("wrap " + sLanguage + " lang:" + lang);
		switch (lang){
		case 0:
			curTag = 1;
			// Tag 0 saves the tag detected from the system locale, so later runs keep that
			// language.
			sLanguage = "1";
			String _lang = Locale.getDefault().getLanguage();
			if(TextUtils.isEmpty(_lang)){
				locale = Locale.CHINESE;
			}else{
				// Any language code containing "en" counts as English. Only "zh" codes are split
				// further by region, and every other language gets Locale.CHINESE with tag 1.
				if(_lang.contains("en")){
					locale = Locale.ENGLISH;
					curTag = 3;//英文
				}else if(_lang.startsWith("zh")){

					String _country = Locale.getDefault().getDisplayCountry();
					// getDisplayCountry returns the country name in the default locale's language,
					// so this matches only when that name is written exactly as one of these two
					// strings.
					if(_country.equals("香港特別行政區") || _country.equals("台灣") ){
						locale = Locale.TRADITIONAL_CHINESE;//繁体中文
						curTag = 2;
					}else{
						locale = Locale.SIMPLIFIED_CHINESE;//简体中文
						curTag = 1;
					}
				}else{
					locale = Locale.CHINESE;
				}
			}
			//保存默认语言
			TxSharedPreference.set(key, String.valueOf(curTag));
			break;
		case 1:
			curTag = 1;
			locale = Locale.SIMPLIFIED_CHINESE;//简体中文
			break;
		case 2:
			curTag = 2;
			locale = Locale.TRADITIONAL_CHINESE;//繁体中文
			break;
		case 3:
			curTag = 3;
			locale = Locale.ENGLISH;//英文
			break;
		case 4:
			curTag = 4;
			locale = Locale.KOREA;
			break;
		case 5:
			curTag = 5;
			locale = new Locale("vi");
			break;
		default:
			curTag = 1;
			locale = Locale.SIMPLIFIED_CHINESE;//简体中文
			break;
		}

		context = getLanContext(context, locale);
		RaldenorSDK.ins().curLangTag = curTag;
		// Returns a plain ContextWrapper around the configured context, not a LanContextWrapper.
		return new ContextWrapper(context);
	}

	private static Context getLanContext(Context context, Locale locale){
		Context resContext;
		Resources res = context.getApplicationContext().getResources();
		Configuration config = res.getConfiguration();
		config.setLocale(locale);
		LocaleList localeList = new LocaleList(locale);
		// LocaleList.setDefault changes the process-wide default locales, so code that asks for
		// the default locale after wrap sees this one.
		LocaleList.setDefault(localeList);
		config.setLocales(localeList);
		resContext = context.createConfigurationContext(config);
		return resContext;
	}

	public static String getCountry(Context context){
		Resources res = context.getApplicationContext().getResources();
		Configuration config = res.getConfiguration();
		String country;
		// Empty when the first locale has no country, as with Locale.ENGLISH.
		country = config.getLocales().get(0).getCountry();
		return country;
	}
}
