/*
 * Shows each share target from a list of resolved activities as a row with its label and icon,
 * both loaded through the package manager on every bind.
 */
package com.renrinix.renrinix.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrinix.renrinix.R;

import java.util.List;

public class ShareTargetAdapter extends BaseAdapter {
    private Context context;
    private List<ResolveInfo> shareTargets;
    private PackageManager packageManager;

    public ShareTargetAdapter(Context context, List<ResolveInfo> shareTargets) {
        this.context = context;
        // The list is kept by reference, so the caller must not change it without notifying the
        // adapter.
        this.shareTargets = shareTargets;
        this.packageManager = context.getPackageManager();
    }

    @Override
    public int getCount() {
        return shareTargets.size();
    }

    @Override
    public Object getItem(int position) {
        return shareTargets.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; only its text and image are rebound below.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_share, null);
        }

        // Get resolve info
        ResolveInfo resolveInfo = shareTargets.get(position);

        // Get the view components
        TextView text = (TextView) convertView.findViewById(R.id.shareText);
        ImageView image = (ImageView) convertView.findViewById(R.id.shareImage);

        // Bind data
        text.setText(resolveInfo.loadLabel(packageManager));
        image.setImageDrawable(resolveInfo.loadIcon(packageManager));

        return convertView;
    }
}
