/*
 * Shows which Facebook and Twitter accounts are linked and lets the user link or remove them.
 * Creating the view starts a load of the linked networks through Social, and OnSocialLoaded stores
 * the Facebook and Twitter elements. If getPostMessage is non-empty, it posts that message to each
 * element and then either dismisses the dialog or reveals the content. A tap on an unlinked row
 * starts authentication, and the user info it returns feeds startAddSocialNetwork, so added
 * networks come back through the same listener. The host must be a MainTabsActivity.
 */
package com.zalnovia.mkios.screens.social;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.net.social.ResultListener;
import com.zalnovia.mkios.net.social.SocialElement;
import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.tools.Social;
import com.zalnovia.mkios.tools.UserInfo;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SocialNetworksDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Created in onCreate and passed to both auth calls. Its callback adds the network and routes
     * the result into mOnSocialLoaded.
     */
    private Social.UserInfoReceiver mUserInfoReceiver;

    /**
     * Handles both the initial list of networks and the result of adding one.
     */
    private class OnSocialLoaded implements ResultListener {
        @Override
        public void onSuccess(ArrayList<SocialElement> elements) {
            // Posting happens only for a non-empty message. The base getPostMessage returns null,
            // so the base dialog never posts.
            boolean shouldBePost = !TextUtils.isEmpty(getPostMessage());
            for (SocialElement socialElement : elements) {
                // Elements with a null type are not stored, but they are still posted to when
                // shouldBePost is true.
                if (socialElement.getSocialType() != null) {
                    switch (socialElement.getSocialType()) {
                        case FACEBOOK:
                            mFacebook = socialElement;
                            break;
                        case TWITTER:
                            mTwitter = socialElement;
                            break;
                        default:
                            break;
                    }
                }
                if (shouldBePost) {
                    mSocial.tryToPost(socialElement, getPostMessage());
                }
            }

            // Closes when a message was posted and a Facebook or Twitter element is known; fields
            // set by earlier callbacks also count.
            if (shouldBePost && (mFacebook != null || mTwitter != null)) {
                dismissAllowingStateLoss();
            } else {
                // The callback may arrive after the fragment has lost its activity or view, so
                // views are touched only when both are present.
                if (getActivity() != null && !isDetached() && getView() != null) {
                    TextView t = (TextView) getView().findViewById(R.id.promo_text);
                    onViewsNeedToShow();
                    // The promo text is hidden when there is nothing to post. It shows the
                    // settings promo text when there was a message but no Facebook or Twitter
                    // account.
                    if (!shouldBePost) {
                        t.setVisibility(View.GONE);
                    } else {
                        t.setVisibility(View.VISIBLE);
                        t.setText(getSettings().getPromoText());
                    }
                }
            }
        }
    }

    /**
     * A single listener instance serves loading, adding and posting alike.
     */
    private OnSocialLoaded mOnSocialLoaded = new OnSocialLoaded();
    private View mFBRemoveBtn, mTWRemoveBtn;
    @NotNull
    private Social mSocial;
    private PreferenceSettings mSettings;
    @Nullable
    private SocialElement mFacebook;
    @Nullable
    private SocialElement mTwitter;
    private View mFacebookBtn, mTwitterBtn, mCancelBtn;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Settings are loaded in onAttach, before onCreate. TopUPSocialNetworksDialog reads
        // getSettings in its own onAttach after calling super, so it depends on this order.
        mSettings = PreferenceSettings.from(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This cast throws a ClassCastException if the host activity is not a MainTabsActivity.
        mSocial = ((MainTabsActivity) getActivity()).getSocial();
        mUserInfoReceiver = new Social.UserInfoReceiver() {
            @Override
            public void onUserInfoReceived(UserInfo userInfo) {
                mSocial.startAddSocialNetwork(userInfo, mOnSocialLoaded);
            }
        };
    }

    /**
     * Subclass hook: a null or empty value means nothing is posted.
     */
    protected String getPostMessage() {
        return null;
    }

    protected PreferenceSettings getSettings() {
        return mSettings;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fmt_social_networks, null);
        mFBRemoveBtn = layout.findViewById(R.id.facebook_remove_btn);
        mTWRemoveBtn = layout.findViewById(R.id.twitter_remove_btn);
        mFacebookBtn = layout.findViewById(R.id.facebook_layout);
        mTwitterBtn = layout.findViewById(R.id.twitter_layout);
        mCancelBtn = layout.findViewById(R.id.b_cancel);
        // The load starts after the view fields are assigned. The callback still checks getView()
        // before using any view.
        startRequests();
        return layout;
    }

    protected void startRequests() {
        mSocial.startGetSocialNetworks(mOnSocialLoaded, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clicks are handled only while the dialog is resumed; onPause clears every listener.
        mFBRemoveBtn.setOnClickListener(this);
        mTWRemoveBtn.setOnClickListener(this);
        mFacebookBtn.setOnClickListener(this);
        mTwitterBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        mFBRemoveBtn.setOnClickListener(null);
        mTWRemoveBtn.setOnClickListener(null);
        mFacebookBtn.setOnClickListener(null);
        mTwitterBtn.setOnClickListener(null);
        mCancelBtn.setOnClickListener(null);
        super.onPause();
    }

    private void refreshButtons() {
        // Returns early when the fragment is detached or any view is missing, since remove
        // callbacks can arrive late.
        if (getActivity() == null || isDetached() || getView() == null || mFBRemoveBtn == null ||
                mFacebookBtn == null || mTWRemoveBtn == null || mTwitterBtn == null) {
            return;
        }
        ((TextView) getView().findViewById(R.id.user_facebook_login_name)).setText(mFacebook == null ?
                getString(R.string.social_login) : mFacebook.getSocialName());
        ((TextView) getView().findViewById(R.id.user_twitter_login_name)).setText(mTwitter == null ?
                getString(R.string.social_login) : mTwitter.getSocialName());
        // A linked row is no longer clickable, and onClick also checks for null before starting
        // authentication.
        mFacebookBtn.setClickable(mFacebook == null);
        mTwitterBtn.setClickable(mTwitter == null);
        mFBRemoveBtn.setVisibility(mFacebook != null ? View.VISIBLE : View.GONE);
        mTWRemoveBtn.setVisibility(mTwitter != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == mFacebookBtn) {
            if (mFacebook == null) {
                mSocial.facebookAuth(mUserInfoReceiver);
            }
        } else if (v == mTwitterBtn) {
            if (mTwitter == null) {
                mSocial.twitterAuth(mUserInfoReceiver);
            }
        } else if (v == mFBRemoveBtn) {
            // The returned list is ignored: success just clears the stored element and redraws the
            // buttons.
            mSocial.startRemoveSocialNetwork(mFacebook, new ResultListener() {
                @Override
                public void onSuccess(ArrayList<SocialElement> elements) {
                    mFacebook = null;
                    refreshButtons();
                }
            });
        } else if (v == mTWRemoveBtn) {
            mSocial.startRemoveSocialNetwork(mTwitter, new ResultListener() {
                @Override
                public void onSuccess(ArrayList<SocialElement> elements) {
                    mTwitter = null;
                    refreshButtons();
                }
            });
        } else if (v == mCancelBtn) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Redraws the buttons first, then swaps the loading indicator for the content.
     */
    private void onViewsNeedToShow() {
        if (getActivity() == null || isDetached() || getView() == null) {
            return;
        }
        refreshButtons();
        getView().findViewById(R.id.loading).setVisibility(View.GONE);
        getView().findViewById(R.id.content_layout).setVisibility(View.VISIBLE);
        // The cancel button stays hidden until the content appears.
        if (mCancelBtn != null) {
            mCancelBtn.setVisibility(View.VISIBLE);
        }
    }
}
