/*
 * Lays out the characters of a string in rows of four tappable cells, after dropping characters
 * from four punctuation-related Unicode blocks. getCount and getView both index the filtered word,
 * with row i covering positions 4i to 4i+3. Each cell's ZiClick opens DetailHanZiActivity for that
 * one character.
 */
package com.melderen.zidian.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melderen.zidian.DetailHanZiActivity;
import com.melderen.zidian.R;

public class ZiAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holds the filtered copy of the constructor argument; all layout reads this field.
     */
    private String word;

    public ZiAdapter(Context context, String word) {
        this.context = context;
        this.word = "";
        // Walks the string one UTF-16 char at a time. ASCII punctuation lies in Basic Latin and is
        // kept. A fullwidth comma '，' or the ideographic full stop '。' is dropped, and so are the
        // fullwidth letters and digits that share the Halfwidth and Fullwidth Forms block.
        for (int i=0;i<word.length();i++) {
            if(!isChinesePunctuation(word.charAt(i))) {
                this.word += ""+word.charAt(i);
            }
        }
    }

    private boolean isChinesePunctuation(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        // A char counts as punctuation only when its block is one of these four; every other
        // block, Basic Latin included, returns false.
        if (ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS) {
            return true;
        }
        return false;
    }

    @Override
    public int getCount() {
        // Rounds up to whole rows: 8 chars give 2 rows, 10 chars give 10/4 = 2 plus 1 = 3 rows,
        // and an empty word gives 0 rows.
        if(word.length()%4==0) {
            return word.length() / 4;
        } else {
            return word.length() / 4 + 1;
        }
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
    public View getView(final int i, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_ciyu_de_hanzi, null);
            holder.ziText0 = view.findViewById(R.id.ziText0);
            holder.ziText1 = view.findViewById(R.id.ziText1);
            holder.ziText2 = view.findViewById(R.id.ziText2);
            holder.ziText3 = view.findViewById(R.id.ziText3);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Cell 0 always has a character, since row i exists only when 4i is below the length. That
        // is why it is never hidden and needs no visibility reset.
        holder.ziText0.setText(""+word.charAt(4*i));
        holder.ziText0.setOnClickListener(new ZiClick(""+word.charAt(4*i)));
        // An alpha of 76 out of 255 leaves the cell background about 30% opaque.
        holder.ziText0.getBackground().setAlpha(76);
        // Each later cell is shown or hidden on every bind, so a recycled row does not keep cells
        // from a fuller row. With 10 chars, row 2 shows positions 8 and 9 and hides cells 2 and 3.
        if(4*i+1 < word.length()) {
            holder.ziText1.setVisibility(View.VISIBLE);
            holder.ziText1.getBackground().setAlpha(76);
            holder.ziText1.setText(""+word.charAt(4*i+1));
            holder.ziText1.setOnClickListener(new ZiClick(""+word.charAt(4*i+1)));
        } else {
            holder.ziText1.setVisibility(View.GONE);
        }
        if(4*i+2 < word.length()) {
            holder.ziText2.setVisibility(View.VISIBLE);
            holder.ziText2.getBackground().setAlpha(76);
            holder.ziText2.setText(""+word.charAt(4*i+2));
            holder.ziText2.setOnClickListener(new ZiClick(""+word.charAt(4*i+2)));
        } else {
            holder.ziText2.setVisibility(View.GONE);
        }
        if(4*i+3 < word.length()) {
            holder.ziText3.setVisibility(View.VISIBLE);
            holder.ziText3.getBackground().setAlpha(76);
            holder.ziText3.setText(""+word.charAt(4*i+3));
            holder.ziText3.setOnClickListener(new ZiClick(""+word.charAt(4*i+3)));
        } else {
            holder.ziText3.setVisibility(View.GONE);
        }

        return view;
    }

    private class ZiClick implements View.OnClickListener {

        private String zi;
        public ZiClick(String zi) {
            this.zi = zi;
        }

        @Override
        public void onClick(View view) {
            // The character travels as the "bean" string in a Bundle of extras for
            // DetailHanZiActivity.
            Intent intent = new Intent(context, DetailHanZiActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("bean", zi);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    private final static class ViewHolder {
        private TextView ziText0;
        private TextView ziText1;
        private TextView ziText2;
        private TextView ziText3;
    }
}
