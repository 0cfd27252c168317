package com.zalnovia.mkios.tools;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import com.zalnovia.mkios.net.social.AddSocialNetworkTask;
import com.zalnovia.mkios.net.social.GetSocialNetworksTask;
import com.zalnovia.mkios.net.social.RemoveSocialNetworkTask;
import com.zalnovia.mkios.net.social.ResultListener;
import com.zalnovia.mkios.net.social.SocialElement;
import com.zalnovia.mkios.net.social.SocialNetworksReceiver;

import java.util.Locale;

/**
 * The user's social network accounts. Linking, listing and unlinking go to the server through the
 * net.social tasks. Signing in to Facebook or Twitter and posting there need those networks' SDKs,
 * which this build does not have: a plain stand-in signs in one fixed account per network, and
 * posting is skipped.
 */
public class Social {

    private static final String LOG_TAG = Social.class.getName();

    /**
     * Gets the profile of the account that signed in.
     */
    public interface UserInfoReceiver {
        void onUserInfoReceived(UserInfo userInfo);
    }

    private final Activity mActivity;

    public Social(Activity activity) {
        mActivity = activity;
    }

    public void facebookAuth(UserInfoReceiver receiver) {
        signIn(SocialElement.Type.FACEBOOK, "Facebook", receiver);
    }

    public void twitterAuth(UserInfoReceiver receiver) {
        signIn(SocialElement.Type.TWITTER, "Twitter", receiver);
    }

    public void startAddSocialNetwork(UserInfo userInfo, ResultListener listener) {
        // An empty display name falls back to the user name.
        String name = TextUtils.isEmpty(userInfo.mName) ? userInfo.mUserName : userInfo.mName;
        new AddSocialNetworkTask(mActivity, new SocialNetworksReceiver(mActivity, listener),
                name, userInfo.mId, userInfo.mType, ObjectTool.getNotNull(userInfo.mToken, "")).execute();
    }

    public void startGetSocialNetworks(ResultListener listener, boolean needProgress) {
        new GetSocialNetworksTask(mActivity, new SocialNetworksReceiver(mActivity, listener), needProgress).execute();
    }

    /**
     * A null element does nothing, and listener is never called.
     */
    public void startRemoveSocialNetwork(@Nullable SocialElement element, ResultListener listener) {
        if (element != null) {
            new RemoveSocialNetworkTask(mActivity, new SocialNetworksReceiver(mActivity, listener), element, true).execute();
        }
    }

    /**
     * Only logs: nothing is sent, message is not used and no listener is told.
     */
    public void tryToPost(SocialElement element, String message) {
        Log.w(LOG_TAG, "Posting to " + element.getSocialType() + " is not available in this build");
    }

    /**
     * Stand-in for the network's sign-in: the fixed account "standin.<network>" signs in, and its
     * profile comes back on the main thread, as from the SDK's callback.
     */
    private void signIn(final SocialElement.Type type, String network, final UserInfoReceiver receiver) {
        Log.w(LOG_TAG, type + " sign-in is a stand-in in this build");
        final UserInfo userInfo = new UserInfo();
        userInfo.mType = type;
        userInfo.mId = network.toLowerCase(Locale.US) + "-1001";
        userInfo.mUserName = "standin." + network.toLowerCase(Locale.US);
        userInfo.mName = network + " Stand-in";
        userInfo.mEmail = userInfo.mUserName + "@mail.example";
        userInfo.mToken = "standin-token";
        // Posted even when already on the main thread, so receiver always runs after signIn has
        // returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                receiver.onUserInfoReceived(userInfo);
            }
        });
    }
}
