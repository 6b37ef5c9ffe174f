/*
 * Feeds a list or grid with one row per share target. Each row shows a label from the string array
 * resource share_content_type and, at the same index, an icon from a fixed drawable array. The
 * constructor loads the labels once. getCount, getItem and getView all index into that label array
 * by position, and getView reuses recycled rows through a ViewHolder stored in each row's tag.
 */
package com.zalvidor.mobile.tv.rank.addetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvidor.mobile.tv.R;

public class ShareAdapter extends BaseAdapter{

    private String[] shareContentTypes;

    /**
     * Matched to the labels by position, so both arrays must stay in the same order, and getView
     * needs the label array to have no more entries than these five icons.
     */
    private int[] share_type_icons = {
            R.drawable.circle_of_friends,
            R.drawable.wx,
            R.drawable.sina,
            R.drawable.qzone,
            R.drawable.qq};

    public ShareAdapter(Context context) {
        shareContentTypes = context.getResources().getStringArray(R.array.share_content_type);
    }

    @Override
    public int getCount() {
        return shareContentTypes.length;
    }

    @Override
    public Object getItem(int position) {
        return shareContentTypes[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder in its tag, so the layout is inflated and
        // findViewById runs only for a brand-new row.
        if (convertview == null) {
            viewHolder = new ViewHolder();
            convertview = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_dialog_item, null);
            viewHolder.share_type_name = (TextView) convertview.findViewById(R.id.share_type_name);
            viewHolder.share_type_icon = (ImageView) convertview.findViewById(R.id.share_type_icon);
            convertview.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertview.getTag();
        }
        viewHolder.share_type_name.setText(shareContentTypes[position]);
        viewHolder.share_type_icon.setImageResource(share_type_icons[position]);
        return convertview;
    }

    public static class ViewHolder {
        public TextView share_type_name;
        public ImageView share_type_icon;
    }
}
