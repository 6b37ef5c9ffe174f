/*
 * Shows coin-earning records as rows of mycoinget_list_item. The static fill, which CoinUseAdapter
 * also calls, inflates or reuses a row and writes each string into txt1 onward by position.
 */
package com.zalvidor.mobile.tv.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvidor.mobile.tv.R;

import java.util.ArrayList;

/**
 * 金币获取记录: txt1 内容, txt2 金币, txt3 时间, txt4 来源, txt5 广告ID
 */
class CoinGetAdapter extends BaseAdapter {
	/**
	 * Maps argument position to view id. fill accepts at most five texts, one per entry here.
	 */
	private static final int[] TXT_IDS = { R.id.txt1, R.id.txt2, R.id.txt3,
			R.id.txt4, R.id.txt5 };
	private Context context;
	private ArrayList<CoinGet> list;

	public CoinGetAdapter(Context context, ArrayList<CoinGet> list) {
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
		// The id is just the row position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CoinGet coin = list.get(position);
		return fill(context, R.layout.mycoinget_list_item, convertView, parent,
				coin.content, coin.point, coin.create_time, coin.resource,
				coin.advertise_id);
	}

	/**
	 * 一行: 依次填入 txt1..txt5
	 */
	static View fill(Context context, int layout, View convertView,
			ViewGroup parent, String... texts) {
		// Recycled rows are reused as they are, so each passed text overwrites whatever the row
		// showed before.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, parent,
					false);
		}
		for (int i = 0; i < texts.length; i++) {
			((TextView) convertView.findViewById(TXT_IDS[i])).setText(texts[i]);
		}
		return convertView;
	}
}
