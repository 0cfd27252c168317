/*
 * Lets the user switch their account level. The stored level is read from PreferenceSettings when
 * the dialog is created and pre-selected in a LevelRadioButton. The submit listener is attached
 * only while the dialog is resumed. Submitting sends UserChangeLevelRequest. On success it saves
 * the new level, closes the dialog, posts an UpdateMenuEvent on the OttoBus and shows the message
 * the server returned. Choosing AGENT also requires the view's checked state.
 */
package com.zalnovia.mkios.dialogs.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zalnovia.mkios.Constants;
import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.GeneralDialog;
import com.zalnovia.mkios.domain.NewBalanceMessage;
import com.zalnovia.mkios.domain.otto.UpdateMenuEvent;
import com.zalnovia.mkios.network.SimpleRequestListener;
import com.zalnovia.mkios.network.user.UserChangeLevelRequest;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.tools.OttoBus;
import com.zalnovia.mkios.view.LevelRadioButton;

public class ChangeLevelDialog extends GeneralDialog implements View.OnClickListener, Constants {

    /**
     * Read once in onCreate, so the view shows the level as stored when the dialog was created.
     */
    private String mLevel;
    private LevelRadioButton mLevelView;
    private PreferenceSettings mPreference;
    private View mSubmit;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPreference = new PreferenceSettings(getActivity());
        mLevel = mPreference.getLevel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.change_level_layout, null);

        mSubmit = view.findViewById(R.id.b_ok);
        mLevelView = (LevelRadioButton) view.findViewById(R.id.level);
        mLevelView.setLevel(mLevel);

        // Starts checked only when the current level is already AGENT. An existing agent can
        // resubmit without ticking again, while every other level starts unchecked.
        mLevelView.setChecked("AGENT".equals(mLevel));
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        mLevelView.onResume();
        // The listener lives only between onResume and onPause, so taps while the dialog is paused
        // start no request.
        mSubmit.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        // The view is paused before super, reversing the order used in onResume.
        mLevelView.onPause();
        mSubmit.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        if (v == mSubmit) {
            onSubmit();
        }
    }


    private void onSubmit() {
        final String newLevel = mLevelView.getLevel();
        // Example: moving from a non-agent level to AGENT with the box unchecked shows
        // must_agree_term and sends nothing. Other levels skip this check.
        if ("AGENT".equals(newLevel) && !mLevelView.isChecked()) {
            Toast.makeText(getActivity(), R.string.must_agree_term, Toast.LENGTH_LONG).show();
            return;
        }

        showLoader(null);
        getSpiceManager().execute(new UserChangeLevelRequest(getActivity(), newLevel),
                new SimpleRequestListener<NewBalanceMessage>(getGeneralActivity()) {
                    @Override
                    public void onRequestSuccess(NewBalanceMessage result) {
                        super.onRequestSuccess(result);
                        // The preference changes only on success, so a failed request leaves the
                        // stored level untouched. newLevel was captured before the request, so
                        // later changes in the view do not affect what is saved.
                        mPreference.setLevel(newLevel);
                        dismiss();
                        // Posted after the new level is saved, so menu subscribers reading
                        // preferences see the updated value.
                        final UpdateMenuEvent event = new UpdateMenuEvent();
                        OttoBus.get().post(event);
                        Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }
}
