/*
 * Horizontally scrolling tab strip built from MenuElement.getMainElements: on inflation any XML
 * children are replaced by one LinearLayout holding a tab per element. Measuring makes each tab a
 * quarter of the visible width, so four show at once and the rest are reached by scrolling.
 * Tapping a tab or calling setSelected(int) selects it, reports its index when the selection
 * changed, and scrolls it fully into view.
 */
package com.zalnovia.mkios.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.main.menu.MenuElement;

import java.util.ArrayList;
import java.util.List;

public class TabsScrollView extends HorizontalScrollView {
    private OnTabSelectedListener listener;
    private List<View> tabsView = new ArrayList<>();

    public TabsScrollView(Context context) {
        super(context);
    }

    public TabsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabsScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        removeAllViews();
        final LinearLayout tabsLayout = new LinearLayout(getContext());
        tabsLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        addView(tabsLayout);
        List<MenuElement> items = MenuElement.getMainElements(getContext());
        for (int i = 0; i < items.size(); i++) {
            int tabBackground;
            // The first tab gets the left-edge background and the last gets the right-edge one; a
            // single element gets the left one because i == 0 is tested first.
            if (i == 0) {
                tabBackground = R.drawable.tab_left_selected;
            } else if (i == items.size() - 1){
                tabBackground = R.drawable.tab_right_selected;
            } else {
                tabBackground = R.drawable.tab_center_selected;
            }
            final View tabView = getTabView(items.get(i), tabBackground);
            if (i == 0) {
                // The first tab starts selected, but the listener is not told.
                tabView.setSelected(true);
            }
            tabsView.add(tabView);
            tabsLayout.addView(tabView);
            final int index = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the already selected tab skips the listener and only runs the scroll
                    // step below.
                    if (!v.isSelected()) {
                        for (int i = 0 ; i < tabsLayout.getChildCount(); i++) {
                            tabsLayout.getChildAt(i).setSelected(false);
                        }
                        v.setSelected(true);
                        if (listener != null) {
                            listener.onSelected(index);
                        }
                    }
                    // v.getRight() - v.getWidth() is the tab's left edge. If that edge lies left
                    // of the viewport, scrolling by -delta lines it up with the viewport's left
                    // edge. If the right edge lies past the viewport, delta is negative and the
                    // strip scrolls right: with scrollX 100, width 400 and a tab spanning
                    // 500..600, delta is -100 and the viewport moves to 200..600.
                    int delta = 0;
                    if (v.getRight() - v.getWidth() < getScrollX()) {
                        delta = getScrollX() - v.getRight() + v.getWidth();
                    } else if (v.getLeft() + v.getWidth() > getScrollX() + getWidth()) {
                        delta = (getScrollX() + getWidth()) - v.getRight();
                    }
                    if (delta != 0) {
                        smoothScrollBy(-delta, 0);
                    }
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup root = (ViewGroup) getChildAt(0);
        if (root != null) {
            // Makes the inner layout a quarter of this view's width per tab; with zero width and
            // weight 1 each tab gets an equal share, so 800 px and 6 tabs give a 1200 px layout of
            // 200 px tabs.
            int childSize = (int) ( getMeasuredWidth() * (float) root.getChildCount() / 4);
            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY);
            root.measure(childWidthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnTabSelectedListener {
        void onSelected(int position);
    }

    private View getTabView(MenuElement menuItem, int backgroundID) {
        ViewGroup tab = (ViewGroup) View.inflate(getContext(), R.layout.tab_layout, null);
        tab.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1F));
        ((TextView)tab.findViewById(R.id.tab_label)).setText(menuItem.getTitleResId());
        tab.setBackgroundResource(backgroundID);
        if (menuItem.getIconResId() != null) {
            ((ImageView)tab.findViewById(R.id.tab_icon)).setImageResource(menuItem.getIconResId());
        }
        return tab;
    }

    /**
     * Out-of-range positions are ignored; otherwise the tab's click handler runs, so selection,
     * listener and scrolling behave as they do for a tap.
     */
    public void setSelected(int position) {
        if (position >= 0 && position < tabsView.size()) {
            tabsView.get(position).performClick();
        }
    }
}
