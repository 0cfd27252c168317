package com.zalnovia.mkios.screens.chat;

import android.support.v4.app.FragmentTabHost;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.chat.SearchContactEvent;
import com.zalnovia.mkios.screens.AbstractTabsFragment;

import de.greenrobot.event.EventBus;

/**
 * Holds the chats at TabIndex.TAB_MESSAGES and the phone book's contacts at TabIndex.TAB_CONTACTS;
 * over the contacts, a search field posts its text as SearchContactEvent while the user types.
 */
public class ChatTabFragment extends AbstractTabsFragment implements TextWatcher {

    @Override
    protected void initTabs(final FragmentTabHost tabHost) {
        // The tabs are added in the order that TabIndex.TAB_MESSAGES and TAB_CONTACTS refer to.
        // The search field's visibility check depends on that order.
        tabHost.addTab(
                tabHost.newTabSpec(ChatsFragment.class.getName()).setIndicator(
                        getTabView(R.string.chat_tab_messages, R.drawable.img_tab_left)),
                ChatsFragment.class, null);

        tabHost.addTab(
                tabHost.newTabSpec(ContactsFragment.class.getName()).setIndicator(
                        getTabView(R.string.chat_tab_contacts, R.drawable.img_tab_right)),
                ContactsFragment.class, null);

        final EditText search = new EditText(getActivity());
        search.setId(R.id.et_search_contact);
        search.setHint(R.string.chat_search_contact);
        search.setSingleLine();
        // Hidden at the start, because the messages tab is the first one shown.
        search.setVisibility(View.GONE);
        search.addTextChangedListener(this);
        // between the tab bar and the tabs' content, which the tab host laid out in setup
        ((ViewGroup) tabHost.getTabWidget().getParent()).addView(search, 1);
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Checks the current index rather than tabId, which is the fragment class name.
                search.setVisibility(tabHost.getCurrentTab() == TabIndex.TAB_CONTACTS ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Posts on every change, including when the field is emptied, so an empty query is posted
        // too.
        EventBus.getDefault().post(new SearchContactEvent(s.toString()));
    }
}
