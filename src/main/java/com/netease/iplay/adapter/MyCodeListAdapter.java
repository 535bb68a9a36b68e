/*
 * Shows a credit log with one row per entry: its description, a shortened time, and the signed
 * credit change colored by its sign. Both colors are read once in the constructor, and rows reuse
 * cached views.
 */
package com.netease.iplay.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.entity.CreditLogEntity;

public class MyCodeListAdapter extends ArrayAdapter<CreditLogEntity> {

    private int minusColor;
    private int plusColor;

    public MyCodeListAdapter(Context context) {
        super(context, 0);
        Resources resource = context.getResources();
        minusColor = resource.getColor(R.color.credit_minus);
        plusColor = resource.getColor(R.color.credit_plus);
    }

    private static class ViewHolder {
        TextView timeText;
        TextView codeText;
        TextView taskNameText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_my_code_list, null);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.timeText);
            viewHolder.codeText = (TextView) convertView.findViewById(R.id.codeText);
            viewHolder.taskNameText = (TextView) convertView.findViewById(R.id.taskNameText);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CreditLogEntity item = getItem(position);
        viewHolder.taskNameText.setText(item.getDesc());
        // Expects ctime laid out like "yyyy-MM-dd HH:mm:ss". The month is parsed as an int, which
        // drops its leading zero, so "03" gives "3". Then come the day and the hour, then
        // characters from index 13 to three before the end, which drops ":ss". The result reads
        // like "3-dd HH:mm". A string shorter than 16 characters makes substring throw.
        viewHolder.timeText.setText(Integer.valueOf(item.getCtime()
                .substring(5, 7))
                + "-"
                + item.getCtime().substring(8, 10)
                + " "
                + item.getCtime().substring(11, 13)
                + item.getCtime().substring(13, item.getCtime().length() - 3));
        // Positive values get a "+" and the plus color, so 5 shows "+5"; zero and negatives use
        // the minus color, so 0 shows "0" and -3 shows "-3".
        if (item.getCredit() > 0) {
            viewHolder.codeText.setTextColor(plusColor);
            viewHolder.codeText.setText("+" + item.getCredit());
        } else {
            viewHolder.codeText.setTextColor(minusColor);
            viewHolder.codeText.setText("" + item.getCredit());
        }

        return convertView;
    }
}
