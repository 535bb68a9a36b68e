/*
 * Suggests complete e-mail addresses as the user types. setText stores the typed text, and each
 * getCount call rebuilds temList from the fixed domain list before rows are drawn. Each row shows
 * the typed text followed by the rest of one domain, so the two read as one address.
 */
package com.netease.iplay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.iplay.R;

import java.util.ArrayList;
import java.util.List;

public class MailAddressAdapter extends BaseAdapter {
    /**
     * Fixed domain suffixes, each with its leading "@", in the order rows appear.
     */
    private List<String> list = new ArrayList<String>();

    /**
     * Suffix pieces for the current text: getCount rebuilds it and getView reads it by position.
     */
    private List<String> temList = new ArrayList<String>();

    private Context context;
    private String text;

    public MailAddressAdapter(Context context) {
        this.context = context;
        list.add("@163.com");
        list.add("@126.com");
        list.add("@yeah.net");
        list.add("@vip.163.com");
        list.add("@vip.126.com");
        list.add("@popo.163.com");
        list.add("@188.com");
        list.add("@vip.188.com");

    }

    @Override
    public int getCount() {
        // Empty or null text gives no rows and leaves temList as it was.
        if (TextUtils.isEmpty(text)) {
            return 0;
        } else {
            isExistSpecialChar(text);
        }
        return temList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_mail_address, null);
            holder.head = (TextView) view.findViewById(R.id.textViewHead);
            holder.postfix = (TextView) view.findViewById(R.id.textViewPostfix);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.head.setText(text);
        // Relies on getCount having run for the same text, so that i is within temList.
        holder.postfix.setText(temList.get(i));
        return view;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    static class ViewHolder {
        TextView head;
        TextView postfix;
    }

    public List<String> getList() {
        return list;
    }

    public List<String> getTmpList() {
        return temList;
    }

    private Boolean isExistSpecialChar(String string) {
        int postion = string.indexOf("@");
        if (postion != -1) {
            // Takes everything from the first "@" to the end; for example, "abc@1" gives "@1".
            String str = string.substring(postion, string.length());
            if (temList.size() > 0) {
                temList.clear();
            }
            for (int i = 0; i < list.size(); i++) {
                String temstr = list.get(i);
                // A typed part longer than a domain cannot match it, and this check also keeps
                // substring in range.
                if (temstr.length() >= str.length()) {
                    temstr = temstr.substring(0, str.length());
                    if (str.contentEquals(temstr)) {
                        // Keeps only the part not yet typed: for "@1", "@163.com" gives "63.com",
                        // so the row reads "abc@1" + "63.com". For "abc@" all eight match, and if
                        // none match the count is 0.
                        String _str = list.get(i).substring(str.length(), list.get(i).length());
                        temList.add(_str);
                    }
                }

            }
            return true;
        } else {
            // With no "@" every domain is offered, so a row reads, for example, "abc" +
            // "@163.com"; the copy keeps a later clear from emptying list.
            temList = (ArrayList<String>) ((ArrayList<String>) list).clone();
            return false;
        }
    }
}
