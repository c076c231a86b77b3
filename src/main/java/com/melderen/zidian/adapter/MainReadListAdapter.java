/*
 * Feeds a list of strings to rows of the item_main_read_list layout, one string per row. The row's
 * text view is cached in a ViewHolder stored in the row tag.
 */
package com.melderen.zidian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melderen.zidian.R;

import java.util.ArrayList;

public class MainReadListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> readList;

    public MainReadListAdapter(Context context, ArrayList<String> readList) {
        this.context = context;
        this.readList = readList;
        // A null list is swapped for an empty one, so getCount returns 0 instead of throwing. A
        // non-null list is kept by reference, so the caller's later changes appear when the list
        // rebinds.
        if (readList == null) {
            this.readList = new ArrayList<String>();
        }
    }

    ;

    @Override
    public int getCount() {
        return readList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return readList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflating only when nothing is recycled avoids repeated layout work. A recycled row
        // simply has its text overwritten below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_main_read_list, null);
            holder.chengyuText = (TextView) convertView
                    .findViewById(R.id.chengyuText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.chengyuText.setText(readList.get(position));
        return convertView;
    }

    private final static class ViewHolder {
        private TextView chengyuText;
    }
}
