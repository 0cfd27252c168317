/*
 * Lists the news items of one category from the local database and opens a MessageDialog for the
 * tapped item. A separate view is shown when the category has no items.
 */
package com.zalnovia.mkios.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.db.NewDBFacade;
import com.zalnovia.mkios.net.news.NewsJSONElement;

import java.util.List;

public class MessagesDialog extends DialogFragment {

    private static final String ARG_CATEGORY = "category";
    private String mCategory;

    public static MessagesDialog getInstance(String category) {
        MessagesDialog fragment = new MessagesDialog();
        fragment.setArguments(new Bundle());
        fragment.getArguments().putString(ARG_CATEGORY, category);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCategory = getArguments().getString(ARG_CATEGORY);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.messages_layout, null);
        // Queried each time the view is created, so reopening the list reflects status changes
        // saved by MessageDialog.
        List<NewsJSONElement> listOfNews = new NewDBFacade().getNewByCategory(mCategory);
        // ArrayAdapter fills each row with the element's toString text.
        ArrayAdapter<NewsJSONElement> adapter = new ArrayAdapter<>(getActivity(), R.layout.message_item, listOfNews);
        ListView listOfMessagesView = ((ListView) layout.findViewById(R.id.list_of_messages));
        listOfMessagesView.setAdapter(adapter);
        listOfMessagesView.setOnItemClickListener((parent, view, position, id) -> {
            // The item is opened on the same fragment manager, so the single message shows above
            // this list, which stays open.
            MessageDialog.getInstance(adapter.getItem(position))
                    .show(getFragmentManager(), MessageDialog.class.getName());
        });
        // Shown in place of the list when the adapter is empty.
        listOfMessagesView.setEmptyView(layout.findViewById(R.id.list_of_messages_empty));

        return layout;
    }


}
