/*
 * Displays a read-only list of requested permissions, each row showing the model's image, name and
 * description; the rows have no click handling.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbedor.customViews.IconView;
import com.valbedor.models.RequestPermissionModel;
import com.valbedor_demo_v3.R;

import java.util.ArrayList;

public class PermissionAdapter extends RecyclerView.Adapter<PermissionAdapter.PermissionViewHolder>{
    Context context;
    ArrayList<RequestPermissionModel> models;
    public PermissionAdapter(ArrayList<RequestPermissionModel> models, Context context) {
        this.models = models;
        this.context = context;

    }

    @Override
    public int getItemCount() {
        // models must not be null, since size() is called on it directly.
        return models.size();
    }

    @Override
    public void onBindViewHolder(PermissionViewHolder holder, int position) {
        // Every view is set on each bind, so a recycled row shows nothing left over from its
        // previous item.
        holder.icon.setImageResource(models.get(position).getImg());
        holder.title.setText(models.get(position).getName());
        holder.description.setText(models.get(position).getDescription());
    }

    @Override
    public PermissionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so it is not attached here; RecyclerView adds it
        // when the holder is used.
        View v = LayoutInflater.from(context).inflate(R.layout.permissionscreen_rv,null,false);
        return new PermissionViewHolder(v);
    }

    public class PermissionViewHolder extends RecyclerView.ViewHolder{
        IconView icon;
        TextView title;
        TextView  description;
        public PermissionViewHolder(View itemView) {
            super(itemView);
            icon  = itemView.findViewById(R.id.img);
            title = itemView.findViewById(R.id.txt);
            description = itemView.findViewById(R.id.desc);
        }
    }
}
