/*
 * Shows a list of prebuilt styled strings, one per row, each in a single TextView; getItem and
 * getItemId carry no data, so rows are identified only by position.
 */
package com.melderen.zidian.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melderen.zidian.R;

import java.util.ArrayList;

public class MainBuShouAdapter extends BaseAdapter {

    private Context context;
    /**
     * Each entry arrives already styled from the caller; the adapter only reads the list.
     */
    private ArrayList<SpannableStringBuilder> ssList;

    public MainBuShouAdapter(Context context, ArrayList<SpannableStringBuilder> ssList) {
        this.context = context;
        this.ssList = ssList;
    }

    @Override
    public int getCount() {
        return ssList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_main_bushou, null);
            holder.text = convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //记得先清空再append
        holder.text.setText("");
        // The movement method is set on every bind so click spans inside the appended text react
        // to taps, including in recycled rows.
        holder.text.setClickable(true);
        holder.text.setMovementMethod(LinkMovementMethod.getInstance());
        holder.text.append(ssList.get(position));
        return convertView;
    }

    private static final class ViewHolder {
        private TextView text;
    }

}
