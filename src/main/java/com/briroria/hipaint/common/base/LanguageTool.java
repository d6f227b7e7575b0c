/*
 * Picks the app's display language and applies it to the shared Resources, then serves localized
 * strings from them. init reads a stored language code through SharedPreferenceUtil; a recognized
 * code maps straight to a Locale. Otherwise it derives one from the system locale, with English as
 * the default, and writes that code back so later runs take the stored-code path. The chosen
 * locale is pushed into the Resources configuration that get reads, so init must run before get
 * for the choice to apply.
 */
package com.briroria.hipaint.common.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Locale;

public class LanguageTool {
    /**
     * Stays null until init runs; get uses that null to decide whether to go through MyUtil
     * instead.
     */
    public static Resources res = null;
    public static SharedPreferenceUtil mPreferenceUtil;


    /**
     * language.equals is called directly on the stored value, so getAppLanguage must not return
     * null here.
     */
    public static void init(Context context) {

        mPreferenceUtil = SharedPreferenceUtil.getInstance(context);
        String language = mPreferenceUtil.getAppLanguage();
        res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        android.content.res.Configuration conf = res.getConfiguration();
        // Starts as the system locale and is only consulted when no recognized code is stored.
        Locale locale = conf.locale;
        // Stored codes match case-sensitively: "zh_CN" and "zh_TW" exactly, the rest as upper-case
        // two-letter codes.
        if (language.equals("zh_CN")) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if (language.equals("zh_TW")) {
            locale = Locale.TRADITIONAL_CHINESE;
        } else if (language.equals("EN")) {
            locale = Locale.ENGLISH;
        } else if (language.equals("JA")) {
            locale = Locale.JAPAN;
        } else if (language.equals("FR")) {
            locale = Locale.FRENCH;
        } else if (language.equals("DE")) {
            locale = Locale.GERMAN;
        } else if (language.equals("ES")) {
            locale = new Locale("es");
        } else if (language.equals("RU")) {
            locale = new Locale("ru");
        } else if (language.equals("TH")) {
            locale = new Locale("th");
        } else if (language.equals("PT")) {
            locale = new Locale("pt");
        } else if (language.equals("PL")) {
            locale = new Locale("pl");
        } else if (language.equals("KO")) {
            locale = new Locale("ko");
        } else if (language.equals("IT")) {
            locale = new Locale("it");
        } else if (language.equals("ID")) {
            locale = new Locale("id");
        } else if (language.equals("AR")) {
            locale = new Locale("ar");
        } else {
            // No stored choice: follow the system locale and remember it
            if (locale.getLanguage().equals("zh")) {
                // Only country TW gives Traditional Chinese; any other Chinese region, for example
                // zh_HK, gets Simplified and stores "zh_CN".
                if (locale.getCountry().equals("TW")) {
                    locale = Locale.TRADITIONAL_CHINESE;
                    mPreferenceUtil.setAppLanguage("zh_TW");
                } else {
                    locale = Locale.SIMPLIFIED_CHINESE;
                    mPreferenceUtil.setAppLanguage("zh_CN");
                }
            } else {
                // The system language is upper-cased before matching, so "fr" becomes "FR",
                // selects French and stores "FR".
                if (conf.locale.getLanguage().toUpperCase().equals("JA")) {
                    locale = Locale.JAPAN;
                    mPreferenceUtil.setAppLanguage("JA");
                } else if (conf.locale.getLanguage().toUpperCase().equals("FR")) {
                    locale = Locale.FRENCH;
                    mPreferenceUtil.setAppLanguage("FR");
                } else if (conf.locale.getLanguage().toUpperCase().equals("DE")) {
                    locale = Locale.GERMAN;
                    mPreferenceUtil.setAppLanguage("DE");
                } else if (conf.locale.getLanguage().toUpperCase().equals("ES")) {
                    locale = new Locale("es");
                    mPreferenceUtil.setAppLanguage("ES");
                } else if (conf.locale.getLanguage().toUpperCase().equals("RU")) {
                    locale = new Locale("ru");
                    mPreferenceUtil.setAppLanguage("RU");
                } else if (conf.locale.getLanguage().toUpperCase().equals("AR")) {
                    locale = new Locale("ar");
                    mPreferenceUtil.setAppLanguage("AR");
                } else if (conf.locale.getLanguage().toUpperCase().equals("ID") || conf.locale.getLanguage().toUpperCase().equals("IN")) {
                    // Android reports Indonesian by its legacy code "in".
                    locale = new Locale("id");
                    mPreferenceUtil.setAppLanguage("ID");
                } else if (conf.locale.getLanguage().toUpperCase().equals("IT")) {
                    locale = new Locale("it");
                    mPreferenceUtil.setAppLanguage("IT");
                } else if (conf.locale.getLanguage().toUpperCase().equals("KO")) {
                    locale = new Locale("ko");
                    mPreferenceUtil.setAppLanguage("KO");
                } else if (conf.locale.getLanguage().toUpperCase().equals("PL")) {
                    locale = new Locale("pl");
                    mPreferenceUtil.setAppLanguage("PL");
                } else if (conf.locale.getLanguage().toUpperCase().equals("PT")) {
                    locale = new Locale("pt");
                    mPreferenceUtil.setAppLanguage("PT");
                } else if (conf.locale.getLanguage().toUpperCase().equals("TH")) {
                    locale = new Locale("th");
                    mPreferenceUtil.setAppLanguage("TH");
                } else {
                    // Any unsupported system language, for example "nl", falls back to English and
                    // stores "EN". Because that code is then found on later runs, a change of
                    // system language is not followed afterwards.
                    locale = Locale.ENGLISH;
                    mPreferenceUtil.setAppLanguage("EN");
                }
            }
        }
        conf.setLocale(locale);
        // Applies the locale to this Resources object, the same one kept in the static field that
        // get reads from.
        res.updateConfiguration(conf, dm);

    }

    public static String get(int stringID) {
        // This local shadows the static field, which is why the field is written as
        // LanguageTool.res below.
        String res = "";
        if (LanguageTool.res == null) {
            res = MyUtil.getString(stringID);
        } else {
            try {
                res = LanguageTool.res.getString(stringID);
            } catch (Exception e) {
                // Resources.getString throws for an unknown id, so the lookup falls back to
                // MyUtil.getString rather than failing.
                res = MyUtil.getString(stringID);
            }

        }
        return res;
    }
}
