/*
 * Binds a list of HanZiBean entries to rows of one item layout, where each row is either a title
 * row or an entry row. A bean with neither pinyin nor zhuyin becomes a title showing only its zi
 * text. A single-character entry shows the character, its readings and a radical and stroke line,
 * while a longer entry puts its text and readings in the caption and description views. Colours
 * are reapplied on every bind from MySPEdit's day-mode flag, and refreshData swaps in a new list
 * and redraws.
 */
package com.melderen.zidian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melderen.zidian.R;
import com.melderen.zidian.bean.HanZiBean;
import com.melderen.zidian.db.MySPEdit;

import java.util.List;

public class HanZiAdapter extends BaseAdapter {

    private Context context;
    private List<HanZiBean> list;

    /**
     * Two spaces, used both to replace commas inside a reading and to separate the segments of a
     * row; zhuyin "A,B" and pinyin "c,d" give the caption "A  B  c  d".
     */
    private static final String SPACES = "  ";

    public HanZiAdapter(Context context, List<HanZiBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an entry when refreshData changes the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the root layout parameters of the item layout are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bushou_search_result, null);
            holder.ziText = convertView.findViewById(R.id.ziText);
            holder.zhuyinText = convertView.findViewById(R.id.zhuyinText);
            holder.descText = convertView.findViewById(R.id.descText);
            holder.collectImage = convertView.findViewById(R.id.collectImage);
            holder.titleText = convertView.findViewById(R.id.titleText);
            holder.ziLayout = convertView.findViewById(R.id.ziLayout);
            // The holder is kept in the view tag so a recycled row skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HanZiBean bean = list.get(position);

        // A bean missing both readings is a title row: only titleText shows and the whole entry
        // layout is hidden.
        if (bean.getPinyin() == null && bean.getZhuyin() == null) {
            holder.titleText.setText(bean.getZi());
            holder.titleText.setVisibility(View.VISIBLE);
            holder.ziLayout.setVisibility(View.GONE);
        } else {

            holder.titleText.setVisibility(View.GONE);
            holder.ziLayout.setVisibility(View.VISIBLE);

            // Length one marks a single character, and only then are the radical and stroke fields
            // shown; longer text goes into the caption view with zhuyin and pinyin on two lines
            // below it.
            if (bean.getZi().length() == 1) {
                holder.ziText.setText(bean.getZi());
                holder.ziText.setVisibility(View.VISIBLE);
                String captionString = bean.getZhuyin().replace(",", SPACES) + SPACES
                        + bean.getPinyin().replace(",", SPACES);
                holder.zhuyinText.setText(captionString);
                String bushou = context.getString(R.string.lbl_bushou) + " " + bean.getBushoutw() + SPACES + context.getString(R.string.lbl_bihuashu) + " " + bean.getBihuacounttw() + SPACES + context.getString(R.string.lbl_buwaibihua) + " " + bean.getBihuacounttw2();
                holder.descText.setText(bushou);
            } else {
                holder.ziText.setVisibility(View.GONE);
                holder.zhuyinText.setText(bean.getZi());
                holder.descText.setText(bean.getZhuyin() + "\n" + bean.getPinyin());
            }

            // Comparing against the constant keeps a null remark1 from throwing; any value except
            // "1" hides collectImage.
            if ("1".equals(bean.getRemark1())) {
                holder.collectImage.setVisibility(View.VISIBLE);
            } else {
                holder.collectImage.setVisibility(View.GONE);
            }
        }

        // Colours are set on every bind, not at inflation, because a recycled row would otherwise
        // keep the previous bean's colours; a positive jianfantag greys ziText in both modes.
        if (MySPEdit.getInstance(context).getIsDayMode()) {
            holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.titleText.setBackgroundResource(R.color.gray_dddddd);
            if (bean.getJianfantag() > 0) {
                holder.ziText.setTextColor(ContextCompat.getColor(context, R.color.gray_text_color));
            } else {
                holder.ziText.setTextColor(ContextCompat.getColor(context, R.color.black));
            }
            holder.zhuyinText.setTextColor(ContextCompat.getColor(context, R.color.black));
        } else {
            holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.zongse));
            holder.titleText.setBackgroundResource(R.color.gray_808080);
            if (bean.getJianfantag() > 0) {
                holder.ziText.setTextColor(ContextCompat.getColor(context, R.color.gray_text_color));
            } else {
                holder.ziText.setTextColor(ContextCompat.getColor(context, R.color.zongse));
            }
            holder.zhuyinText.setTextColor(ContextCompat.getColor(context, R.color.gray_text_color));
        }

        return convertView;
    }

    /**
     * Stores the given list itself, then notifies the list view so every visible row is rebound.
     */
    public void refreshData(List<HanZiBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private static final class ViewHolder {
        private TextView ziText;
        private TextView zhuyinText;
        private TextView descText;
        private TextView titleText;
        private ImageView collectImage;
        private RelativeLayout ziLayout;
    }

}
