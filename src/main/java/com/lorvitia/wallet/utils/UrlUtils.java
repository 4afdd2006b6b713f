/*
 * Helpers for URLs and language codes. appendUrl builds a query string from a map and joins it to
 * the URL with "?" or "&", depending on whether the URL already has a query. getDomainName reduces
 * a host to the label just before a known suffix from the fixed PublicSuffixSet, and
 * isSameDomainName compares two such results ignoring case. getUrlParam reads one parameter from
 * the query part, and the two language methods map the app's language setting to the codes used by
 * the server and by H5 pages.
 */
package com.lorvitia.wallet.utils;

import android.net.Uri;

import com.lorvitia.wallet.BaseApplication;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import com.google.common.base.Splitter;

/**
 * URL 资源链接汇总
 */
public class UrlUtils {
    /**
     * Entries with null values are skipped. Each remaining pair is written as "key=value" using
     * toString(), URL-encoded, in the map's key iteration order.
     */
    public static String appendUrl(String url, Map<String, Object> params) {
        Set<String> keys = params.keySet();
        String key;
        StringBuffer buffer = new StringBuffer();
        for (Iterator i = keys.iterator(); i.hasNext(); ) {
            key = (String) i.next();
            // Only values are URI-encoded and keys are appended as they are; each pair gets a
            // trailing "&", which is removed after the loop.
            if (null != params.get(key)) buffer.append(key + "=" + Uri.encode(params.get(key).toString()) + "&");
        }
        String param = buffer.toString();
        // 没有可拼接的参数时原样返回
        if (param.isEmpty()) return url;
        param = param.substring(0, param.length() - 1);
        String lastURL;
        if (-1 >= url.indexOf("?")) lastURL = url + "?" + param;
        else lastURL = url + "&" + param;
        return lastURL;
    }

    /**
     * Suffixes are matched exactly against the whole remaining part of the host; the repeated
     * "com.hk" collapses into one set entry.
     */
    private static final Set<String> PublicSuffixSet = new HashSet<>(Arrays.asList("com|org|net|gov|edu|co|tv|mobi|info|asia|xxx|onion|cn|com.cn|edu.cn|gov.cn|net.cn|org.cn|jp|kr|tw|com.hk|hk|com.hk|org.hk|se|com.se|org.se".split("\\|")));
    /**
     * Matches four dot-separated groups of one to three digits; matches() requires the whole host
     * to fit, and the numeric range of each group is not checked.
     */
    private static Pattern IP_PATTERN = Pattern.compile("(\\d{1,3}\\.){3}(\\d{1,3})");

    public static boolean isSameDomainName(String url1, String url2) throws MalformedURLException {
        return isSameDomainName(new URL(url1), new URL(url2));
    }

    public static boolean isSameDomainName(URL url1, URL url2) {
        return getDomainName(url1).equalsIgnoreCase(getDomainName(url2));
    }

    public static String getDomainName(String url) throws MalformedURLException {
        return getDomainName(new URL(url));
    }

    public static String getDomainName(URL url) {
        int index = 0;
        String candidate = url.getHost();

        // A trailing dot is trimmed first, so "example.com." is treated like "example.com".
        if (candidate.endsWith(".")) {
            candidate = candidate.substring(0, candidate.length() - 1);
        }

        if (IP_PATTERN.matcher(candidate).matches()) {
            return candidate;
        }
        String host = candidate;

        while (index >= 0) {
            index = candidate.indexOf('.');
            String subCandidate = candidate.substring(index + 1);
            if (PublicSuffixSet.contains(subCandidate)) {
                return candidate;
            }

            candidate = subCandidate;
        }

        return host;
    }

    public static String getUrlParam(String uri, String nameValue) {
        // Takes everything after the first "?"; with no "?", indexOf gives -1 and the whole string
        // is parsed as the query.
        String url = uri.substring(uri.indexOf("?") + 1, uri.length());
        Map map;
        try {
            // Guava's map splitter throws IllegalArgumentException for a pair without "=" or for a
            // repeated key, which yields null here. A missing name also yields null, and values
            // are returned without decoding.
            map = Splitter.on("&").withKeyValueSeparator("=").split(url);
        } catch (IllegalArgumentException e) {
            return null;
        }
        String value = (String) map.get(nameValue);
        return value;
    }

    public static String getLanguageForServer() {
        // The checks run in order and the first substring match wins: "zh_tw" reaches the tw
        // branch and gives "zh-TW", and "zh_cn" falls through to "zh-CN". A key that matches none
        // is returned lowercased but otherwise unchanged.
        String language = BaseApplication.getInstance().getLanguage().toLowerCase();
        if (language.contains("ja")) {
            language = "ja-JP";
        } else if (language.contains("vi")) {
            language = "vi-VN";
        } else if (language.contains("en")) {
            language = "en-US";
        } else if (language.contains("es")) {
            language = "es-ES";
        } else if (language.contains("tw") || language.contains("hk")) {
            language = "zh-TW";
        } else if (language.contains("th")) {
            language = "th-TH";
        } else if (language.contains("cn")) {
            language = "zh-CN";
        }
        return language;
    }

    public static String getLanguageForH5() {
        // Falls back to "en" when nothing matches. Unlike the server mapping, English is matched
        // by prefix, and Simplified Chinese needs the exact substring "zh_cn". For example,
        // "zh_cn" gives "cn" and "ja_jp" gives "jp".
        String language = "en";
        String langKey = BaseApplication.getInstance().getLanguage().toLowerCase();
        if (langKey.contains("ja")) {
            language = "jp";
        } else if (langKey.contains("vi")) {
            language = "vn";
        } else if (langKey.startsWith("en")) {
            language = "en";
        } else if (langKey.contains("es")) {
            language = "es";
        } else if (langKey.contains("tw")) {
            language = "tw";
        } else if (langKey.contains("th")) {
            language = "th";
        } else if (langKey.contains("zh_cn")) {
            language = "cn";
        }
        return language;
    }
}
