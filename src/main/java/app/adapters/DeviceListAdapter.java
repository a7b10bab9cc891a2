/*
 * Lists device makes or device models as plain text labels. Each constructor fills only one of the
 * two lists, and isMakeList picks which one getItemCount, onBindViewHolder and DeviceClickListener
 * read. A tapped label reports its name, the flag and its ID through the ResultCallback.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbedor.models.DeviceMakeTypePojo;
import com.valbedor.models.DeviceModelTypePojo;
import com.valbedor_demo_v3.R;

import app.callback.ResultCallback;

import java.util.ArrayList;

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.DeviceViewHolder>{
    ArrayList<DeviceModelTypePojo> models;
    ResultCallback listener;
    ArrayList<DeviceMakeTypePojo> makes;
    Context context;
    boolean isMakeList;
    /**
     * Fills only the model list; isMakeList should be false here, otherwise the null make list is
     * read and the list shows 0 rows.
     */
    public DeviceListAdapter(Context context,ArrayList<DeviceModelTypePojo> models, ResultCallback listener,boolean ismakeList){
        this.models = models;
        this.context = context;
        this.listener = listener;
        this.isMakeList = ismakeList;
    }

    /**
     * Fills only the make list; isMakeList should be true for this list to be read.
     */
    public DeviceListAdapter(ArrayList<DeviceMakeTypePojo> makes,Context context, ResultCallback listener, boolean isMakeList) {
        this.makes = makes;
        this.context = context;
        this.listener = listener;
        this.isMakeList = isMakeList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, e.g. makes passed as null gives 0 rows, so onBindViewHolder
        // is never asked to read it.
        if(isMakeList)
            return makes==null?0:makes.size();
        else
            return models==null?0:models.size();
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        if (isMakeList)
            holder.label.setText(makes.get(position).getDeviceVendor());
        else
            holder.label.setText(models.get(position).getDeviceModel());
        // The listener sits on the label, not the whole row, and holds the position as of this
        // bind; a rebind replaces it.
        holder.label.setOnClickListener(new DeviceClickListener(this,position));
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.mademodel,null,false);
        return new DeviceViewHolder(v);
    }

    public class DeviceViewHolder extends RecyclerView.ViewHolder{
        TextView label;
        public DeviceViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.txty);
        }
    }
}
