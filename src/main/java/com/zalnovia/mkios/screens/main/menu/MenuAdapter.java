/*
 * Feeds the drawer's expandable menu from MenuElement constants. Groups are the available elements
 * whose parent itself has no parent, kept in enum declaration order. Each group's children are its
 * available child elements, rebuilt by MenuElement.getChildren on every call. Group rows show an
 * icon, a title, a section header when the parent changes from the row above, and a chevron when
 * the group has children. Views are reused through a ViewHolder kept in each row's tag.
 */
package com.zalnovia.mkios.screens.main.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnovia.mkios.R;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends BaseExpandableListAdapter implements android.view.View.OnClickListener {

    private static final int RES_ID_ELEMENT = R.layout.drawer_list_item;
    private static final int RES_ID_CHILD_ELEMENT = R.layout.drawer_list_child_item;

    /**
     * Used for inflating rows, loading resources and checking which elements are available.
     */
    private Context mContext;
    private List<MenuElement> mElements = new ArrayList<MenuElement>();

    public MenuAdapter(Context context) {
        mContext = context;

        for (MenuElement element : MenuElement.values()) {

            // Keeps only second-level elements: if X's parent is P and P has no parent, X becomes
            // a group, while P itself and any element below X are left out.
            if (element.getParentMenu() != null
                    && element.getParentMenu().getParentMenu() == null
                    && element.isAvailable(context)) {

                mElements.add(element);

            }
        }

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getGroupCount() {
        return mElements.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        final MenuElement element = getGroup(groupPosition);
        if (element.getParentMenu() == null) { // root element
            return 0;
        } else {
            // Computed afresh on each call by scanning all MenuElement values, so the count always
            // matches what getChild returns.
            return element.getChildren(mContext).size();
        }
    }

    @Override
    public MenuElement getGroup(int groupPosition) {
        return mElements.get(groupPosition);
    }

    @Override
    public MenuElement getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).getChildren(mContext).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is its position, so it is unique only within its own group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int position, boolean isExpanded, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = View.inflate(mContext, RES_ID_ELEMENT, null);
        }

        // A recycled row brings its holder back through the tag, so the findViewById lookups
        // happen only once per row view.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder();

            viewHolder.mTitle = (TextView) convertView.findViewById(R.id.title);
            viewHolder.mSectionTitle = (TextView) convertView.findViewById(R.id.section_title);
            viewHolder.mGroupIndicator = (ImageView) convertView.findViewById(R.id.group_indicator);

            convertView.setTag(viewHolder);
        }

        final MenuElement item = getGroup(position);
        // The previous group is needed to tell whether this row starts a new section.
        final MenuElement prevElement = (position == 0) ? null : getGroup(position - 1);

        // A parent title id of -1 means no header. For groups A and B under parent P1 followed by
        // C under P2, A shows P1's header, B shows none and C shows P2's. This depends on groups
        // with the same parent sitting next to each other in enum order.
        final boolean displaySectionTitle = item.getParentMenu() != null
                && item.getParentMenu().getTitleResId() != -1
                && (prevElement == null
                || item.getParentMenu() != prevElement.getParentMenu());

        Drawable iconDrawable = null;
        if (item.getIconResId() != null) {
            int iconSize = mContext.getResources().getDimensionPixelSize(R.dimen.menu_icon_size);
            iconDrawable = mContext.getResources().getDrawable(item.getIconResId());
            // setCompoundDrawables draws with the bounds as given, so the icon is sized here to a
            // square of menu_icon_size pixels.
            iconDrawable.setBounds(0, 0, iconSize, iconSize);
        }

        viewHolder.mTitle.setText(item.getTitleResId());
        viewHolder.mTitle.setCompoundDrawables(iconDrawable, null, null, null);

        viewHolder.mSectionTitle.setVisibility(displaySectionTitle ? View.VISIBLE : View.GONE);
        // Giving the section title a click listener makes it clickable, so taps on the header go
        // to the empty onClick and not to the row.
        viewHolder.mSectionTitle.setOnClickListener(this);
        if (displaySectionTitle) {
            viewHolder.mSectionTitle.setText(item.getParentMenu().getTitleResId());
        } else {
            // Cleared because a recycled row may still carry the header of another section.
            viewHolder.mSectionTitle.setText(null);
        }

        final boolean displayChevron = getChildrenCount(position) > 0;
        viewHolder.mGroupIndicator.setVisibility(displayChevron ? View.VISIBLE : View.GONE);
        if (displayChevron) {
            // The arrow points down when the group is expanded and left when it is collapsed.
            viewHolder.mGroupIndicator.setImageResource(isExpanded ? R.drawable.arrow_bottom : R.drawable.arrow_left);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = View.inflate(mContext, RES_ID_CHILD_ELEMENT, null);
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder();

            viewHolder.mTitle = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(viewHolder);
        }

        final MenuElement item = getChild(groupPosition, childPosition);
        viewHolder.mTitle.setText(item.getTitleResId());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class ViewHolder {
        private TextView mTitle;
        private TextView mSectionTitle;
        private ImageView mGroupIndicator;
    }
}
