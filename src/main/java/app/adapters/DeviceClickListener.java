/*
 * On tap, reads the item at the captured position from whichever list the owner's isMakeList flag
 * selects and passes its name, that flag and its ID to the owner's ResultCallback.
 */
package app.adapters;

import android.view.View;

class DeviceClickListener implements View.OnClickListener {
    final DeviceListAdapter owner;
    final int position;

    DeviceClickListener(DeviceListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    public void onClick(View view) {

        if (owner.isMakeList)
            owner.listener.onResult(owner.makes.get(position).getDeviceVendor(),
                    true, owner.makes.get(position).getDeviceVendorID());
        else
            owner.listener.onResult(owner.models.get(position).getDeviceModel(),
                    false, owner.models.get(position).getDeviceModelID());
    }
}
