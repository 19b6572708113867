/*
 * Renders ShipmentColUc rows into a three- or six-column row layout, choosing which data field
 * goes into which cell from three inputs: isTab, the pager page (pagePosition) and a type string.
 * On the two-page phone layout, page 0 shows fields 1 to 3 and page 1 shows fields 4 to 6. The tab
 * layout shows up to six fields on a single row. Types "2" and "3" hide some cells and shift
 * fields into the remaining ones. Rows whose getColis() is non-null show a right arrow, and
 * tapping them asks HomeFragmentActivity's default instance to open COLLAPSE_DETAIL with the row
 * position in a Bundle.
 */
package com.zendenia.africa.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendenia.africa.R;
import com.zendenia.africa.bean.shipment.Colis;
import com.zendenia.africa.bean.shipment.ShipmentColUc;
import com.zendenia.africa.v2.HomeFragmentActivity;

import java.util.ArrayList;

public class CollapseListAdapter extends ArrayAdapter<ShipmentColUc> {

    Context context;
    /**
     * pagePosition is the pager page that built this adapter; on the phone layout only 0 and 1
     * fill any cells.
     */
    int resource,pagePosition;
    ArrayList<ShipmentColUc> listData;
    Colis colisData;
    String type;
    boolean isTab;


    public CollapseListAdapter(Context context, int resource, ArrayList<ShipmentColUc> values, int position, String type, boolean isTab){
        // The same list goes to ArrayAdapter, while getCount and getView read listData directly.
        super(context,resource,values);

        this.context = context;
        this.resource = resource;
        listData = values;
        this.pagePosition = position;
        this.type = type;
        this.isTab = isTab;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ListHolder holder;

        // Inflates and caches the cell views only for a fresh row; a recycled row gets its cached
        // holder back from the view tag.
        if(convertView == null) {

            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(resource, parent, false);

            holder = new ListHolder();

            holder.col1 = (TextView)convertView.findViewById(R.id.collr_col1);
            holder.col2 = (TextView)convertView.findViewById(R.id.collr_col2);
            holder.col3 = (TextView)convertView.findViewById(R.id.collr_col3);

            holder.column1 = (RelativeLayout)convertView.findViewById(R.id.rl_coll_col1);
            holder.column2 = (RelativeLayout)convertView.findViewById(R.id.rl_coll_col2);
            holder.column3 = (RelativeLayout)convertView.findViewById(R.id.rl_coll_col3);

            holder.rightArrow = (ImageView)convertView.findViewById(R.id.iv_collr_right);

            holder.rowView = (LinearLayout)convertView.findViewById(R.id.ll_collapse_row);

            // The fourth to sixth cells are looked up only for the tab layout; the phone branch
            // never touches them, so they may stay null there.
            if(isTab){
                holder.col4 = (TextView)convertView.findViewById(R.id.collr_col4);
                holder.col5 = (TextView)convertView.findViewById(R.id.collr_col5);
                holder.col6 = (TextView)convertView.findViewById(R.id.collr_col6);

                holder.column4 = (RelativeLayout) convertView.findViewById(R.id.rl_coll_col4);
                holder.column5 = (RelativeLayout) convertView.findViewById(R.id.rl_coll_col5);
                holder.column6 = (RelativeLayout) convertView.findViewById(R.id.rl_coll_col6);
            }

            convertView.setTag(holder);

        } else {
            holder = (ListHolder)convertView.getTag();
        }

        // Declared final so the click listener below can read the same row.
        final ShipmentColUc data = listData.get(position);

        // The arrow is reset first so that a recycled row does not keep an arrow from its previous
        // item; it is shown again below only when getColis() is non-null.
        holder.rightArrow.setVisibility(View.GONE);

    if(!isTab) {


        if (pagePosition == 0) {

            // On page 0, types "1", "3" and any unrecognised value all map fields 1 to 3 into
            // cells 1 to 3.
            switch (type){
                case "1":

                    holder.col1.setText(data.getCol1());
                    holder.col2.setText(data.getCol2());
                    holder.col3.setText(data.getCol3());
                    break;
                // Type "2" hides the middle cell and puts field 2 into cell 3, so the row reads
                // field 1 then field 2 with a gap between them.
                case "2":

                    holder.column2.setVisibility(View.GONE);
                    holder.col2.setVisibility(View.GONE);
                    holder.col1.setText(data.getCol1());
                    holder.col3.setText(data.getCol2());

                    break;
                case "3":

                    holder.col1.setText(data.getCol1());
                    holder.col2.setText(data.getCol2());
                    holder.col3.setText(data.getCol3());
                    break;
                default:
                    holder.col1.setText(data.getCol1());
                    holder.col2.setText(data.getCol2());
                    holder.col3.setText(data.getCol3());

            }


            if (data.getColis() != null) {
                holder.rightArrow.setVisibility(View.VISIBLE);
            }
        }


        if (pagePosition == 1) {

            // On page 1 the same cells carry fields 4 to 6; for example, with type "1", getCol5
            // lands in cell 2.
            switch (type){
                case "1":

                    holder.col1.setText(data.getCol4());
                    holder.col2.setText(data.getCol5());
                    holder.col3.setText(data.getCol6());
                    break;
                case "2":

                    holder.column2.setVisibility(View.GONE);
                    holder.col2.setVisibility(View.GONE);
                    holder.col1.setText(data.getCol4());
                    holder.col3.setText(data.getCol5());
                    break;
                // Type "3" hides the first and second cells and shows only field 4, in cell 3.
                case "3":

                    holder.column2.setVisibility(View.GONE);
                    holder.col2.setVisibility(View.GONE);
                    holder.column1.setVisibility(View.GONE);
                    holder.col1.setVisibility(View.GONE);
                    holder.col3.setText(data.getCol4());
                    break;
                default:
                    holder.col1.setText(data.getCol4());
                    holder.col2.setText(data.getCol5());
                    holder.col3.setText(data.getCol6());
                    break;
            }

            if (data.getColis() != null) {
               holder.rightArrow.setVisibility(View.VISIBLE);
            }
        }
    }else{

        // On the tab layout, type "2" hides cells 2 and 4 and places fields 1, 2, 4 and 5 in cells
        // 1, 3, 5 and 6. Type "3" hides cells 4 and 5 and places fields 1 to 3 in cells 1 to 3 and
        // field 4 in cell 6.
        switch (type){
            case "1":

                holder.col1.setText(data.getCol1());
                holder.col2.setText(data.getCol2());
                holder.col3.setText(data.getCol3());
                holder.col4.setText(data.getCol4());
                holder.col5.setText(data.getCol5());
                holder.col6.setText(data.getCol6());
                break;
            case "2":

                holder.column2.setVisibility(View.GONE);
                holder.col2.setVisibility(View.GONE);
                holder.column4.setVisibility(View.GONE);
                holder.col4.setVisibility(View.GONE);
                holder.col1.setText(data.getCol1());
                holder.col3.setText(data.getCol2());
                holder.col5.setText(data.getCol4());
                holder.col6.setText(data.getCol5());

                break;
            case "3":

                holder.column5.setVisibility(View.GONE);
                holder.col5.setVisibility(View.GONE);
                holder.column4.setVisibility(View.GONE);
                holder.col4.setVisibility(View.GONE);
                holder.col1.setText(data.getCol1());
                holder.col2.setText(data.getCol2());
                holder.col3.setText(data.getCol3());
                holder.col6.setText(data.getCol4());

                break;
            default:
                holder.col1.setText(data.getCol1());
                holder.col2.setText(data.getCol2());
                holder.col3.setText(data.getCol3());
                holder.col4.setText(data.getCol4());
                holder.col5.setText(data.getCol5());
                holder.col6.setText(data.getCol6());
                break;
        }

            if (data.getColis() != null) {
                holder.rightArrow.setVisibility(View.VISIBLE);
            }
        }




        // Rows without colis data get a listener that does nothing, matching the hidden arrow.
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(data.getColis() != null) {
                    Bundle bundle = new Bundle();
                    // The row index is passed under the "position" key to the fragment opened by
                    // the activity.
                    bundle.putInt("position", position);
                    HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.COLLAPSE_DETAIL, bundle);
                }
            }
        });

        return convertView;
    }



    /**
     * Cached cell views of one row, stored in the row view's tag.
     */
    class ListHolder{

        TextView col1, col2, col3,col4, col5, col6;
        RelativeLayout column1, column2, column3,column4, column5, column6;
        ImageView rightArrow;
        LinearLayout rowView;
    }
}
