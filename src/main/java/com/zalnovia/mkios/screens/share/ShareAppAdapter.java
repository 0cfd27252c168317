/*
 * Builds grid cells of app icons and labels for a list of resolved activities, which AppComparator
 * sorts once in the constructor. Only the first six are counted until setShowAll switches to the
 * full list and refreshes the grid.
 */
package com.zalnovia.mkios.screens.share;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnovia.mkios.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ShareAppAdapter extends BaseAdapter {

    /**
     * Number of apps shown before setShowAll. With ten apps getCount gives 6; with four it gives
     * 4.
     */
    private static final int DEFAULT_SIZE = 6;
    /**
     * Preferred package order. Apps listed here sort first, in this order, ahead of all others.
     */
    private static final ArrayList<String> APPS_ORDER = new ArrayList<>();
    private Context mContext;
    private List<ResolveInfo> mApplications;
    private boolean mShowAll;

    static {
        APPS_ORDER.add("com.google.android.apps.plus");
        APPS_ORDER.add("com.google.android.gm");
        APPS_ORDER.add("com.google.android.talk");
        APPS_ORDER.add("com.facebook.katana");
        APPS_ORDER.add("com.twitter.android");
        APPS_ORDER.add("com.android.mms");
        APPS_ORDER.add("com.facebook.orca");
        APPS_ORDER.add("com.whatsapp");
    }

    public ShareAppAdapter(Context context, List<ResolveInfo> applications) {
        mContext = context;
        mApplications = applications;
        // Sorts the caller's list in place, so the caller sees the new order too.
        Collections.sort(mApplications, new AppComparator(mContext.getPackageManager()));
    }

    @Override
    public int getCount() {
        return mShowAll ? mApplications.size() : Math.min(DEFAULT_SIZE, mApplications.size());
    }

    @Override
    public ResolveInfo getItem(int position) {
        return mApplications.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.share_item, null);
        }
        // The holder is read from the tag, so a recycled view reuses the child views it already
        // found, and only a new view is set up.
        ViewHolder vh = (ViewHolder) convertView.getTag();
        if (vh == null) {
            vh = new ViewHolder();
            vh.mIcon = (ImageView) convertView.findViewById(R.id.share_app_icon);
            vh.mAppName = (TextView) convertView.findViewById(R.id.share_app_name);
            convertView.setTag(vh);
        }

        final ResolveInfo item = getItem(position);
        vh.mIcon.setImageDrawable(item.loadIcon(mContext.getPackageManager()));
        vh.mAppName.setText(item.loadLabel(mContext.getPackageManager()));
        return convertView;
    }

    private static class ViewHolder {
        ImageView mIcon;
        TextView mAppName;
    }

    /**
     * One-way switch: nothing sets mShowAll back to false.
     */
    public void setShowAll() {
        mShowAll = true;
        notifyDataSetChanged();
    }

    private static class AppComparator implements Comparator<ResolveInfo> {

        private PackageManager mPackageManager;

        private AppComparator(PackageManager packageManager) {
            mPackageManager = packageManager;
        }

        @Override
        public int compare(ResolveInfo lhs, ResolveInfo rhs) {
            // Starts at -1, which is the result when only lhs is listed, because both branches
            // below then fail.
            int ret = -1;
            // Package names are lowercased before the lookup, so matching against the
            // all-lowercase list ignores case.
            int lhvIndex = APPS_ORDER.indexOf(lhs.activityInfo.packageName.toLowerCase());
            int rhvIndex = APPS_ORDER.indexOf(rhs.activityInfo.packageName.toLowerCase());
            // When both are listed, their positions decide: com.google.android.gm at index 1 sorts
            // before com.whatsapp at index 7.
            if (lhvIndex >= 0 && rhvIndex >= 0) {
                if (lhvIndex < rhvIndex) {
                    ret = -1;
                } else if (lhvIndex == rhvIndex) {
                    ret = 0;
                } else {
                    ret = 1;
                }
            } else if (lhvIndex < 0) {
                // If only rhs is listed the result is 1, so listed apps come first. If neither is
                // listed, the labels are compared with String.compareTo, which is case-sensitive.
                if (rhvIndex >= 0) {
                    ret = 1;
                } else {
                    String lhvStr = lhs.loadLabel(mPackageManager).toString();
                    String rhvStr = rhs.loadLabel(mPackageManager).toString();
                    ret = lhvStr.compareTo(rhvStr);
                }
            }

            return ret;
        }
    }
}
