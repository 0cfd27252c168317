/*
 * Fetches news for the stored login and turns fresh items into notifications for the Profile and
 * Topup categories. update reads the last update time, then runs a NewsTask whose receiver saves
 * the new time on success. Only when an earlier time existed does it store unseen items in the
 * news database, group them by category and hand each group to showNotification. That method
 * either posts a tray notification or opens a pop-up screen directly, depending on the
 * standard-notification setting.
 */
package com.zalnovia.mkios.update;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.db.NewDBFacade;
import com.zalnovia.mkios.net.news.NewsJSONElement;
import com.zalnovia.mkios.net.news.NewsReceiver;
import com.zalnovia.mkios.net.news.NewsResponse;
import com.zalnovia.mkios.net.news.NewsTask;
import com.zalnovia.mkios.screens.PopUpActivity;
import com.zalnovia.mkios.screens.SettingsActivity;
import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.tools.AppTools;
import com.evtato.android.commons.auth.Params;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class NewsUpdateListener implements UpdateListener {

    /**
     * Fixed notification ids for the Profile and Topup categories; any other category maps to -1.
     */
    private static final int PROFILE = 1000;
    private static final int TOP_UP = 1001;

    @Override
    public void update(final Context context) {
        PreferenceSettings settings = new PreferenceSettings(context);
        String login = settings.getLogin();
        String password = settings.getPassword();
        if (TextUtils.isEmpty(login) || TextUtils.isEmpty(password)) {
            return;
        }
        //show actual news
        // Read before the request; the callback compares against this old value, not the newly
        // saved time.
        final Long lastUpdate = settings.getLastUpdateTime();
        NewsReceiver receiver = new NewsReceiver(context) {
            @Override
            public void onSuccess(NewsResponse result) {
                //save actual date
                settings.setLastUpdateTime(System.currentTimeMillis());

                // When the previously stored time is not positive, only the new time is saved and
                // nothing is stored or announced.
                if (lastUpdate > 0) {
                    //show notifications
                    //group them by category
                    Map<String, List<NewsJSONElement>> newsByCat = new HashMap<>();
                    NewDBFacade dbFacade = new NewDBFacade();
                    for (NewsJSONElement news : result) {
                        //save to app db
                        if (dbFacade.getSingleRecord(news.getId()) == null)
                            dbFacade.insertObject(news);
                        //grouping
                        List<NewsJSONElement> group = newsByCat.get(news.getCategory());
                        // Creates a category list the first time that category appears; an item
                        // whose id is already stored is still grouped and announced.
                        if (group == null) {
                            group = new ArrayList<>();
                            newsByCat.put(news.getCategory(), group);
                        }
                        group.add(news);
                    }
                    // Only these two categories are announced; items in any other category are
                    // stored but get no notification.
                    showNotification(context, "Profile", newsByCat.get("Profile"));
                    showNotification(context, "Topup", newsByCat.get("Topup"));
                }
            }
        };
        new NewsTask(receiver, login, password, lastUpdate, null).execute(new Params[0]);
    }

    private void showNotification(final Context context, String category, final List<NewsJSONElement> news) {
        if (news == null || news.isEmpty()) return;

        String contentText;
        // Example: one item shows its own title, while three items show the new_messages_count
        // string filled with "3".
        if (news.size() == 1) {
            contentText = news.get(0).getTitle();
        } else {
            contentText = context.getString(R.string.new_messages_count, String.valueOf(news.size()));
        }

        int id = -1;
        if ("Profile".equals(category))
            id = PROFILE;
        else if ("Topup".equals(category))
            id = TOP_UP;

        final boolean fStandardNotification = SettingsActivity.isStandardNotification(context);
        Intent intent = new Intent(
                context,
                fStandardNotification ?
                        MainTabsActivity.class
                        :
                        PopUpActivity.class
        );
        // A single item travels whole as the openMessage extra; several items pass only their
        // category as openTabByCategory.
        if (news.size() == 1)
            intent.putExtra("openMessage", news.get(0));
        else
            intent.putExtra("openTabByCategory", category);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        if (fStandardNotification) {
            showStandard(context, contentText, id, intent);
        } else {
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK; the
            // pop-up receives the text as the message extra.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("message", contentText);
            context.startActivity(intent);
        }
    }

    /**
     * Posts nothing when id is -1, which happens only for categories other than Profile and Topup,
     * and update never passes those.
     */
    private void showStandard(final Context context, String contentText, int id, Intent intent) {
        //show notification only in tray
        if (id >= 0) {
            AppTools.showNotification(
                    context,
                    id,
                    context.getString(R.string.new_messages_title),
                    contentText,
                    intent
            );
        }
    }
}
