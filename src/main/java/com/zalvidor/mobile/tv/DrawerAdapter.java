/*
 * Supplies the navigation drawer's rows. The constructor pairs each name from the left_menu_names
 * string array with the icon at the same index. getView inflates or reuses a TextView row, caches
 * it in a ViewHolder tag and fills it through setMenuContent.
 */
package com.zalvidor.mobile.tv;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class DrawerAdapter extends BaseAdapter {
    private List<TuiCoolMenuItem> MenuItems = new ArrayList<TuiCoolMenuItem>();
    private Context context;
    private String[] menuNames;
    /**
     * Icons are matched to names by index, so their order must follow the string array; more than
     * five names would throw ArrayIndexOutOfBoundsException in the constructor.
     */
    private int[] left_menu_icons = { R.drawable.main_menu_rank,
            R.drawable.main_menu_scan, R.drawable.main_menu_trailer,
            R.drawable.main_menu_gift, R.drawable.main_menu_setting };

    public DrawerAdapter(Context context) {
        this.context = context;
        menuNames = context.getResources().getStringArray(R.array.left_menu_names);
        for (int i = 0; i < menuNames.length; i++) {
            MenuItems.add(new TuiCoolMenuItem(menuNames[i], left_menu_icons[i]));
        }

    }

    @Override
    public int getCount() {
        return MenuItems.size();
    }

    @Override
    public TuiCoolMenuItem getItem(int position) {
        return MenuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since the list is fixed after construction.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its ViewHolder, so only new rows inflate the layout; both
        // paths refill the content because a reused row still shows its previous item.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.menudrawer_item, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            // Assumes the root of menudrawer_item is itself a TextView; otherwise this cast fails.
            viewHolder.menudrawer_item = (TextView) convertView;
            setMenuContent(viewHolder.menudrawer_item, position);
            convertView.setTag(viewHolder);
        } else {
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            setMenuContent(viewHolder.menudrawer_item, position);
        }

        return convertView;
    }

    public void setMenuContent(TextView textView, int position) {
        textView.setText(getItem(position).menuTitle);

        Drawable drawable = context.getResources().getDrawable(
                MenuItems.get(position).menuIcon);
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);

    }

    public static class ViewHolder {
        public TextView menudrawer_item;
    }

    public static class TuiCoolMenuItem {
        public String menuTitle;
        public int menuIcon;

        public TuiCoolMenuItem(String menuTitle, int menuIcon) {
            this.menuTitle = menuTitle;
            this.menuIcon = menuIcon;
        }
    }
}
