/*
 * Supplies the pages of a ViewPager that shows a table of Colis entries. With isTab set there is
 * one page carrying six column headers; otherwise there are two pages that split the columns three
 * and three. Each page inflates the given layout, fills its headers from string resources and
 * attaches a CollapseDetailListAdapter built from the same colis list, page position and isTab
 * flag, so the rows follow the same split. Arrow images call setCurrentItem on the supplied pager
 * to move between page 0 and page 1. Each page is added to the pager in instantiateItem and
 * returned as its own key.
 */
package com.zendenia.africa.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendenia.africa.R;
import com.zendenia.africa.bean.shipment.Colis;

import java.util.ArrayList;

public class CollapseDetailPagerAdapter extends PagerAdapter {

    Context context;
    /**
     * resource is the page layout inflated once per page; size is recomputed from isTab on every
     * getCount call.
     */
    int resource,size=0;
    ArrayList<Colis> colisValues;
    /**
     * Replaced by a new holder on every instantiateItem call, so it only ever refers to the most
     * recently built page.
     */
    CollapseListHolder holder;
    /**
     * Target of the setCurrentItem calls made by the arrow click listeners.
     */
    ViewPager pager;
    boolean isTab;


    public CollapseDetailPagerAdapter(Context context, int resource, ArrayList<Colis> values, ViewPager pager, boolean isTab){
        this.context = context;
        this.resource = resource;
        colisValues = values;
        this.pager = pager;
        this.isTab = isTab;
    }

    /**
     * One page when isTab is true, two otherwise; for example, the phone layout gives positions 0
     * and 1.
     */
    @Override
    public int getCount() {

        if(isTab)
            size = 1;
        else
            size = 2;

        return size;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so an identity check is enough to match a
        // view to its key.
        return view == (View) object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
    }

    @Override
    public Object instantiateItem(View pagerView, int position) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the root's layout params take effect only once the view
        // is added to the pager below.
        View collapseView = inflater.inflate(resource, null);

        holder = new CollapseListHolder();
        holder.header = (LinearLayout) collapseView.findViewById(R.id.ll_collapse_head);
        holder.lists = (LinearLayout) collapseView.findViewById(R.id.ll_collapse_row);
        holder.collapseList = (ListView) collapseView.findViewById(R.id.lv_collapse_list);

        holder.col1 = (TextView)collapseView.findViewById(R.id.coll_col1);
        holder.col2 = (TextView)collapseView.findViewById(R.id.coll_col2);
        holder.col3 = (TextView)collapseView.findViewById(R.id.coll_col3);

        holder.rightArrow =(ImageView) collapseView.findViewById(R.id.iv_coll_right);
        holder.leftArrow =(ImageView) collapseView.findViewById(R.id.iv_coll_left);

        // The fourth to sixth header views are looked up only for the tab layout; on the two-page
        // layout they stay null and are never used.
        if(isTab){
            holder.col4 = (TextView)collapseView.findViewById(R.id.coll_col4);
            holder.col5 = (TextView)collapseView.findViewById(R.id.coll_col5);
            holder.col6 = (TextView)collapseView.findViewById(R.id.coll_col6);

            holder.column4 = (RelativeLayout) collapseView.findViewById(R.id.rl_coll_col4);
            holder.column5 = (RelativeLayout) collapseView.findViewById(R.id.rl_coll_col5);
            holder.column6 = (RelativeLayout) collapseView.findViewById(R.id.rl_coll_col6);
        }
        if(!isTab) {
            // The first page carries the quantity, type and description headers and shows only the
            // right arrow, because from here the pager can only move forward.
            if (position == 0) {
                holder.col1.setText(context.getResources().getString(R.string.coll_qty_title));
                holder.col2.setText(context.getResources().getString(R.string.coll_type_title));
                holder.col3.setText(context.getResources().getString(R.string.coll_desc));

                // The page position is passed on so the list adapter fills its rows with the
                // fields that match these headers.
                CollapseDetailListAdapter adapter = new CollapseDetailListAdapter(context, R.layout.cell_collapse_package_list, colisValues, position, false);
                holder.collapseList.setAdapter(adapter);

                holder.rightArrow.setVisibility(View.VISIBLE);
                holder.leftArrow.setVisibility(View.GONE);
            }
            // The second page carries the dimension, weight and volume headers and shows only the
            // left arrow, which leads back to page 0.
            if (position == 1) {
                holder.col1.setText(context.getResources().getString(R.string.coll_dims_title));
                holder.col2.setText(context.getResources().getString(R.string.coll_weight_title));
                holder.col3.setText(context.getResources().getString(R.string.coll_volume_title));

                CollapseDetailListAdapter adapter = new CollapseDetailListAdapter(context, R.layout.cell_collapse_package_list, colisValues, position, false);
                holder.collapseList.setAdapter(adapter);

                holder.leftArrow.setVisibility(View.VISIBLE);
                holder.rightArrow.setVisibility(View.GONE);
            }
        }else{
            // The single tab page shows all six headers at once, and the arrows keep whatever
            // visibility the layout gives them.
            holder.col1.setText(context.getResources().getString(R.string.coll_qty_title));
            holder.col2.setText(context.getResources().getString(R.string.coll_type_title));
            holder.col3.setText(context.getResources().getString(R.string.coll_desc));


            holder.col4.setText(context.getResources().getString(R.string.coll_dims_title));
            // The tab layout uses the coll_weight and coll_volume strings rather than the *_title
            // variants used on the second phone page.
            holder.col5.setText(context.getResources().getString(R.string.coll_weight));
            holder.col6.setText(context.getResources().getString(R.string.coll_volume));

            CollapseDetailListAdapter adapter = new CollapseDetailListAdapter(context, R.layout.cell_collapse_package_list, colisValues, position, true);
            holder.collapseList.setAdapter(adapter);

        }

        // Both listeners are attached in every mode: the right arrow jumps to page 1 and the left
        // arrow to page 0.
        holder.rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pager.setCurrentItem(1);
            }
        });

        holder.leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pager.setCurrentItem(0);
            }
        });

        ((ViewPager) pagerView).addView(collapseView, 0);

        // This view is the object that isViewFromObject later compares by identity.
        return collapseView;
    }

    /**
     * Caches the views of one page; column1 to column3 are never assigned in this class.
     */
    class CollapseListHolder{

        LinearLayout header, lists;
        ListView collapseList;
        TextView col1, col2, col3, col4, col5, col6;
        RelativeLayout column1, column2, column3, column4, column5, column6;
        ImageView rightArrow,leftArrow;
    }
}
