/*
 * Shows a list of HanZiBean results. A one-character entry gets a full row with the character, its
 * readings and a line of labelled counts. A longer entry gets a compact row with the text and its
 * readings on two lines. Rows are recycled through a ViewHolder in the row tag. Each bind also
 * toggles a marker image from getRemark1, and picks text colors from the day-mode flag read
 * through MySPEdit and from getJianfantag.
 */
package com.melderen.zidian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melderen.zidian.R;
import com.melderen.zidian.bean.HanZiBean;
import com.melderen.zidian.db.MySPEdit;

import java.util.List;

public class MultiBuShouResultAdapter extends BaseAdapter {
    private Context context;
    private List<HanZiBean> list;
    /**
     * Used to join readings: each comma in a reading list becomes these two spaces, so "a,b" shows
     * as "a  b".
     */
    private static final String SPACES = "  ";

    public MultiBuShouResultAdapter(Context context, List<HanZiBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // Unlike the other adapters here, the id is the position itself.
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_bushou_search_result, null);
            holder.ziText = convertView.findViewById(R.id.ziText);
            holder.zhuyinText = convertView.findViewById(R.id.zhuyinText);
            holder.descText = convertView.findViewById(R.id.descText);
            holder.collectImage = convertView.findViewById(R.id.collectImage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HanZiBean bean = list.get(position);
        // Only a single-character getZi gets the full row layout; any longer text takes the
        // compact branch.
        if(bean.getZi().length() == 1) {
            holder.ziText.setText(bean.getZi());
            holder.ziText.setVisibility(View.VISIBLE);
            // With getZhuyin "a,b" and getPinyin "c", the text becomes "a  b  c": each list has
            // its commas turned into SPACES, and the two lists are joined by SPACES.
            holder.zhuyinText.setText(bean.getZhuyin().replace(",", SPACES) + SPACES + bean.getPinyin().replace(",", SPACES));
            // Three groups follow one another, each made of a label string, one space and a value
            // (getBushoutw, getBihuacounttw, getBihuacounttw2), with SPACES between the groups.
            holder.descText.setText(context.getString(R.string.lbl_bushou) + " " + bean.getBushoutw() + SPACES
                    + context.getString(R.string.lbl_bihuashu) + " " + bean.getBihuacounttw() + SPACES
                    + context.getString(R.string.lbl_buwaibihua)+" " + bean.getBihuacounttw2()
            );
        } else {
            // ziText is hidden and zhuyinText is reused to show the whole word. The readings are
            // shown unchanged on two lines, commas included.
            holder.ziText.setVisibility(View.GONE);
            holder.zhuyinText.setText(bean.getZi());
            holder.descText.setText(bean.getZhuyin()+"\n"+bean.getPinyin());
        }
        // Putting the literal first means a null getRemark1 simply hides the image. Only the exact
        // value "1" shows it.
        if ("1".equals(bean.getRemark1())) {
            holder.collectImage.setVisibility(View.VISIBLE);
        } else {
            holder.collectImage.setVisibility(View.GONE);
        }
        if (MySPEdit.getInstance(context).getIsDayMode()) {
            // A getJianfantag above zero greys the character in both modes, while zero or below
            // gets the mode's normal color. descText is never recolored, so it keeps its layout
            // color in either mode.
            if(bean.getJianfantag() > 0) {
                holder.ziText.setTextColor(ContextCompat.getColor(context, R.color.gray_text_color));
            } else {
                holder.ziText.setTextColor(ContextCompat.getColor(
                        context, R.color.black));
            }
            holder.zhuyinText.setTextColor(ContextCompat.getColor(
                    context, R.color.black));
        } else {
            if(bean.getJianfantag() > 0) {
                holder.ziText.setTextColor(ContextCompat.getColor(context, R.color.gray_text_color));
            } else {
                holder.ziText.setTextColor(ContextCompat.getColor(context, R.color.zongse));
            }
            holder.zhuyinText.setTextColor(ContextCompat.getColor(
                    context, R.color.gray_text_color));
        }

        return convertView;
    }

    private final static class ViewHolder {
        private TextView ziText;
        private TextView zhuyinText;
        private TextView descText;
        private ImageView collectImage;
    }
}
