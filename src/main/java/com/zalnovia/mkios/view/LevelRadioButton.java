package com.zalnovia.mkios.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.zalnovia.mkios.Constants;
import com.zalnovia.mkios.R;
import com.zalnovia.mkios.net.NetConstants;
import com.zalnovia.mkios.screens.web.WebViewActivity;

/**
 * View to show group of radio buttons used to select user type: agent/personal
 * and also agent info and agent term checkboxes.
 */
public class LevelRadioButton extends LinearLayout
        implements Checkable, Constants, RadioGroup.OnCheckedChangeListener {
    /** Level options group. */
    private RadioGroup mGroup;
    /** Agree term view, which contains agent info and agree term checkbox. Hidden on
     * personal level selection. */
    private View mAgreeTermLayout;
    /** Agent info view link. */
    private View mAgreeTermInfo;
    /** Agent info/term checkbox. */
    private CheckBox mAgreeTerm;

    public LevelRadioButton(Context context) {
        super(context);
    }

    public LevelRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("NewApi")
    public LevelRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Child views are looked up from the inflated XML, so this view only works when inflated from
     * a layout containing these ids; built in code, every field stays null.
     */
    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        mGroup = (RadioGroup) findViewById(R.id.level_group);
        mAgreeTerm = (CheckBox) findViewById(R.id.agree_term);
        mAgreeTermInfo = findViewById(R.id.agree_term_information);
        mAgreeTermLayout = findViewById(R.id.agree_term_layout);
    }

    /**
     * Should be called to subscribe radio group and agent info listeners to talk with
     * user.
     */
    public void onResume() {
        mAgreeTermInfo.setOnClickListener(new OnInfoClickListener(getContext()));
        mGroup.setOnCheckedChangeListener(this);
    }

    /**
     * Should be called to unsubscribe radio group and agent info listeners from being
     * loaded for some sort of memory leaking.
     */
    public void onPause() {
        mAgreeTermInfo.setOnClickListener(null);
        mGroup.setOnCheckedChangeListener(null);
    }

    @Override public void setChecked(boolean checked) {
        mAgreeTerm.setChecked(checked);
    }

    @Override public boolean isChecked() {
        return mAgreeTerm.isChecked();
    }

    @Override public void toggle() {
        mAgreeTerm.toggle();
    }

    /**
     * Sets user level and also hide/show agent term view based on user level
     * @param level User level.
     */
    public void setLevel(String level) {
        boolean isAgent = "AGENT".equals(level);
        mGroup.check(isAgent ? R.id.level_agent : R.id.level_personal);
        mAgreeTermLayout.setVisibility(isAgent ? VISIBLE : GONE);
    }

    /**
     * @return Current user level, either "AGENT" or "PERSONAL".
     */
    public String getLevel() {
        return (mGroup.getCheckedRadioButtonId() == R.id.level_agent) ?
                "AGENT" : "PERSONAL";
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        mAgreeTermLayout.setVisibility((checkedId == R.id.level_agent) ? VISIBLE : GONE);
    }

    /**
     * Listener to show agent terms web view.
     */
    public static class OnInfoClickListener implements View.OnClickListener, NetConstants {
        private Context mContext;

        /**
         * Holds the given context for as long as the listener is set, which is until onPause
         * clears it.
         */
        public OnInfoClickListener(Context context) {
            mContext = context;
        }

        @Override public void onClick(View view) {
            WebViewActivity.startActivity(mContext, "https://shop.example/web/agent-terms.asp");
        }
    }
}
