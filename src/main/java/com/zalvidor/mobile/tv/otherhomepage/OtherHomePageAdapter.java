/*
 * Feeds the dotted-image list given to the constructor into rows of a shared ranking item layout.
 * getView reuses rows through ViewHolder and hides the parts this screen does not use. It fills
 * the rest from one DottedImageData: the name as main text, the create time with a clock icon, and
 * the picture loaded with rounded corners and a default image.
 */
package com.zalvidor.mobile.tv.otherhomepage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.data.DottedImageData;
import com.zalvidor.mobile.tv.utils.Constants;
import com.zalvidor.mobile.tv.utils.ImageLoadingListenerImpl;
import com.zalvidor.mobile.tv.utils.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class OtherHomePageAdapter extends BaseAdapter {
    private ArrayList<DottedImageData> dottedImageDatas;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    public OtherHomePageAdapter(ArrayList<DottedImageData> dottedImageDatas) {
        // The caller's list is kept by reference, so items the activity appends appear after
        // notifyDataSetChanged.
        this.dottedImageDatas = dottedImageDatas;
        // Picture options: the default ad image stands in while loading, on failure and for an
        // empty URI, and results are cached in memory and on disk.
        this.options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ad_default)
                .showImageOnLoading(R.drawable.ad_default)
                .showImageOnFail(R.drawable.ad_default).cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(Constants.RoundedImage)).build();
        this.imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return dottedImageDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return dottedImageDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        ViewHolder hold;
        // A row is inflated only when none is offered for reuse. Its views are looked up once and
        // kept in the tag.
        if (convertview == null) {
            convertview = LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_ad_rank_item, null);
            hold = new ViewHolder();
            hold.advertise_name = (TextView) convertview.findViewById(R.id.advertise_name);
            hold.hot_relase_time = (TextView) convertview.findViewById(R.id.hot_relase_time);
            hold.tag_num_rl = (RelativeLayout) convertview.findViewById(R.id.tag_num_rl);
            hold.piece_num = (TextView) convertview.findViewById(R.id.piece_num);
            hold.pic_url = (ImageView) convertview.findViewById(R.id.pic_url);
            hold.piece_num_rl = (RelativeLayout) convertview.findViewById(R.id.piece_num_rl);
            convertview.setTag(hold);
        } else {
            hold = (ViewHolder) convertview.getTag();
        }
        // Every view is set on each call, so a reused row keeps nothing from the item it showed
        // before.
        hold.advertise_name.setVisibility(View.GONE);
        // hot_relase_time carries the item's name here, with any icon from the layout removed.
        hold.hot_relase_time.setCompoundDrawables(null, null, null, null);
        DottedImageData dottedImageData = dottedImageDatas.get(position);
        hold.hot_relase_time.setText(dottedImageData.getAdvertise_name());
        // INVISIBLE hides the tag count but keeps its space in the row.
        hold.tag_num_rl.setVisibility(View.INVISIBLE);
        hold.piece_num_rl.setBackgroundDrawable(null);
        // piece_num shows the create time formatted by Tools.getEndTimeFormat, in a small style
        // with a clock icon on its left.
        hold.piece_num.setText(Tools.getEndTimeFormat(dottedImageData.getCreate_time()));
        hold.piece_num.setTextAppearance(parent.getContext(), R.style.small_hot_rank_font_hotrank_style);
        setTvDrawable(R.drawable.clock_icon, hold.piece_num,parent.getContext());
        // The image loader fills the row's ImageView, showing the default image until the picture
        // arrives.
        imageLoader.displayImage(dottedImageData.getPic_url(), hold.pic_url, options, mImageLoadingListenerImpl);
        return convertview;
    }
    private ImageLoadingListenerImpl mImageLoadingListenerImpl;
    public static class ViewHolder {
        public TextView advertise_name;
        public TextView hot_relase_time;
        // 标记数
        public RelativeLayout tag_num_rl;
        // 产品碎片
        public TextView piece_num;
        // 图片url
        public ImageView pic_url;
        public RelativeLayout piece_num_rl;
    }

    /**
     * setBounds is required, since setCompoundDrawables draws a drawable only at the bounds it
     * already has. The drawable's minimum width and height are used.
     */
    public void setTvDrawable(int drawableid, TextView tv,Context context) {
        Drawable drawable = context.getResources().getDrawable(drawableid);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(drawable, null, null, null);
    }

}
