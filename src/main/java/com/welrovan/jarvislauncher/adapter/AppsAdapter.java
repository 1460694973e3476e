/*
 * Backs the drawer's GridView. getView reuses a recycled cell when there is one and fills its icon
 * and label from the AppInfo at that position. It wires a tap to launchAppEntry and a long press
 * to showAppPopup with the position. The list is MainActivity's own, not a copy, so any change to
 * it must be followed by notifyDataSetChanged.
 */
package com.welrovan.jarvislauncher.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.jarvislauncher.R;
import com.welrovan.jarvislauncher.activity.MainActivity;
import com.welrovan.jarvislauncher.data.AppInfo;

import java.util.ArrayList;

/** The all-apps grid: holds MainActivity's own list, so notifyDataSetChanged shows a reload. */
public class AppsAdapter extends BaseAdapter {

    private final MainActivity activity;
    private final ArrayList<AppInfo> apps;

    public AppsAdapter(MainActivity activity, ArrayList<AppInfo> apps) {
        this.activity = activity;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across a reload of the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.app_grid_item, parent, false);
        }
        final AppInfo app = apps.get(position);
        ((ImageView) convertView.findViewById(R.id.iv_app_icon))
                .setImageDrawable(app.activityInfo.loadIcon(activity.getPackageManager()));
        ((TextView) convertView.findViewById(R.id.tv_app_label)).setText(app.label);
        // Listeners are set on every bind and replace those from the cell's last use, so a
        // recycled cell acts on its new app.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.launchAppEntry(app);
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                activity.showAppPopup(v, position);
                // Returning true consumes the long press, so the tap listener does not also fire.
                return true;
            }
        });
        return convertView;
    }
}
