package com.zalnovia.mkios.tools;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.net.social.AddSocialNetworkTask;
import com.zalnovia.mkios.net.social.GetSocialNetworksTask;
import com.zalnovia.mkios.net.social.RemoveSocialNetworkTask;
import com.zalnovia.mkios.net.social.ResultListener;
import com.zalnovia.mkios.net.social.SocialElement;
import com.zalnovia.mkios.net.social.SocialNetworksReceiver;

/**
 * The user's social network accounts. Linking, listing and unlinking go to the server through the
 * net.social tasks. Signing in to Facebook or Twitter and posting there need those networks' SDKs,
 * which this build does not have: sign-in reports that the account cannot be added, and posting
 * is skipped.
 */
public class Social {

    private static final String LOG_TAG = Social.class.getName();

    public interface UserInfoReceiver {
        void onUserInfoReceived(UserInfo userInfo);
    }

    private final Activity mActivity;

    public Social(Activity activity) {
        mActivity = activity;
    }

    public void facebookAuth(UserInfoReceiver receiver) {
        onSignInNotAvailable(SocialElement.Type.FACEBOOK);
    }

    public void twitterAuth(UserInfoReceiver receiver) {
        onSignInNotAvailable(SocialElement.Type.TWITTER);
    }

    public void startAddSocialNetwork(UserInfo userInfo, ResultListener listener) {
        String name = TextUtils.isEmpty(userInfo.mName) ? userInfo.mUserName : userInfo.mName;
        new AddSocialNetworkTask(mActivity, new SocialNetworksReceiver(mActivity, listener),
                name, userInfo.mId, userInfo.mType, ObjectTool.getNotNull(userInfo.mToken, "")).execute();
    }

    public void startGetSocialNetworks(ResultListener listener, boolean needProgress) {
        new GetSocialNetworksTask(mActivity, new SocialNetworksReceiver(mActivity, listener), needProgress).execute();
    }

    public void startRemoveSocialNetwork(@Nullable SocialElement element, ResultListener listener) {
        if (element != null) {
            new RemoveSocialNetworkTask(mActivity, new SocialNetworksReceiver(mActivity, listener), element, true).execute();
        }
    }

    public void tryToPost(SocialElement element, String message) {
        Log.w(LOG_TAG, "Posting to " + element.getSocialType() + " is not available in this build");
    }

    private void onSignInNotAvailable(SocialElement.Type type) {
        Log.w(LOG_TAG, type + " sign-in is not available in this build");
        Toast.makeText(mActivity, R.string.msg_error_add_new_account, Toast.LENGTH_LONG).show();
    }
}
