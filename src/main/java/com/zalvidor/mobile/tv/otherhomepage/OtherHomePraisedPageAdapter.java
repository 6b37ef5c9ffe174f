/*
 * Feeds the praised-image list given to the constructor into rows of the same ranking item layout
 * the dotted list uses. getView recycles rows through ViewHolder and hides the tag count and the
 * name view. It then shows one PraisedImageData: its name as the main text, its create time beside
 * a clock icon, and its picture with rounded corners and a default image.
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
import com.zalvidor.mobile.tv.data.PraisedImageData;
import com.zalvidor.mobile.tv.utils.Constants;
import com.zalvidor.mobile.tv.utils.ImageLoadingListenerImpl;
import com.zalvidor.mobile.tv.utils.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class OtherHomePraisedPageAdapter extends BaseAdapter {
    private ArrayList<PraisedImageData> praisedImageDatas;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    public OtherHomePraisedPageAdapter(ArrayList<PraisedImageData> praisedImageDatas) {
        // Only the reference is stored, so the activity's later addAll on the same list is shown
        // once notifyDataSetChanged is called.
        this.praisedImageDatas = praisedImageDatas;
        // The default ad image covers loading, failure and an empty URI. Pictures are cached in
        // memory and on disk and drawn with the rounded displayer.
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
        return praisedImageDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return praisedImageDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        ViewHolder hold;
        // Inflation and the view lookups happen only for a new row; a recycled row brings its
        // holder back from the tag.
        if (convertview == null) {
            convertview = LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_ad_rank_item, null);
            hold = new ViewHolder();
            // 广告名称
            hold.advertise_name = (TextView) convertview.findViewById(R.id.advertise_name);
            hold.hot_relase_time = (TextView) convertview.findViewById(R.id.hot_relase_time);
            // 标记数
            hold.tag_num_rl = (RelativeLayout) convertview.findViewById(R.id.tag_num_rl);
            // 产品碎片
            hold.piece_num = (TextView) convertview.findViewById(R.id.piece_num);
            // 图片url
            hold.pic_url = (ImageView) convertview.findViewById(R.id.pic_url);
            hold.piece_num_rl = (RelativeLayout) convertview.findViewById(R.id.piece_num_rl);
            convertview.setTag(hold);
        } else {
            hold = (ViewHolder) convertview.getTag();
        }
        // Each field is reset on every call so a recycled row cannot show state from its previous
        // item.
        hold.advertise_name.setVisibility(View.GONE);
        // This view holds the item's name, and any compound icon it had is cleared first.
        hold.hot_relase_time.setCompoundDrawables(null, null, null, null);
        PraisedImageData praisedImageData =  praisedImageDatas.get(position);
        hold.hot_relase_time.setText(praisedImageData.getAdvertise_name());
        // The tag count is made INVISIBLE, not GONE, so it still takes up its space.
        hold.tag_num_rl.setVisibility(View.INVISIBLE);
        hold.piece_num_rl.setBackgroundDrawable(null);
        // Create time goes into piece_num through Tools.getEndTimeFormat, restyled small, with the
        // clock icon set on the left by setTvDrawable.
        hold.piece_num.setText(Tools.getEndTimeFormat(praisedImageData.getCreate_time()));
        hold.piece_num.setTextAppearance(parent.getContext(), R.style.small_hot_rank_font_hotrank_style);
        setTvDrawable(R.drawable.clock_icon, hold.piece_num,parent.getContext());
        // The picture is loaded into the row's ImageView with the options built in the
        // constructor.
        imageLoader.displayImage(praisedImageData.getPic_url(), hold.pic_url, options, mImageLoadingListenerImpl);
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
     * Bounds must be set before setCompoundDrawables, which does not size the drawable itself. The
     * drawable's minimum width and height are used.
     */
    public void setTvDrawable(int drawableid, TextView tv,Context context) {
        Drawable drawable = context.getResources().getDrawable(drawableid);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(drawable, null, null, null);
    }

}
