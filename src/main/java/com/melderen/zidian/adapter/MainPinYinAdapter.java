/*
 * Binds a list of encoded strings to rows. Each row shows either a single-character header or up
 * to five tappable pronunciation slots. getView reuses rows through a ViewHolder kept in the row
 * tag. It decodes each entry's ';'-separated fields to fill or blank each slot, and gives each
 * filled slot a click that opens PinYinSearchResultActivity with that slot's text as the "pinyin"
 * extra. Text colors are chosen again on each bind from the day-mode flag read through MySPEdit.
 */
package com.melderen.zidian.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melderen.zidian.PinYinSearchResultActivity;
import com.melderen.zidian.R;
import com.melderen.zidian.db.MySPEdit;

import java.util.ArrayList;

public class MainPinYinAdapter extends BaseAdapter {
	private Context context;
	/**
	 * An entry is either one character, drawn as a header, or a ';'-separated string whose second
	 * field is a flag string and whose third field is a comma-separated list. The list is kept by
	 * reference, not copied.
	 */
	private ArrayList<String> pinYinList;

	public MainPinYinAdapter(Context context, ArrayList<String> pinYinList) {
		this.context = context;
		this.pinYinList = pinYinList;
	}
	;

	@Override
	public int getCount() {
		return pinYinList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return pinYinList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated only when no recycled view is offered. The holder caches the child
		// views so later binds skip the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_main_pinyin, null);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.titleText);
			holder.pinyin1 = (TextView) convertView.findViewById(R.id.pinyin1);
			holder.pinyin2 = (TextView) convertView.findViewById(R.id.pinyin2);
			holder.pinyin3 = (TextView) convertView.findViewById(R.id.pinyin3);
			holder.pinyin4 = (TextView) convertView.findViewById(R.id.pinyin4);
			holder.pinyin0 = (TextView) convertView.findViewById(R.id.pinyin0);
			holder.pinyinLayout = (LinearLayout) convertView
					.findViewById(R.id.pinyinLayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Slot order is pinyin1 to pinyin4 and then pinyin0, so flag index 4 drives the pinyin0
		// view.
		final ArrayList<TextView> list = new ArrayList<TextView>();
		list.add(holder.pinyin1);
		list.add(holder.pinyin2);
		list.add(holder.pinyin3);
		list.add(holder.pinyin4);
		list.add(holder.pinyin0);

		// A length-1 entry is a header: the slot layout is hidden, and any slot texts left from an
		// earlier bind stay but are not shown.
		if (pinYinList.get(position).length() == 1) {
			holder.titleText.setVisibility(View.VISIBLE);
			holder.pinyinLayout.setVisibility(View.GONE);
			holder.titleText.setText(pinYinList.get(position));
		} else {
			holder.titleText.setVisibility(View.GONE);
			holder.pinyinLayout.setVisibility(View.VISIBLE);
			// For "x;01100;a,b,c", numbers is "01100" and pinyins is [a, b, c]. Index 1 puts b in
			// pinyin2, index 2 puts c in pinyin3, and the other three slots are blanked. Each '1'
			// at index i needs a list item at index i, and the flag string may hold at most five
			// flags, one per slot.
			String[] array = pinYinList.get(position).split(";");
			final String numbers = array[1];
			String[] pinyins = array[2].split(",");
			for (int i = 0; i < numbers.length(); i++) {
				if (numbers.charAt(i) == '1') {
					// Copied into a final local so the listener sends this slot's own text.
					final String displayPinYin = pinyins[i];
					list.get(i).setText(displayPinYin);
					list.get(i).setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(
											context,
											PinYinSearchResultActivity.class);
									intent.putExtra("pinyin", displayPinYin);
									context.startActivity(intent);
								}
							});
				} else {
					// Clearing both the text and the listener matters because a recycled row may
					// still carry another entry's pronunciation and click target.
					list.get(i).setText("");
					list.get(i).setOnClickListener(null);
				}
			}

		}

		// Colors are set on each bind, not only at inflation, so a recycled row painted under the
		// other mode is repainted and a mode change shows on the next redraw.
		if (MySPEdit.getInstance(context).getIsDayMode()) {
			holder.titleText.setTextColor(ContextCompat.getColor(
					context, R.color.black));
			holder.titleText.setBackgroundResource(R.color.gray_dddddd);
			holder.pinyin1.setTextColor(ContextCompat.getColor(
					context, R.color.black));
			holder.pinyin2.setTextColor(ContextCompat.getColor(
					context, R.color.black));
			holder.pinyin3.setTextColor(ContextCompat.getColor(
					context, R.color.black));
			holder.pinyin4.setTextColor(ContextCompat.getColor(
					context, R.color.black));
			holder.pinyin0.setTextColor(ContextCompat.getColor(
					context, R.color.black));
		} else {
			holder.titleText.setTextColor(ContextCompat.getColor(
					context, R.color.zongse));
			holder.titleText.setBackgroundResource(R.color.gray_808080);
			holder.pinyin1.setTextColor(ContextCompat.getColor(
					context, R.color.gray_text_color));
			holder.pinyin2.setTextColor(ContextCompat.getColor(
					context, R.color.gray_text_color));
			holder.pinyin3.setTextColor(ContextCompat.getColor(
					context, R.color.gray_text_color));
			holder.pinyin4.setTextColor(ContextCompat.getColor(
					context, R.color.gray_text_color));
			holder.pinyin0.setTextColor(ContextCompat.getColor(
					context, R.color.gray_text_color));
		}

		return convertView;
	}

	private final static class ViewHolder {
		private TextView titleText;
		private TextView pinyin1;
		private TextView pinyin2;
		private TextView pinyin3;
		private TextView pinyin4;
		private TextView pinyin0;
		private LinearLayout pinyinLayout;
	}
}
