/*
 * Small in-memory replacement of Realm's API (io.realm, the 0.78 members this app calls), for running the
 * app on the JVM: Realm's native core isn't available there.
 */
package io.realm;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * A list adapter over RealmResults; with automaticUpdate it calls notifyDataSetChanged after each
 * commit to the results' file.
 */
public abstract class RealmBaseAdapter<T extends RealmObject> extends BaseAdapter {

    protected LayoutInflater inflater;
    protected RealmResults<T> realmResults;
    protected Context context;
    private final RealmChangeListener listener;

    public RealmBaseAdapter(Context context, RealmResults<T> realmResults, boolean automaticUpdate) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        this.context = context;
        this.realmResults = realmResults;
        this.inflater = LayoutInflater.from(context);
        this.listener = automaticUpdate ? this::notifyDataSetChanged : null;
        if (listener != null && realmResults != null) {
            realmResults.getRealm().addChangeListener(listener);
        }
    }

    @Override
    public int getCount() {
        return realmResults == null ? 0 : realmResults.size();
    }

    @Override
    public T getItem(int i) {
        return realmResults == null ? null : realmResults.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void updateRealmResults(RealmResults<T> queryResults) {
        if (listener != null) {
            if (realmResults != null) {
                realmResults.getRealm().removeChangeListener(listener);
            }
            if (queryResults != null) {
                queryResults.getRealm().addChangeListener(listener);
            }
        }
        realmResults = queryResults;
        notifyDataSetChanged();
    }
}
