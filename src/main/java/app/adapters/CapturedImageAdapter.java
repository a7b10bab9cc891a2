/*
 * Shows captured camera images in a list and reports a tapped image's position to an IntCallback.
 * A stored setting, read on each bind, picks how taps are handled. One path is a plain tap that
 * then blocks taps for one second. The other is a gesture detector. Items without a bitmap show a
 * placeholder and take no input.
 */
package app.adapters;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.IntCallback;

import com.valbedor.models.CameraPojo;
import com.valbedor.utils.AppPrefs;
import com.valbedor.utils.ConfigKey;
import com.valbedor_demo_v3.R;

import java.util.ArrayList;

public class CapturedImageAdapter extends RecyclerView.Adapter<CapturedImageAdapter.CaptureViewHolder> {

    private ArrayList<CameraPojo> cameras;
    private final Context context;

    /**
     * Receives the tapped position. DelayedClickListener calls it through this package-visible
     * field.
     */
    IntCallback handler;

    public CapturedImageAdapter(Context context, ArrayList<CameraPojo> cameraPojos, IntCallback listener) {
        this.context = context;
        this.cameras = cameraPojos;
        handler = listener;
    }

    @Override
    public int getItemCount() {
        return cameras.size();
    }

    @Override
    public void onBindViewHolder(CaptureViewHolder holder, final int position) {
        // Items without a bitmap show the layout's placeholder and take no taps, so a recycled
        // holder keeps neither the previous image nor its listener.
        if (cameras.get(position).image != null) {
            holder.imageView.setImageBitmap(cameras.get(position).image);


            // The setting is read on every bind, so a change applies to rows bound afterwards.
            // parseBoolean is true only for "true" in any letter case; any other text selects the
            // plain tap path.
            if (Boolean.parseBoolean(AppPrefs.getInstance(context).getString(context, String.valueOf(ConfigKey.DoubleTapListner), "false"))) {
                // A new detector is built per bind, which carries this row's position into
                // DoubleTapGestureListener.
                GestureDetector detector = new GestureDetector(context, new DoubleTapGestureListener(this, position));
                try {
                    holder.imageView.setOnTouchListener(new GestureTouchListener(this, detector));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // DelayedClickListener disables the image for one second after each tap, so quick
                // repeats are not reported.
                holder.imageView.setOnClickListener(new DelayedClickListener(this, holder, position));
            }
        } else {
            holder.imageView.setImageResource(R.drawable.ic_device_condition);
            holder.imageView.setOnClickListener(null);
            holder.imageView.setOnTouchListener(null);
        }
    }

    @Override
    public CaptureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View capturedImageItem = LayoutInflater.from(context).inflate(R.layout.capture_rv_layout, parent, false);
        return new CaptureViewHolder(capturedImageItem);
    }

    public class CaptureViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public CaptureViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imggg);
        }
    }
}
