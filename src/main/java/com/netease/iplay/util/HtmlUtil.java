package com.netease.iplay.util;

/**
 * Prepares server text for Html.fromHtml: null becomes "", line breaks become <br>.
 */
public class HtmlUtil {

    public static String format(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("\r\n", "<br>").replace("\n", "<br>");
    }
}
