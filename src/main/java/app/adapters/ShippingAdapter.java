/*
 * Lists shipping choices with a title, a detail line, a logo found by name among the app's
 * drawables and a tick for the selected choice. Tapping a row goes to ShippingClickListener, which
 * shows that row's tick and reports the position and item through the LogisticChoiceCallback. The
 * adapter itself changes no selection state; the tick on rebind comes from each item's isSelected.
 */
package app.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbedor.customViews.IconView;
import com.valbedor.models.LogisticChoicePojo;
import com.valbedor_demo_v3.R;

import app.callback.LogisticChoiceCallback;

import java.util.ArrayList;
import java.util.Locale;

public class ShippingAdapter extends RecyclerView.Adapter<ShippingAdapter.ShippingViewHolder> {
    Context context;
    /**
     * Rows follow this list's order, and the position passed to the callback indexes into it.
     */
    ArrayList<LogisticChoicePojo> models;
    LogisticChoiceCallback listener;

    public ShippingAdapter(ArrayList<LogisticChoicePojo> models, Context context, LogisticChoiceCallback listener) {
        this.models = models;
        this.context = context;
        this.listener = listener;
    }

    /**
     * getIdentifier returns 0 for an unknown name, and getDrawable with an id of 0 throws, so an
     * unknown name gives null (no logo).
     */
    public static Drawable getDrawableByName(String name, Context activityThemeContext) {
        Resources resources = activityThemeContext.getResources();
        int id = resources.getIdentifier(name, "drawable", activityThemeContext.getPackageName());
        return id == 0 ? null : resources.getDrawable(id);

    }
    @Override
    public int getItemCount() {
        // models must not be null, since size() is called on it directly.
        return models.size();
    }

    @Override
    public void onBindViewHolder(ShippingViewHolder holder, int position) {
        holder.title.setText(models.get(position).getLogisticChoice());
        holder.subtitle.setText(models.get(position).getLogisticChoiceDetail());
        // The logo drawable name is the lower-cased logistic choice key, e.g. key "ABC" looks up
        // drawable "abc" in any device locale.
        holder.logo.setImageDrawable(getDrawableByName(models.get(position).getLogisticChoiceKey().toLowerCase(Locale.ROOT),context));
        // The tick is set both ways on each bind, so a recycled row takes the selection state of
        // the item it now shows.
        holder.tick.setVisibility(models.get(position).isSelected()?View.VISIBLE:View.GONE);
        // The listener also gets the holder, so it can show the tick on this row immediately
        // without waiting for a rebind.
        holder.container.setOnClickListener(new ShippingClickListener(this,holder,position));
    }

    @Override
    public ShippingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.shipping_method_item_layout,null,false);
        return new ShippingViewHolder(v);
    }

    public class ShippingViewHolder extends RecyclerView.ViewHolder{
        TextView title;
        TextView subtitle;
        ImageView tick;
        IconView logo;
        RelativeLayout container;
        public ShippingViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.txtshippintype);
            subtitle= (TextView) itemView.findViewById(R.id.shippingDesc);
            tick= (ImageView) itemView.findViewById(R.id.tick);
            logo= itemView.findViewById(R.id.dhhippingImgv);
            container = itemView.findViewById(R.id.mainllyt);
        }
    }
}
