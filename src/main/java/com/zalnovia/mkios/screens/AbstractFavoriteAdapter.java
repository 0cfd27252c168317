package com.zalnovia.mkios.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.ConfirmationDialog;
import com.zalnovia.mkios.domain.Favorite;
import com.zalnovia.mkios.update.Sequence;
import com.zalnovia.mkios.view.Popup;

import io.realm.RealmBaseAdapter;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * List adapter for stored favorites. A tap on a row selects the favorite; the row's overflow
 * button opens an Edit/Remove menu. Removal is confirmed through ConfirmationDialog with
 * REQ_DELETE_FAVORITE and the favorite under "ARG_FAVORITE"; the list's fragment deletes it.
 *
 * @param <E> stored (Realm) favorite
 * @param <F> favorite item made from it
 */
public abstract class AbstractFavoriteAdapter<E extends RealmObject, F extends Favorite>
        extends RealmBaseAdapter<E> implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Taken from the shared sequence, so it does not clash with other request codes drawn the same
     * way.
     */
    public static final int REQ_DELETE_FAVORITE = Sequence.get().nextInt();
    private static final String ARG_FAVORITE = "ARG_FAVORITE";

    /* popup menu positions */
    private static final int MENU_EDIT = 0;
    private static final int MENU_REMOVE = 1;

    protected GeneralActivity mActivity;
    @Nullable
    private Popup mPopupWindow;

    public AbstractFavoriteAdapter(GeneralActivity activity, RealmResults<E> results) {
        // true makes the adapter follow changes to the results on its own.
        super(activity, results, true);
        mActivity = activity;
    }

    protected abstract void onSelectElement(E element);

    protected abstract void bindViewHolder(ViewHolder holder, E element);

    protected abstract F convertItemFromRealm(E item);

    protected abstract void onEditElement(F item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fav_command, parent, false);
        }

        // A recycled row keeps its holder in the tag, so only a fresh row looks up its views.
        ViewHolder vh = (ViewHolder) convertView.getTag();
        if (vh == null) {
            vh = new ViewHolder();
            vh.mName = (TextView) convertView.findViewById(R.id.tv_fav_name);
            vh.mDescription = (TextView) convertView.findViewById(R.id.tv_fav_description);
            vh.mMore = convertView.findViewById(R.id.ib_fav_more);
            convertView.setTag(vh);
        }

        bindViewHolder(vh, getItem(position));

        // The row and its overflow button both carry the holder, so one listener serves both.
        vh.mPosition = position;
        // The position is refreshed on every bind, because a recycled row may have shown another
        // favorite.
        vh.mMore.setTag(vh);
        vh.mMore.setOnClickListener(this);
        convertView.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Views without a holder tag are ignored.
        if (!(v.getTag() instanceof ViewHolder)) {
            return;
        }
        ViewHolder vh = (ViewHolder) v.getTag();
        // A row may still show a favorite that has just been removed.
        if (vh.mPosition >= getCount()) {
            return;
        }
        E element = getItem(vh.mPosition);
        // Only the overflow button opens the menu; a click anywhere else on the row selects the
        // favorite.
        if (v == vh.mMore) {
            List<String> menuItems = new ArrayList<>();
            menuItems.add(context.getString(R.string.edit_favorite));
            menuItems.add(context.getString(R.string.remove_favorite));

            // At most one menu stays open: an earlier popup is closed before the new one replaces
            // it.
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
            // The popup gets a detached favorite, so it can still be edited or put in a Bundle
            // after the results change.
            mPopupWindow = new Popup(context, menuItems, this, convertItemFromRealm(element));
            mPopupWindow.showAsDropDown(v);
        } else {
            onSelectElement(element);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup keeps the favorite it was opened for in the list's tag.
        F item = (F) parent.getTag();

        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }

        // position is the popup row; rows were added in onClick as Edit then Remove, so MENU_EDIT
        // and MENU_REMOVE must keep that order.
        switch (position) {
            case MENU_EDIT:
                onEditElement(item);
                break;
            case MENU_REMOVE:
                Bundle args = new Bundle();
                // This compiles only because Favorite is Serializable; the item reaches the
                // dialog's result through these args.
                args.putSerializable(ARG_FAVORITE, item);
                ConfirmationDialog.showSingle(mActivity.getSupportFragmentManager(),
                        context.getString(R.string.msg_conf_remove_favorite), REQ_DELETE_FAVORITE, args);
                break;
        }
    }

    /**
     * Subclasses fill mName and mDescription; mMore and mPosition are used only by this class.
     */
    public static class ViewHolder {
        public TextView mName;
        public TextView mDescription;
        private View mMore;
        private int mPosition;
    }
}
