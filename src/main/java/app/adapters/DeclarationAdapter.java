/*
 * Shows declaration items, each with an icon found by its declaration ID, a heading marked with a
 * red asterisk and a detail line, all coloured as active or grey by the item's declaration value.
 * While binding rows it keeps a set of the IDs whose value is true and tells the BooleanCallback
 * whether that set now covers the whole list. Taps on a row go to a DeclarationClickListener built
 * with this adapter, the item, the holder and the position.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valbedor.customViews.IconView;
import com.valbedor.models.DeclarationTest;
import com.valbedor_demo_v3.R;

import app.callback.BooleanCallback;

import java.util.ArrayList;
import java.util.HashSet;

public class DeclarationAdapter  extends RecyclerView.Adapter<DeclarationAdapter.DeclarationViewHolder>{
    ArrayList<DeclarationTest> tests;
    Context context;
    BooleanCallback listener;
    /**
     * IDs of items seen with a true declaration value at bind time; being a set, rebinding the
     * same row does not count it twice.
     */
    HashSet<String> selectedIds = new HashSet<>();

    public DeclarationAdapter(ArrayList<DeclarationTest> tests, Context context, BooleanCallback callback) {
        this.tests = tests;
        this.context = context;
        this.listener = callback;
    }

    @Override
    public int getItemCount() {
        return tests==null?0:tests.size();
    }

    @Override
    public void onBindViewHolder(DeclarationViewHolder holder, int position) {
        DeclarationTest test = tests.get(position);
        // The drawable name is built from the ID, e.g. ID "7" looks up a drawable named "img_7" in
        // this app's package.
        String img = "img_"+tests.get(position).getDeclarationID();
        int id = context.getResources().getIdentifier(img, "drawable",  context.getPackageName());
        holder.icon.setImageResource(id);
        holder.heading.setText(test.getDeclarationTest());
        holder.description.setText(test.getDeclarationTestDetail());
        // Appended after setText so the marker follows the heading text; the next setText on
        // rebind replaces the whole text, so the marker never doubles.
        SpannableString s = new SpannableString(" *");
        s.setSpan(new ForegroundColorSpan(Color.RED), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.heading.append(s);
        // Both branches set every colour, so a recycled row never keeps the active or grey look of
        // the item it showed before.
        if(test.isDeclarationValue()){
            holder.icon.setColorFilter(ContextCompat.getColor(context,R.color.iconcolor));
            holder.checkIcon.setColorFilter(ContextCompat.getColor(context,R.color.green));
            holder.heading.setTextColor(ContextCompat.getColor(context,R.color.iconcolor));
            holder.description.setTextColor(ContextCompat.getColor(context,R.color.Black));
        }else{
            holder.icon.setColorFilter(ContextCompat.getColor(context,R.color.disabledGray));
            holder.checkIcon.setColorFilter(ContextCompat.getColor(context,R.color.disabledGray));
            holder.heading.setTextColor(ContextCompat.getColor(context,R.color.disabledGray));
            holder.description.setTextColor(ContextCompat.getColor(context,R.color.disabledGray));
        }
        if(tests.get(position).isDeclarationValue()){
            selectedIds.add(tests.get(position).getDeclarationID());
        }
        else{
            selectedIds.remove(tests.get(position).getDeclarationID());
            listener.onFlag(false);

        }
        // The flag is true only when the set size equals the list size, e.g. 3 items all bound
        // with true values give 3 == 3 and onFlag(true); a false item is removed from the set,
        // leaving it smaller than the list.
        if(selectedIds.size()==tests.size())
            listener.onFlag(true);
        else
            listener.onFlag(false);
        holder.container.setOnClickListener(new DeclarationClickListener(this,test,holder,position));
    }

    @Override
    public DeclarationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_declaration,null,false);
        return new DeclarationViewHolder(v);
    }

    public class DeclarationViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout container;
        IconView icon;
        TextView heading,description;
        ImageView checkIcon;
        public DeclarationViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.rel_main);
            icon = itemView.findViewById(R.id.icon_memory);
            heading = itemView.findViewById(R.id.txt_heading);
            description = itemView.findViewById(R.id.txt_description);
            checkIcon = itemView.findViewById(R.id.icon_check);
        }
    }
}
