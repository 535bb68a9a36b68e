/*
 * Fills a list row's text view with a match result. It colours the first occurrence of the search
 * keyword and, when the item has a suffix, appends that suffix in full-width parentheses in dark
 * gray.
 */
package com.netease.bugease.view;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.netease.bugease.R;
import com.netease.bugease.entity.MatchItem;

public class HighlightTextHolder {

    private TextView textView;
    private TextView emailView;

    public HighlightTextHolder(View convertView) {
        textView = (TextView) convertView.findViewById(R.id.text);
        emailView = (TextView) convertView.findViewById(R.id.email);
    }

    // 绑定数据和View
    public void bind(MatchItem item, String keyword) {
        if (item.hasSuffix) {
            textView.setText(buildHighlightWithSuffix(item.text, item.suffix, keyword));
        } else {
            textView.setText(buildHighlight(item.text, keyword));
        }
    }

    private SpannableStringBuilder buildHighlight(String item, String keyword) {
        SpannableStringBuilder builder = new SpannableStringBuilder(item);
        // Only the first occurrence is coloured. For example, item "bugease" with keyword "ease"
        // gives index 3 and a span over 3..7, while no match leaves the text plain.
        int index = item.indexOf(keyword);
        if (index>=0){
            ForegroundColorSpan span = new ForegroundColorSpan(textView.getContext().getResources().getColor(R.color.bugease_primary));
            builder.setSpan(span, index, index + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    private SpannableStringBuilder buildHighlightWithSuffix(String item, String suffix, String keyword) {
        // The keyword is searched in item alone, so its index is also valid in content, and a
        // match inside the suffix is never coloured.
        String content = item + "  （" + suffix + "）";
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        int index = item.indexOf(keyword);
        if (index>=0){
            ForegroundColorSpan span = new ForegroundColorSpan(textView.getContext().getResources().getColor(R.color.bugease_primary));
            builder.setSpan(span, index, index + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ForegroundColorSpan suffixSpan = new ForegroundColorSpan(textView.getContext().getResources().getColor(R.color.bugease_dark_gray));
        // The gray span starts right after item and covers the two spaces, the parentheses and the
        // suffix. For example, item "Tom" with suffix "dev" gives a 10-character content and a
        // span over 3..10.
        builder.setSpan(suffixSpan, item.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
