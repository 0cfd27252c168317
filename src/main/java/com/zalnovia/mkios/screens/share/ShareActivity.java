/*
 * The screen is opened through openShareActivity, which puts the message in the intent extra.
 * onCreate reads the message back, asks the package manager for activities matching getShareIntent
 * and hands them to ShareAppAdapter. A tap on a grid cell becomes a ComponentName passed to
 * onItemSelected, and the see-more view makes the adapter show every app.
 */
package com.zalnovia.mkios.screens.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.GeneralActivity;

/**
 * Lists the apps that can take a plain-text ACTION_SEND and sends the message from the intent
 * extra to the one the user taps. Subclasses change the subject, label, listed apps and what a tap
 * sends.
 */
public class ShareActivity extends GeneralActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private static final String ARG_MESSAGE = "message";
    private GridView mGridView;
    private String mMessage;
    private View mSeeMore;
    private ShareAppAdapter mAdapter;

    public static void openShareActivity(Context context, String message) {
        openShareActivity(context, ShareActivity.class, message);
    }

    public static void openShareActivity(Context context, Class<? extends ShareActivity> clazz, String msg) {
        context.startActivity(new Intent(context, clazz).putExtra(ARG_MESSAGE, msg));
    }

    /**
     * Empty by default, so the plain share sends an empty EXTRA_SUBJECT.
     */
    protected String getSubject() {
        return "";
    }

    protected String getLabelMessage() {
        return getString(R.string.share_label);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_share_layout);
        getSupportActionBar().setTitle(R.string.message);
        mMessage = getIntent().getStringExtra(ARG_MESSAGE);
        mGridView = (GridView) findViewById(R.id.gv_share_app);
        mSeeMore = findViewById(R.id.see_more);
        ((TextView) findViewById(R.id.share_label)).setText(getLabelMessage());

        // getShareIntent is a hook, so a subclass changes which apps are listed. The adapter sorts
        // this list in place.
        mAdapter = new ShareAppAdapter(this, getPackageManager().queryIntentActivities(getShareIntent(), 0));
        mGridView.setAdapter(mAdapter);
    }

    protected Intent getShareIntent() {
        return new Intent(Intent.ACTION_SEND).setType("text/plain");
    }


    @Override
    public void onResume() {
        super.onResume();
        // Listeners are set only while the screen is resumed and are cleared in onPause, so taps
        // are handled only while it is in front.
        mGridView.setOnItemClickListener(this);
        mSeeMore.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        mSeeMore.setOnClickListener(null);
        mGridView.setOnItemClickListener(null);
        super.onPause();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        ResolveInfo item = (ResolveInfo) parent.getItemAtPosition(position);
        // The package and activity name identify exactly the resolved activity, so onItemSelected
        // can send to it directly, with no system chooser.
        onItemSelected(new ComponentName(item.activityInfo.packageName, item.activityInfo.name));
    }

    protected void onItemSelected(@NonNull ComponentName componentName) {
        // Sends an explicit intent to the chosen component, carrying getSubject and the message
        // from the extra. The screen stays open afterwards.
        startActivity(new Intent()
                        .setAction(Intent.ACTION_SEND)
                        .setType("text/plain")
                        .putExtra(Intent.EXTRA_SUBJECT, getSubject())
                        .putExtra(Intent.EXTRA_TEXT, mMessage)
                        .setComponent(componentName)
        );
    }

    @Override
    public void onClick(View v) {
        // Only the see-more view is registered with this listener, so any click hides it and lists
        // every app.
        mSeeMore.setVisibility(View.GONE);
        mAdapter.setShowAll();
    }
}
