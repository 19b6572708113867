package com.zendenia.africa.utils;

import android.support.v4.view.ViewPager;

/**
 * Contract for a ViewPager-bound indicator; by extending OnPageChangeListener, implementers also
 * receive the pager's scroll and selection callbacks.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener
{

     void setViewPager(ViewPager view);

     void setViewPager(ViewPager view, int initialPosition);

     void setCurrentItem(int item);

     void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
     
     void notifyDataSetChanged();
}
