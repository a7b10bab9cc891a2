/*
 * Builds navigation drawer rows from drawerItemModel items, caching each row's views in a
 * DrawerViewHolder stored as the view's tag. Every row shows its icon and title with the divider
 * hidden. A row gets the highlight background only when the stored isUserDeclined preference is
 * true and the row is at selectedPosition; otherwise it gets the plain one.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbedor.models.drawerItemModel;
import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

import app.config.ParamKey;

import java.util.List;

public class DrawerAdapter extends ArrayAdapter<drawerItemModel> {
    /**
     * -1 matches no row, so while it holds this value every row gets the plain background.
     */
    private int selectedPosition = -1;

    List<drawerItemModel> items;
    AppPrefs prefs;
    Context context;
    LayoutInflater inflater;
    public DrawerAdapter(Context context, int viewResourceId, List<drawerItemModel> objects) {
        super(context, viewResourceId, objects);
        this.context=context;
        this.items = objects;
        this.inflater= LayoutInflater.from(context);
        prefs = AppPrefs.getInstance(context);
    }

    public View getView(int position, View convertView, ViewGroup parent){
        DrawerViewHolder mViewHolder = null;
        // A recycled convertView already carries its holder in its tag, so the findViewById
        // lookups run only for freshly inflated rows.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.drawer_item_row, null);
            mViewHolder = new DrawerViewHolder();
            mViewHolder.title = (TextView)convertView.findViewById(R.id.txtTitle);
            mViewHolder.icon = (ImageView)convertView.findViewById(R.id.imgIcon);
            mViewHolder.divider = (LinearLayout) convertView.findViewById(R.id.llDivider);
            convertView.setTag(mViewHolder);
        }else{
            mViewHolder = (DrawerViewHolder) convertView.getTag();
        }

        drawerItemModel item = items.get(position);
        mViewHolder.icon.setImageResource(item.getResource());
        mViewHolder.title.setText(item.getTitle());
        mViewHolder.divider.setVisibility(View.GONE);
        // Read from preferences for every row bound; an absent key counts as true.
        boolean isDecline = prefs.getBoolean(context, ParamKey.isUserDeclined.name(),true);
        convertView.setBackgroundColor(isDecline && position == selectedPosition ? Color.parseColor("#33808080") :Color.parseColor("#ffffff"));
        mViewHolder.divider.setBackgroundColor(Color.parseColor("#ffffff"));
        return convertView;
    }

    public static class DrawerViewHolder
    {
        TextView title;
        ImageView icon;
        LinearLayout divider;
    }

}
