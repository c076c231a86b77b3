/*
 * Turns one character's packed meaning text into an expandable list, where each group is one
 * reading and its children are the lines of that reading's explanation. The constructor splits the
 * text on "#@!" into groups and reorders them. At bind time each group string is passed through
 * DBManager.decodeText and split on "!@#": field 0 is the pinyin, field 1 the group label, and
 * fields 2 and 3 the explanation. Child rows become word-type headings, numbered explanations,
 * HTML with asset images, or plain text in which the character zi is coloured and 「」-quoted terms
 * known to DBManager become links to the word or character detail screens. No parsed fields are
 * cached, so every count and view call decodes and splits again.
 */
package com.melderen.zidian.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melderen.zidian.DetailCiYuActivity;
import com.melderen.zidian.DetailHanZiActivity;
import com.melderen.zidian.R;
import com.melderen.zidian.db.DBManager;
import com.melderen.zidian.db.MySPEdit;
import com.melderen.zidian.utils.AssetsUtil;
import com.melderen.zidian.utils.DensityUtil;

import java.util.Arrays;

public class HanZiExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Raw, still encoded group strings; only their order changes after construction.
     */
    private String[] meanings;
    private Context context;
    private String zi;

    private static final String SPACES = "  ";

    /**
     * meanings must not be null, since it is split before anything else runs.
     */
    public HanZiExpandableAdapter(Context context, String meanings, String zi) {
        this.context = context;
        this.meanings = meanings.split("#@!");
        sortArrays();
        this.zi = zi;
    }

    /**
     * Sorts the groups as strings, then applies fixed swaps for three to six groups. For six
     * groups a0..a5 the swaps (1,2), (3,5), (4,5) give a0 a2 a1 a5 a3 a4; one or two groups, and
     * seven or more, keep plain sorted order.
     */
    private void sortArrays() {
        if (meanings.length <= 1) {
            return;
        }
        Arrays.sort(meanings);

        if (meanings.length == 3 || meanings.length == 4) {
            changePosition(1, 2);
        } else if (meanings.length == 5) {
            changePosition(1, 2);
            changePosition(3, 4);
        } else if (meanings.length == 6) {
            changePosition(1, 2);
            changePosition(3, 5);
            changePosition(4, 5);
        } else if (meanings.length == 7 || meanings.length == 8) {
        } else {
            int len = meanings.length;
        }
    }

    private void changePosition(int i, int j) {
        // Out-of-range indexes make the swap a no-op instead of throwing.
        if (i >= meanings.length || j >= meanings.length) {
            return;
        }
        String temp = meanings[i];
        meanings[i] = meanings[j];
        meanings[j] = temp;
    }

    @Override
    public int getGroupCount() {
        return meanings.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Recounts by decoding and splitting the group each time the list asks.
        return getChildrenArray(groupPosition).length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Groups and children carry no item objects or ids; the views are built straight from
        // meanings by position.
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hanzi_expanable_group, null);
            holder.groupText = convertView.findViewById(R.id.groupText);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        String[] groupArray = DBManager.decodeText(meanings[groupPosition]).split("!@#");
        // Needs at least two fields after the split, or groupArray[1] below throws.
        String pinyin = groupArray[0];

        // drop any bracketed prefix, half-width or full-width
        if (pinyin.contains(")") && pinyin.contains("(")) {
            // Keeps only the text after the last closing bracket, so "(a)(b)pin" becomes "pin";
            // the full-width pair is checked next, so a reading can lose both kinds of prefix.
            pinyin = pinyin.substring(pinyin.lastIndexOf(")") + 1);
        }
        if (pinyin.contains("）") && pinyin.contains("（")) {
            pinyin = pinyin.substring(pinyin.lastIndexOf("）") + 1);
        }

        // Each half-width closing bracket in the label gains a trailing space before the cleaned
        // pinyin is appended.
        holder.groupText.setText(groupArray[1].replace(")", ") ") + SPACES + pinyin);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildrenViewHolder holder;
        if (convertView == null) {
            holder = new ChildrenViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hanzi_expanable_child, null);
            holder.wordTypeText = convertView.findViewById(R.id.wordTypeText);
            holder.indexText = convertView.findViewById(R.id.indexText);
            holder.explainText = convertView.findViewById(R.id.explainText);
            // Set once when the row is inflated so the clickable spans from setColorTextView
            // receive taps; recycled rows keep it.
            holder.explainText.setMovementMethod(LinkMovementMethod.getInstance());
            convertView.setTag(holder);
        } else {
            holder = (ChildrenViewHolder) convertView.getTag();
        }

        // Sizes follow the stored font size on every bind, with the word-type label six units
        // smaller.
        holder.wordTypeText.setTextSize(MySPEdit.getInstance(context).getFontSize() - 6);
        holder.indexText.setTextSize(MySPEdit.getInstance(context).getFontSize());
        holder.explainText.setTextSize(MySPEdit.getInstance(context).getFontSize());
        if (MySPEdit.getInstance(context).getIsDayMode()) {
            holder.indexText.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.explainText.setTextColor(ContextCompat.getColor(context, R.color.black));
        } else {
            holder.indexText.setTextColor(ContextCompat.getColor(context, R.color.gray_text_color));
            holder.explainText.setTextColor(ContextCompat.getColor(context, R.color.gray_text_color));
        }

        String str = getChildrenArray(groupPosition)[childPosition].trim();
        String index;
        // A bracketed three-character line such as "[名]" is a word-type heading: only wordTypeText
        // shows, and its middle character is expanded to a label, so "[名]" shows "名詞"; a character
        // not in the chain is shown as it is.
        if (str.startsWith("[") && str.endsWith("]") && str.length() == 3) {
            holder.wordTypeText.setVisibility(View.VISIBLE);
            holder.indexText.setVisibility(View.GONE);
            holder.explainText.setVisibility(View.GONE);
            String wordType = str.subSequence(1, 2).toString();
            if (wordType.contains("名")) {
                wordType = "名詞";
            } else if (wordType.contains("形")) {
                wordType = "形容詞";
            } else if (wordType.contains("動")) {
                wordType = "動詞";
            } else if (wordType.contains("副")) {
                wordType = "副詞";
            } else if (wordType.contains("助")) {
                wordType = "助詞";
            } else if (wordType.contains("連")) {
                wordType = "連詞";
            } else if (wordType.contains("介")) {
                wordType = "介詞";
            } else if (wordType.contains("異")) {
                wordType = "異體";
            } else if (wordType.contains("代")) {
                wordType = "代詞";
            } else if (wordType.contains("歎")) {
                wordType = "歎詞";
            } else if (wordType.contains("狀")) {
                wordType = "狀語";
            } else if (wordType.contains("綴")) {
                wordType = "綴詞";
            }
            holder.wordTypeText.setText(wordType);
        } else {
            holder.wordTypeText.setVisibility(View.GONE);
            holder.indexText.setVisibility(View.VISIBLE);
            holder.explainText.setVisibility(View.VISIBLE);

            // A one-digit prefix such as "3.rest" shows " 3." with a leading space and leaves
            // "rest"; the next branch handles 10 to 49 the same way, so "12.rest" shows "12.". Any
            // other line keeps its full text and is shown under " 1.".
            if (str.startsWith("1.") || str.startsWith("2.") || str.startsWith("3.") || str.startsWith("4.") || str.startsWith("5.")
                    || str.startsWith("6.") || str.startsWith("7.") || str.startsWith("8.") || str.startsWith("9.")) {
                index = " " + str.subSequence(0, 2);
                str = str.substring(2).trim();
                holder.indexText.setText(index);//数字序号
            } else if (str.startsWith("10.") || str.startsWith("11.") || str.startsWith("12.") || str.startsWith("13.") || str.startsWith("14.")
                    || str.startsWith("15.") || str.startsWith("16.") || str.startsWith("17.") || str.startsWith("18.") || str.startsWith("19.")
                    || str.startsWith("20.") || str.startsWith("21.") || str.startsWith("22.") || str.startsWith("23.") || str.startsWith("24.")
                    || str.startsWith("25.") || str.startsWith("26.") || str.startsWith("27.") || str.startsWith("28.") || str.startsWith("29.")
                    || str.startsWith("30.") || str.startsWith("31.") || str.startsWith("32.") || str.startsWith("33.") || str.startsWith("34.")
                    || str.startsWith("35.") || str.startsWith("36.") || str.startsWith("37.") || str.startsWith("38.") || str.startsWith("39.")
                    || str.startsWith("40.") || str.startsWith("41.") || str.startsWith("42.") || str.startsWith("43.") || str.startsWith("44.")
                    || str.startsWith("45.") || str.startsWith("46.") || str.startsWith("47.") || str.startsWith("48.") || str.startsWith("49.")) {
                index = str.subSequence(0, 3).toString();
                str = str.substring(3).trim();
                holder.indexText.setText(index);//数字序号
            } else {
                holder.indexText.setText(" 1.");//数字序号
            }

            // Lines with an image tag pointing into images/ are rendered as HTML, each image
            // loaded from the app assets and bounded to a square of 25 times DensityUtil's scale,
            // so 50 by 50 pixels at scale 2.
            if (str.contains("<img src='images/") && str.contains("/>")) {
                Spanned temp = Html.fromHtml(str, new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        Bitmap bm = AssetsUtil.getImageFromAssetsFile(context, source);
                        Drawable d = new BitmapDrawable(bm);
                        d.setBounds(0, 0, (int) (25 * DensityUtil.getInstance(context).getScale()), (int) (25 * DensityUtil.getInstance(context).getScale()));
                        return d;
                    }
                }, null);
                holder.explainText.setText(temp);
            } else {
                if (str.contains("&") && str.contains(".gif;")) {
                    // Cuts from the first "&" through the end of the first ".gif;" (5 characters),
                    // so "ab&x.gif;cd" becomes "abcd".
                    str = str.substring(0, str.indexOf("&")) + str.substring(str.indexOf(".gif;") + 5);
                }
                setColorTextView(holder.explainText, str);
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable; taps on terms are handled by the clickable spans instead.
        return false;
    }

    /**
     * Rebuilds the text one character at a time so each character equal to zi can be coloured; zi
     * must be a single character to ever match. At each 「 it looks for the next 」 and, if the
     * quoted term is a known word or character, appends it as one link and moves i past it, so the
     * closing 」 is appended plainly on the next pass. For "見「山水」" with 山水 known, the result is 見,
     * 「, a link 山水, then 」.
     */
    private void setColorTextView(TextView textView, String str) {
        // Cleared first because the result is appended, and a recycled view still holds the
        // previous row's text.
        textView.setText("");
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        for (int i = 0; i < str.length(); i++) {
            SpannableString ss = new SpannableString(str.charAt(i) + "");
            String charAt = str.charAt(i) + "";
            if (zi.equals(charAt)) {
                ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.zongse)), 0, ss.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            ssb.append(ss);

            if ("「".equals(str.charAt(i) + "")) {
                int j = i + 1;
                for (; j < str.length(); j++) {
                    if ("」".equals(str.charAt(j) + "")) {
                        break;
                    }
                }
                // With no closing 」 in the rest of the line, j falls back to i so no link is
                // attempted.
                if (j >= str.length()) {
                    j = i;
                }
                //有对应的「」
                if (j > i) {
                    final String wordStr = str.substring(i + 1, j);
                    // Skipping here appends nothing extra; the quoted characters are then added
                    // one by one on later passes, like unlinked text.
                    if (wordStr.contains("「")) {// nested 「 before the closing 」
                        continue;
                    }
                    // words found in neither dictionary stay plain text
                    if (DBManager.isHaveThisWord(context, wordStr)) {
                        SpannableString ss2 = new SpannableString(wordStr);
                        ss2.setSpan(new Clickable(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, DetailCiYuActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("bean", wordStr);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        }), 0, ss2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb.append(ss2);
                        // Advances past the linked characters so they are not appended again; the
                        // loop's own increment then lands on the closing 」.
                        i += wordStr.length();
                    } else if (DBManager.isHaveThisZi(context, wordStr)) {
                        SpannableString ss2 = new SpannableString(wordStr);
                        ss2.setSpan(new Clickable(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, DetailHanZiActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("bean", wordStr);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        }), 0, ss2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb.append(ss2);
                        i += wordStr.length();
                    }
                }
            }
        }
        textView.append(ssb);
    }

    /**
     * Wraps a plain click listener as a span so each link can carry its own target;
     * updateDrawState makes links blue with no underline.
     */
    private class Clickable extends ClickableSpan implements View.OnClickListener {

        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener mListener) {
            this.mListener = mListener;
        }

        @Override
        public void onClick(View widget) {
            mListener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ContextCompat.getColor(context, R.color.blue_color));
            ds.setUnderlineText(false);
        }
    }

    private String[] getChildrenArray(int groupPosition) {
        String[] array = DBManager.decodeText(meanings[groupPosition]).split("!@#");
        // Requires at least three fields; a non-empty fourth field is joined to the third with no
        // separator before the combined text is split into one child per line.
        StringBuffer explainStrBuffer = new StringBuffer(array[2]);
        if (array.length > 3 && !TextUtils.isEmpty(array[3])) {
            explainStrBuffer.append(array[3]);
        }
        return explainStrBuffer.toString().split("\n");
    }

    private static final class GroupViewHolder {
        private TextView groupText;
    }

    private static final class ChildrenViewHolder {
        private TextView wordTypeText;
        private TextView indexText;
        private TextView explainText;
    }

}
