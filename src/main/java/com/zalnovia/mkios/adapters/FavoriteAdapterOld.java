package com.zalnovia.mkios.adapters;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalnovia.mkios.FavoriteTemplate;
import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.fav.AbstractAddEditFavDialog;
import com.zalnovia.mkios.dialogs.fav.EditFavBillDialog;
import com.zalnovia.mkios.dialogs.fav.EditFavTopUPDialog;
import com.zalnovia.mkios.domain.TrxType;
import com.zalnovia.mkios.domain.event.OnFavoriteUpdateEvent;
import com.zalnovia.mkios.network.SimpleRequestListener;
import com.zalnovia.mkios.network.fav.RemoveFavoriteRequest;
import com.zalnovia.mkios.screens.GeneralActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * List adapter for favorite templates that opens edit dialogs and sends remove requests itself.
 */
public class FavoriteAdapterOld extends ArrayAdapter<FavoriteTemplate> {

	private static final int RES_ID = R.layout.favorite_item;

	private GeneralActivity mActivity;


	/**
	 * Instance constructor.
	 */
	public FavoriteAdapterOld(GeneralActivity activity, List<FavoriteTemplate> favoriteTemplates) {

		super(activity, RES_ID, favoriteTemplates);

		this.mActivity = activity;
	}


	@NonNull
	@Override
	public View getView(int position, View convertView, @NonNull ViewGroup parent) {

		// Inflated with a null parent, so the row's root layout parameters from the XML are not
		// applied.
		if( convertView == null ) {
			convertView = View.inflate(getContext(), RES_ID, null);
		}

		// Reuse holder
		FavoriteHolder holder = (FavoriteHolder) convertView.getTag();

		// Check holder
		if( holder == null ) {

			// The holder is stored as the view tag, so the findViewById lookups run once per
			// inflated row.
			holder = new FavoriteHolder();
			holder.mTemplateName = (TextView) convertView.findViewById(R.id.tv_template_name);
			holder.mAccount = (TextView) convertView.findViewById(R.id.tv_description);
			holder.mEditBtn = convertView.findViewById(R.id.b_edit);
			holder.mDeleteBtn = convertView.findViewById(R.id.b_delete);

			convertView.setTag(holder);
		}

		final FavoriteTemplate favoriteTemplate = getItem(position);

		holder.mTemplateName.setText(favoriteTemplate.getTemplateName());
		holder.mAccount.setText(String.format("%s (%s)", favoriteTemplate.getNumber(), favoriteTemplate.getOperator()));
		// New listeners are made on each bind so the recycled row acts on the template at this
		// position, not an earlier one.
		holder.mEditBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogFragment dialog;

				// Type 1 opens the bill dialog; every other type opens the top-up dialog.
				if (favoriteTemplate.getType() == TrxType.BILL) {
					dialog = EditFavBillDialog.getInstance(favoriteTemplate);
				} else {
					dialog = EditFavTopUPDialog.getInstance(favoriteTemplate);
				}

				dialog.show(mActivity.getSupportFragmentManager(), AbstractAddEditFavDialog.class.getName());
			}

		});
		holder.mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				new AlertDialog.Builder(getContext())
						.setTitle(getContext().getString(R.string.remove_favorite))
						.setMessage(getContext().getString(R.string.are_you_sure))
						.setPositiveButton(getContext().getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
								onRemoveClicked(favoriteTemplate);
                            }
						})
						.setNegativeButton(getContext().getString(R.string.no), null)
						.create().show();
            }
        });

		return convertView;
	}

	private void onRemoveClicked(@NonNull FavoriteTemplate removeItem) {
		// Templates without an id are skipped silently and no loader is shown.
		if (removeItem.getId() != null) {
			mActivity.showLoader(null);
			mActivity.getSpiceManager().execute(new RemoveFavoriteRequest(mActivity, removeItem.getId()), new OnRemoveListener(mActivity));
		}
	}

	private static class OnRemoveListener extends SimpleRequestListener<FavoriteTemplate.List> {
		public OnRemoveListener(@NonNull GeneralActivity activity) {
			super(activity);
		}

		@Override
		public void onRequestSuccess(FavoriteTemplate.List result) {
			super.onRequestSuccess(result);
			// Posts the list returned by the server so subscribers can refresh the shown
			// favorites.
			EventBus.getDefault().post(new OnFavoriteUpdateEvent(result));
		}
	}


	/**
	 * Favorite holder including template name, account and edit/delete buttons.
	 */
	private class FavoriteHolder {

		public TextView mTemplateName, mAccount;
		public View mEditBtn, mDeleteBtn;

	}
}
