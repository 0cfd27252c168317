/*
 * Plays the winner sound once per dialog, even when the dialog is recreated. A Serializable State
 * holding a played flag is saved in onSaveInstanceState and restored in onActivityCreated before
 * playback is decided. onPause stops and releases the player. Subclasses narrow when sound plays
 * by overriding isPlayAudio.
 */
package com.zalnovia.mkios.dialogs.bonus;

import android.media.MediaPlayer;
import android.os.Bundle;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.GeneralDialog;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

public abstract class WinAudioDialog extends GeneralDialog {

    private static final String ARG_STATE = "ARG_STATE";
    @Nullable
    private MediaPlayer mPlayer;
    private State mState = new State();

    protected boolean isPlayAudio() {
        // Base rule: play only if this dialog hasn't played yet; subclasses combine this with
        // their own conditions.
        return !mState.mPlayed;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            mState = (State) savedInstanceState.getSerializable(ARG_STATE);
        }
        if (isPlayAudio()) {
            mPlayer = MediaPlayer.create(getActivity(), R.raw.winner);
            mPlayer.start();
            // Set right after starting, so a state saved from now on keeps the sound from
            // replaying on recreation.
            mState.mPlayed = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing and nulling here stops the sound on pause; the flag is already set, so it does
        // not restart.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(ARG_STATE, mState);
    }

    /**
     * Wraps the flag in a Serializable class so it can be stored in the Bundle as one value.
     */
    private static class State implements Serializable {
        private boolean mPlayed;
    }
}
