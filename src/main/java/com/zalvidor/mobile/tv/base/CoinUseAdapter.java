/*
 * Shows coin-spending records. It reuses CoinGetAdapter.fill, so its five fields land in txt1 to
 * txt5 of the mycoinuse_list_item row.
 */
package com.zalvidor.mobile.tv.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalvidor.mobile.tv.R;

import java.util.ArrayList;

/**
 * 金币消耗记录: txt1 内容, txt2 消耗金币, txt3 时间, txt4 状态, txt5 订单号
 */
class CoinUseAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<CoinUse> list;

	public CoinUseAdapter(Context context, ArrayList<CoinUse> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CoinUse coin = list.get(position);
		// The argument order decides which text view each field fills, and the layout must contain
		// all five ids.
		return CoinGetAdapter.fill(context, R.layout.mycoinuse_list_item,
				convertView, parent, coin.content, coin.consume_point,
				coin.create_time, coin.status, coin.order_id);
	}
}
