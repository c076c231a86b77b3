/*
 * Lists readings from two parallel arrays, drawing row i as the zhuyin entry, a comma and the
 * pinyin entry. At most one row is marked with a hint image. The caller chooses the marked row
 * through refreshAdapter, which stores the index and has the list redraw.
 */
package com.melderen.zidian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melderen.zidian.R;

public class PronounceAdapter extends BaseAdapter {
    private Context context;
    private String[] pinyin;
    private String[] zhuyin;
    /**
     * Starts at -1, which matches no row, so nothing is marked until refreshAdapter is given a
     * real index.
     */
    private int clickPosition;

    public PronounceAdapter(Context context, String[] pinyin, String[] zhuyin) {
        this.context = context;
        this.pinyin = pinyin;
        this.zhuyin = zhuyin;
        this.clickPosition = -1;
    }

    @Override
    public int getCount() {
        // The count comes from pinyin alone, so zhuyin must hold at least as many entries as
        // pinyin.
        return pinyin.length;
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
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_pronounce, null);
            holder = new ViewHolder();
            holder.titleText = (TextView) view.findViewById(R.id.titleText);
            holder.pronounceHintImage = (ImageView) view.findViewById(R.id.pronounceHintImage);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Both branches set the visibility because a recycled row may still show the hint from the
        // index it was last bound to.
        if(clickPosition == i) {
            holder.pronounceHintImage.setVisibility(View.VISIBLE);
        } else {
            holder.pronounceHintImage.setVisibility(View.GONE);
        }
        holder.titleText.setText(zhuyin[i] + ", " + pinyin[i]);
        return view;
    }

    /**
     * Passing -1, or any index outside the list, clears the mark. notifyDataSetChanged makes the
     * visible rows bind again, so the previously marked row loses its hint.
     */
    public void refreshAdapter(int clickPosition) {
        this.clickPosition = clickPosition;
        notifyDataSetChanged();
    }

    private final static class ViewHolder {
        private TextView titleText;
        private ImageView pronounceHintImage;
    }
}
