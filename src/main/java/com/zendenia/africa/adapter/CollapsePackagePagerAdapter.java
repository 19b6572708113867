/*
 * Builds the pages of a ViewPager whose headers label a table of ShipmentColUc rows. There is one
 * page when isTab is true and two otherwise. The header text and which header columns are hidden
 * depend on the page position and on a type string. Each page inflates the given layout, sets its
 * headers and attaches a CollapseListAdapter that receives the same values, position, type and
 * isTab flag, so the rows choose their fields from the same inputs. Every page is added to the
 * pager at index 0 and returned as its own key. There are no arrow controls, so moving between
 * pages is left to the pager itself.
 */
package com.zendenia.africa.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendenia.africa.R;
import com.zendenia.africa.bean.shipment.ShipmentColUc;

import java.util.ArrayList;

public class CollapsePackagePagerAdapter extends PagerAdapter {

    Context context;
    int resource,size=0;
    ArrayList<ShipmentColUc> values;
    /**
     * Replaced on every instantiateItem call, so it only holds the views of the last page built.
     */
    CollapseHolder holder;
    /**
     * Selects the header set; "1" and any unrecognised value get the same headers.
     */
    String type;
    boolean isTab;


    public CollapsePackagePagerAdapter(Context context, int resource, ArrayList<ShipmentColUc> values, String type, boolean isTab){
        this.context = context;
        this.resource = resource;
       this.values = values;
        this.type = type;
        this.isTab = isTab;
    }

    /**
     * Two pages for the phone layout, one for the tab layout, recomputed on each call.
     */
    @Override
    public int getCount() {

        if(!isTab)
            size = 2;
        else
            size = 1;

        return size;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key returned from instantiateItem, so identity comparison
        // matches them.
        return view == (View) object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
    }

    /**
     * The lint warning is suppressed because the page is inflated without a parent and only
     * attached by addView further down.
     */
    @SuppressLint("InflateParams")
    @Override
    public Object instantiateItem(View pagerView, int position) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View collapseView = inflater.inflate(resource, null);

        holder = new CollapseHolder();

        holder.header = (LinearLayout) collapseView.findViewById(R.id.ll_collapse_head);
        holder.lists = (LinearLayout) collapseView.findViewById(R.id.ll_collapse_row);
        holder.collapseList = (ListView) collapseView.findViewById(R.id.lv_collapse_list);

        holder.col1 = (TextView)collapseView.findViewById(R.id.coll_col1);
        holder.col2 = (TextView)collapseView.findViewById(R.id.coll_col2);
        holder.col3 = (TextView)collapseView.findViewById(R.id.coll_col3);

        // The column wrappers are needed because types "2" and "3" hide whole header columns, not
        // just their text.
        holder.column1 = (RelativeLayout) collapseView.findViewById(R.id.rl_coll_col1);
        holder.column2 = (RelativeLayout) collapseView.findViewById(R.id.rl_coll_col2);
        holder.column3 = (RelativeLayout) collapseView.findViewById(R.id.rl_coll_col3);

        // The fourth to sixth headers exist only in the tab layout and stay null on the phone
        // layout.
        if(isTab){
            holder.col4 = (TextView)collapseView.findViewById(R.id.coll_col4);
            holder.col5 = (TextView)collapseView.findViewById(R.id.coll_col5);
            holder.col6 = (TextView)collapseView.findViewById(R.id.coll_col6);

            holder.column4 = (RelativeLayout) collapseView.findViewById(R.id.rl_coll_col4);
            holder.column5 = (RelativeLayout) collapseView.findViewById(R.id.rl_coll_col5);
            holder.column6 = (RelativeLayout) collapseView.findViewById(R.id.rl_coll_col6);
        }
       if(!isTab) {

           if (position == 0) {

               // On page 0 the type picks the labels: "1" gives quantity, type and goods; "2"
               // gives total quantity and last event; "3" gives quantity, unit and delivery.
               switch (type) {
                   case "1":

                       holder.col1.setText(context.getResources().getString(R.string.coll_qty));
                       holder.col2.setText(context.getResources().getString(R.string.coll_type));
                       holder.col3.setText(context.getResources().getString(R.string.coll_goods));

                       break;
                   // Type "2" hides the third header column and its text, leaving two labelled
                   // columns.
                   case "2":

                       holder.column3.setVisibility(View.GONE);
                       holder.col3.setVisibility(View.GONE);
                       holder.col1.setText(context.getResources().getString(R.string.coll_tqty));
                       holder.col2.setText(context.getResources().getString(R.string.coll_last_event));
                       break;
                   case "3":

                       holder.col1.setText(context.getResources().getString(R.string.coll_qty));
                       holder.col2.setText(context.getResources().getString(R.string.coll_unit));
                       holder.col3.setText(context.getResources().getString(R.string.coll_delivery));
                       break;
                   default:
                       holder.col1.setText(context.getResources().getString(R.string.coll_qty));
                       holder.col2.setText(context.getResources().getString(R.string.coll_type));
                       holder.col3.setText(context.getResources().getString(R.string.coll_goods));
                       break;
               }

               // Position 0 is passed so the row adapter fills its cells from fields 1 to 3.
               CollapseListAdapter adapter = new CollapseListAdapter(context, R.layout.cell_collapse_package_list, values, position, type, false);
               holder.collapseList.setAdapter(adapter);
           }
           if (position == 1) {

               // On page 1, type "1" shows dimensions, weight and volume; "2" shows date and
               // location with column 3 hidden; "3" keeps only a description header in column 1.
               switch (type) {
                   case "1":

                       holder.col1.setText(context.getResources().getString(R.string.coll_dims));
                       holder.col2.setText(context.getResources().getString(R.string.coll_weight));
                       holder.col3.setText(context.getResources().getString(R.string.coll_volume));
                       break;
                   case "2":

                       holder.column3.setVisibility(View.GONE);
                       holder.col3.setVisibility(View.GONE);

                       holder.col1.setText(context.getResources().getString(R.string.coll_date));
                       holder.col2.setText(context.getResources().getString(R.string.coll_location));
                       break;
                   case "3":

                       holder.column3.setVisibility(View.GONE);
                       holder.col3.setVisibility(View.GONE);
                       holder.column2.setVisibility(View.GONE);
                       holder.col2.setVisibility(View.GONE);

                       holder.col1.setText(context.getResources().getString(R.string.coll_desc));
                       break;
                   default:
                       holder.col1.setText(context.getResources().getString(R.string.coll_dims));
                       holder.col2.setText(context.getResources().getString(R.string.coll_weight));
                       holder.col3.setText(context.getResources().getString(R.string.coll_volume));
                       break;
               }
               // Position 1 is passed so the row adapter switches its cells to fields 4 to 6.
               CollapseListAdapter adapter = new CollapseListAdapter(context, R.layout.cell_collapse_package_list, values, position, type, false);
               holder.collapseList.setAdapter(adapter);
           }
       }else{

           // The tab page combines both phone pages into six headers, and the hidden columns
           // follow the type.
           switch (type) {
               case "1":

                   holder.col1.setText(context.getResources().getString(R.string.coll_qty));
                   holder.col2.setText(context.getResources().getString(R.string.coll_type));
                   holder.col3.setText(context.getResources().getString(R.string.coll_goods));
                   holder.col4.setText(context.getResources().getString(R.string.coll_dims));
                   holder.col5.setText(context.getResources().getString(R.string.coll_weight));
                   holder.col6.setText(context.getResources().getString(R.string.coll_volume));


                   break;
               case "2":

                   // Type "2" hides columns 3 and 6, so four headers remain: total quantity, last
                   // event, date and location.
                   holder.column3.setVisibility(View.GONE);
                   holder.column6.setVisibility(View.GONE);
                   holder.col3.setVisibility(View.GONE);
                   holder.col6.setVisibility(View.GONE);

                   holder.col1.setText(context.getResources().getString(R.string.coll_tqty));
                   holder.col2.setText(context.getResources().getString(R.string.coll_last_event));
                   holder.col4.setText(context.getResources().getString(R.string.coll_date));
                   holder.col5.setText(context.getResources().getString(R.string.coll_location));

                   break;
               case "3":

                   // Type "3" hides columns 5 and 6 and fills columns 1 to 4 with quantity, unit,
                   // delivery and description.
                   holder.column5.setVisibility(View.GONE);
                   holder.column6.setVisibility(View.GONE);
                   holder.col5.setVisibility(View.GONE);
                   holder.col6.setVisibility(View.GONE);

                   holder.col1.setText(context.getResources().getString(R.string.coll_qty));
                   holder.col2.setText(context.getResources().getString(R.string.coll_unit));
                   holder.col3.setText(context.getResources().getString(R.string.coll_delivery));
                   holder.col4.setText(context.getResources().getString(R.string.coll_desc));

                   break;
               default:
                   holder.col1.setText(context.getResources().getString(R.string.coll_qty));
                   holder.col2.setText(context.getResources().getString(R.string.coll_type));
                   holder.col3.setText(context.getResources().getString(R.string.coll_goods));
                   holder.col4.setText(context.getResources().getString(R.string.coll_dims));
                   holder.col5.setText(context.getResources().getString(R.string.coll_weight));
                   holder.col6.setText(context.getResources().getString(R.string.coll_volume));
                   break;
           }

           // isTab is true here, so the row adapter fills all six cells from one page.
           CollapseListAdapter adapter = new CollapseListAdapter(context, R.layout.cell_collapse_package_list, values, position, type, true);
           holder.collapseList.setAdapter(adapter);
       }


        ((ViewPager) pagerView).addView(collapseView, 0);

        // Returned as the key that isViewFromObject compares against the page view.
        return collapseView;
    }

    void addview(int pos){
    }

    /**
     * Delegates to PagerAdapter's default, which reports existing pages as unchanged, so
     * notifyDataSetChanged does not rebuild them.
     */
    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    /**
     * Cached header views of one page.
     */
    class CollapseHolder{

        LinearLayout header, lists;
        ListView collapseList;
        TextView col1, col2, col3, col4, col5, col6;
        RelativeLayout column1, column2, column3, column4, column5, column6;
    }
}
