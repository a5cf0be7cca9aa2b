/*
 * Maps a currency code to one of three region labels, "America", "Asia" or "Europe", by exact,
 * case-sensitive string comparison.
 */
package com.dortelin.game.oversea.google.util;

/**
 * 货币对应地区
 */
public class CurrencyRegion {


    /**
     * Any code not listed, including null, falls through to "Europe". For example, "EUR" and "GBP"
     * give "Europe", and lowercase "usd" also gives "Europe" because equals is case-sensitive.
     */
    public static String getRegion(String currency) {
        if (
                "BOB".equals(currency) ||
                        "BRL".equals(currency) ||
                        "CAD".equals(currency) ||
                        "CLP".equals(currency) ||
                        "COP".equals(currency) ||
                        "CRC".equals(currency) ||
                        "MXN".equals(currency) ||
                        "PEN".equals(currency) ||
                        "PYG".equals(currency) ||
                        "USD".equals(currency) ||
                        "AUD".equals(currency) ||
                        "NZD".equals(currency)
        ) {
            // The "America" group also includes AUD and NZD, so "AUD" returns "America".
            return "America";
        } else if (
                "AED".equals(currency) ||
                "BDT".equals(currency) ||
                "HKD".equals(currency) ||
                "IDR".equals(currency) ||
                "ILS".equals(currency) ||
                "INR".equals(currency) ||
                "JPY".equals(currency) ||
                "KRW".equals(currency) ||
                "KZT".equals(currency) ||
                "LBP".equals(currency) ||
                "LKR".equals(currency) ||
                "MMK".equals(currency) ||
                 "CNY".equals(currency) ||
                 "MOP".equals(currency) ||
                 "MYR".equals(currency) ||
                 "PHP".equals(currency) ||
                 "PKR".equals(currency) ||
                 "QAR".equals(currency) ||
                 "SAR".equals(currency) ||
                 "SGD".equals(currency) ||
                 "THB".equals(currency) ||
                 "TWD".equals(currency) ||
                "VND".equals(currency)
        ){
            // For example, "JPY" or "AED" returns "Asia".
            return "Asia";
        }
        else {
            return "Europe";
        }
    }
}
