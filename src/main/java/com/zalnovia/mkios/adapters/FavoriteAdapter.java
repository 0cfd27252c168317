package com.zalnovia.mkios.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.history.RealmFavoriteTransaction;
import com.zalnovia.mkios.screens.history.FavoriteShortDescriptionFactory;

import java.util.List;

/**
 * Recycler adapter that puts one add-favorite header row before the favorite rows, so adapter
 * position 0 is the header and position n maps to mItems index n - 1.
 */
public class FavoriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
		implements View.OnClickListener {

	/**
	 * Must match the offset subtracted in onBindViewHolder; changing one without the other shifts
	 * every favorite by a row.
	 */
	private static final int HEADER_COUNT = 1;
	private static final int TYPE_HEADER = 0;
	private static final int TYPE_ELEMENT = 1;

	@NonNull
	private Context mContext;
	@NonNull
	private List<RealmFavoriteTransaction> mItems;
	@NonNull
	private OnActionListener mActionListener;

	/**
	 * Edit, remove and select identify a favorite by its timestamp, read back from the view tag.
	 */
	public interface OnActionListener {
		void onAdd();
		void onEdit(long timestamp);
		void onRemove(long timestamp);
		void onSelect(long timestamp);
	}

	private View.OnClickListener mAddListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mActionListener.onAdd();
		}
	};
	private View.OnClickListener mEditListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is set in onBindElement as a boxed long; casting it to any other type
			// throws.
			mActionListener.onEdit((long) v.getTag());
		}
	};
	private View.OnClickListener mRemoveListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mActionListener.onRemove((long) v.getTag());
		}
	};

	public FavoriteAdapter(@NonNull Context context, @NonNull List<RealmFavoriteTransaction> items,
						   @NonNull OnActionListener actionListener) {
		mContext = context;
		mItems = items;
		mActionListener = actionListener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_HEADER) {
			View view = LayoutInflater.from(mContext)
					.inflate(R.layout.favorite_header_layout, parent, false);
			return  new HeaderVH(view);
		} else {
			View view = LayoutInflater.from(mContext)
					.inflate(R.layout.favorite_item, parent, false);
			return new VH(view);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int viewType = getItemViewType(position);
		if (viewType == TYPE_HEADER && holder instanceof HeaderVH) {
			onBindHeader((HeaderVH) holder);
		} else if (viewType == TYPE_ELEMENT && holder instanceof VH) {
			// Undoes the header offset: adapter position 3 binds mItems index 2.
			int realPos = position - HEADER_COUNT;
			RealmFavoriteTransaction item = null;
			// Guards against a list that shrank before the bind; such a row is left showing its
			// old content.
			if (realPos >= 0 && realPos < mItems.size()) {
				item = mItems.get(realPos);
			}
			if (item != null) {
				onBindElement((VH) holder, item);
			}
		}
	}

	private void onBindHeader(@NonNull HeaderVH holder) {
		holder.mAddView.setOnClickListener(mAddListener);
	}

	private void onBindElement(@NonNull VH holder, @NonNull RealmFavoriteTransaction item) {
		holder.mName.setText(item.getName());
		holder.mDescription.setText(FavoriteShortDescriptionFactory.getShortDescription(item));
		holder.mRoot.setOnClickListener(this);
		holder.mEdit.setOnClickListener(mEditListener);
		holder.mDelete.setOnClickListener(mRemoveListener);
		// Tags must be set on every bind because holders are recycled and would otherwise report a
		// previous item's timestamp.
		holder.mRoot.setTag(item.getTimestamp());
		holder.mEdit.setTag(item.getTimestamp());
		holder.mDelete.setTag(item.getTimestamp());
	}

	@Override
	public int getItemCount() {
		// Never zero: with an empty list the header row alone is shown.
		return mItems.size() + HEADER_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return TYPE_HEADER;
		} else {
			return TYPE_ELEMENT;
		}
	}

	@Override
	public void onClick(View v) {
		mActionListener.onSelect((long) v.getTag());
	}

	private static class VH extends RecyclerView.ViewHolder {

		private TextView mName;
		private TextView mDescription;
		private View mRoot;
		private View mEdit;
		private View mDelete;

		public VH(View itemView) {
			super(itemView);
			mName = (TextView) itemView.findViewById(R.id.tv_template_name);
			mDescription = (TextView) itemView.findViewById(R.id.tv_description);
			mRoot = itemView.findViewById(R.id.fav_item_root);
			mEdit = itemView.findViewById(R.id.b_edit);
			mDelete = itemView.findViewById(R.id.b_delete);
		}
	}

	private static class HeaderVH extends RecyclerView.ViewHolder {

		private View mAddView;

		public HeaderVH(View itemView) {
			super(itemView);
			mAddView = itemView.findViewById(R.id.b_add_favorite);
		}
	}

}
