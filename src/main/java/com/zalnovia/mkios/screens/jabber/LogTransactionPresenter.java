/*
 * Shows the stored transaction log and keeps it current. Entries are read from their own Realm
 * database and passed to the view, together with the empty message and the clear button, which are
 * shown as opposites. The list reloads whenever that Realm changes. onStart loads once and then
 * subscribes to Realm changes and EventBus events, and onStop unsubscribes from both. onDestroy
 * closes the Realm, so it has to come after onStop. Clearing takes two steps: a click asks the
 * view for a confirmation dialog tagged with a request id, and the matching OnConfirmEvent
 * performs the delete.
 */
package com.zalnovia.mkios.screens.jabber;

import android.content.Context;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.event.OnConfirmEvent;
import com.zalnovia.mkios.domain.jabber.RealmLogTransaction;
import com.zalnovia.mkios.services.jabber.JBLogUtils;
import com.zalnovia.mkios.tools.RealmUtils;
import com.zalnovia.mkios.update.Sequence;

import de.greenrobot.event.EventBus;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LogTransactionPresenter implements RealmChangeListener, LogClearAllListener {

    /**
     * The id comes from a shared sequence, so confirmation results that belong to other dialogs do
     * not match here.
     */
    private final static int REQ_CONF_CLEAR_LOG = Sequence.get().nextInt();

    @NotNull
    private Context mContext;
    @NotNull
    private LogTransactionView mView;
    @NotNull
    private Realm mLogRealm;

    public LogTransactionPresenter(@NotNull Context context, @NotNull LogTransactionView view) {
        mContext = context;
        mView = view;
        mLogRealm = Realm.getInstance(mContext, "jb.trx.log.realm");
    }


    public void onStart() {
        loadAndShowTransactions();
        mLogRealm.addChangeListener(this);
        EventBus.getDefault().register(this);
    }

    public void onStop() {
        EventBus.getDefault().unregister(this);
        mLogRealm.removeChangeListener(this);
    }

    public void onDestroy() {
        mLogRealm.close();
    }


    @Override
    public void onClearAllClicked() {
        mView.showConfDialog(mContext.getString(R.string.msg_conf_remove_jb_log), REQ_CONF_CLEAR_LOG, null);
    }

    /**
     * Called by EventBus only while the presenter is registered, that is, between onStart and
     * onStop.
     */
    public void onEvent(@NotNull OnConfirmEvent event) {
        if (event.getRequestId() == REQ_CONF_CLEAR_LOG) {
            if (event.isHasConfirmed()) {
                onClearLogConfirmed();
            }
        }
    }

    private void onClearLogConfirmed() {
        RealmUtils.safeTransaction(mLogRealm, realm -> realm.clear(RealmLogTransaction.class));
        // The list is reloaded right away instead of waiting for the change listener.
        loadAndShowTransactions();
    }


    @Override
    public void onChange() {
        loadAndShowTransactions();
    }

    private void loadAndShowTransactions() {
        List<RealmLogTransaction> transactionList = JBLogUtils.getTransactions(mLogRealm, mContext);

        mView.showTransactions(transactionList);
        mView.showEmptyMessage(transactionList.isEmpty());
        mView.showClearLogBtn(!transactionList.isEmpty());
    }
}
