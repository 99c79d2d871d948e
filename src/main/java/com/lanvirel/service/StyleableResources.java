/*
 * Pairs each int array of attribute references from the imported R class with index constants
 * giving each attribute's position in that array. The array elements come from R.attr, while the
 * indices are fixed literals. The two must be kept in step by hand, so reordering an array or
 * inserting into it means renumbering every index after the change.
 */
package com.lanvirel.service;

import com.evdevan.xunsmart.R;

public final class StyleableResources {
    /**
     * Index 0 is autoTextColor and index 1 is autoTextSize, matching the order of the two
     * elements.
     */
    public static final int[] AutoTextView = {R.attr.autoTextColor, R.attr.autoTextSize};
    public static final int AutoTextView_autoTextColor = 0;
    public static final int AutoTextView_autoTextSize = 1;

    /**
     * Worked case: CircleProgressBar_progressColor is 2 because R.attr.progressColor is the third
     * element when counting from 0.
     */
    public static final int[] CircleProgressBar = {R.attr.baseColor, R.attr.circleWidth, R.attr.progressColor, R.attr.textSize};
    public static final int CircleProgressBar_baseColor = 0;
    public static final int CircleProgressBar_circleWidth = 1;
    public static final int CircleProgressBar_progressColor = 2;
    public static final int CircleProgressBar_textSize = 3;

    public static final int[] CustomDynamicTextView = {R.attr.dynamic_max_number, R.attr.dynamic_text_unit, R.attr.static_text};
    public static final int CustomDynamicTextView_dynamic_max_number = 0;
    public static final int CustomDynamicTextView_dynamic_text_unit = 1;
    public static final int CustomDynamicTextView_static_text = 2;

    /**
     * A one-element array like this one has only index 0; any other index would fall outside it.
     */
    public static final int[] CustomPullDownRefreshLinearLayout = {R.attr.scroll_bar_id};
    public static final int CustomPullDownRefreshLinearLayout_scroll_bar_id = 0;

    public static final int[] GridTableLayout = {R.attr.horizontalSpacing, R.attr.numColumns, R.attr.verticalSpacing, R.attr.widthOrientation};
    public static final int GridTableLayout_horizontalSpacing = 0;
    public static final int GridTableLayout_numColumns = 1;
    public static final int GridTableLayout_verticalSpacing = 2;
    public static final int GridTableLayout_widthOrientation = 3;

    public static final int[] ListItemView =  {R.attr.position};
    public static final int ListItemView_position = 0;

    public static final int[] NumberPickerAircon =  {R.attr.maxValue, R.attr.minValue};
    public static final int NumberPickerAircon_maxValue = 0;
    public static final int NumberPickerAircon_minValue = 1;


    /**
     * This array holds seven attributes, so its indices run from 0 to 6, each equal to the
     * attribute's position in the array.
     */
    public static final int[] SlidingUpPanelLayout = {R.attr.dragView, R.attr.fadeColor, R.attr.flingVelocity, R.attr.overlay, R.attr.panelHeight, R.attr.paralaxOffset, R.attr.shadowHeight};
    public static final int SlidingUpPanelLayout_dragView = 0;
    public static final int SlidingUpPanelLayout_fadeColor = 1;
    public static final int SlidingUpPanelLayout_flingVelocity = 2;
    public static final int SlidingUpPanelLayout_overlay = 3;
    public static final int SlidingUpPanelLayout_panelHeight = 4;
    public static final int SlidingUpPanelLayout_paralaxOffset = 5;
    public static final int SlidingUpPanelLayout_shadowHeight = 6;

    public static final int[] ViewPagerIndicator = {R.attr.vpiTabPageIndicatorStyle};
    public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 0;

}
