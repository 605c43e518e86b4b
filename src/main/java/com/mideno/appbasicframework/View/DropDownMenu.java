/*
 * A vertical layout with a 44dp tab row on top and, below it, a frame holding the content view, a
 * half-transparent mask and the popup menus. Tapping a tab shows only that tab's popup and the
 * mask and tints the tab. Tapping the same tab again, or the mask, closes them.
 * current_tab_position holds the open tab's child index in the tab row, or -1 when none is open,
 * and every method reads or resets that shared state.
 */
package com.mideno.appbasicframework.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mideno.appbasicframework.R;

import java.util.List;

/**
 * 顶部一排标签，点击标签在内容上方弹出对应的菜单视图。
 * 标签与分隔线交替排列，所以第i个标签的位置是i*2。
 */
public class DropDownMenu extends LinearLayout {
    private LinearLayout tabMenuView;
    private FrameLayout containerView;
    private LinearLayout popupMenuViews;
    private View maskView;
    /**
     * Holds the child index in tabMenuView, not the tab number, so the third tab is stored as 4.
     */
    private int current_tab_position = -1;

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabMenuView = new LinearLayout(context);
        addView(tabMenuView, LayoutParams.MATCH_PARENT, (int) (44 * getResources().getDisplayMetrics().density));
        containerView = new FrameLayout(context);
        // A height of 0 with a weight of 1 lets the frame take all the height left under the tab
        // row.
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        for (int i = 0; i < tabTexts.size(); i++) {
            if (i > 0) {
                View line = new View(getContext());
                line.setBackgroundColor(0xFFDDDDDD);
                // Each separator is 1 px wide and goes before every tab except the first.
                tabMenuView.addView(line, 1, LayoutParams.MATCH_PARENT);
            }
            final int position = i * 2;
            TextView tab = new TextView(getContext());
            tab.setText(tabTexts.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(getResources().getColor(R.color.textblak));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchMenu(position);
                }
            });
            tabMenuView.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        containerView.addView(contentView);
        maskView = new View(getContext());
        maskView.setBackgroundColor(getResources().getColor(R.color.half_color));
        maskView.setVisibility(GONE);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        // FrameLayout draws later children on top, so the mask covers the content and the popups,
        // added next, cover the mask.
        containerView.addView(maskView);
        popupMenuViews = new LinearLayout(getContext());
        popupMenuViews.setOrientation(VERTICAL);
        popupMenuViews.setVisibility(GONE);
        for (View view : popupViews) {
            popupMenuViews.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        containerView.addView(popupMenuViews, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    private void switchMenu(int position) {
        if (current_tab_position == position) {
            closeMenu();
            return;
        }
        // Closing first resets the earlier tab's colour before the new tab is tinted.
        closeMenu();
        current_tab_position = position;
        ((TextView) tabMenuView.getChildAt(position)).setTextColor(getResources().getColor(R.color.colorPrimary));
        for (int i = 0; i < popupMenuViews.getChildCount(); i++) {
            // position / 2 turns the child index back into the popup index, so the third tab
            // (index 4) shows popup 2 and hides every other popup.
            popupMenuViews.getChildAt(i).setVisibility(i == position / 2 ? VISIBLE : GONE);
        }
        popupMenuViews.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
    }

    public void closeMenu() {
        if (current_tab_position != -1) {
            ((TextView) tabMenuView.getChildAt(current_tab_position)).setTextColor(getResources().getColor(R.color.textblak));
            popupMenuViews.setVisibility(GONE);
            maskView.setVisibility(GONE);
            current_tab_position = -1;
        }
    }

    /** 改变打开的标签的文字 */
    public void setTabText(String text) {
        if (current_tab_position != -1) {
            setTabText(text, current_tab_position);
        }
    }

    /**
     * position is a child index in the tab row, so tab i needs i * 2; an odd index lands on a
     * separator, which is not a TextView, and the cast throws.
     */
    public void setTabText(String text, int position) {
        ((TextView) tabMenuView.getChildAt(position)).setText(text);
    }

    /** 把视图移到打开的菜单下方显示，换标签时隐藏 */
    public void setData(View view) {
        ((ViewGroup) view.getParent()).removeView(view);
        // The view is appended after the existing popups and its visibility is not changed here;
        // switchMenu later shows it only when its index equals position / 2.
        popupMenuViews.addView(view);
    }
}
