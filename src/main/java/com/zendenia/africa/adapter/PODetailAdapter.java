/*
 * Builds the purchase-order detail screen as an expandable list. Group 0 is a header card filled
 * from a PurchaseOrder.Details object, with a timeline of up to five progress wheels. Groups 1 to
 * 3 are section headers whose children are one title row followed by one row for each
 * ShipmentPOStatus, ShipmentPoline or ShipmentIntervenant. The groupes list is read by position
 * throughout: index 0 must hold the Details object and indices 1 to 3 the matching lists. While
 * binding group 0, getGroupView stores the timeline widgets in fields, and setDetailThree,
 * setPlaceTitle and setTrackingImage then work on those fields. The chevron or grey overlay for
 * each section depends on whether the matching list in mPO is empty.
 */
package com.zendenia.africa.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendenia.africa.R;
import com.zendenia.africa.bean.shipment.ShipmentIntervenant;
import com.zendenia.africa.model.POTimeline;
import com.zendenia.africa.model.PurchaseOrder;
import com.zendenia.africa.model.ShipmentPOStatus;
import com.zendenia.africa.model.ShipmentPoline;
import com.zendenia.africa.utils.LogSdv;
import com.zendenia.africa.v2.HomeFragmentActivity;
import com.zendenia.africa.widgets.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

public class PODetailAdapter extends BaseExpandableListAdapter {
    /**
     * Positional group data: element 0 is cast to PurchaseOrder.Details, and elements 1, 2 and 3
     * are cast to lists of statuses, PO lines and intervenants. Changing the order here breaks
     * every cast in the view methods.
     */
    ArrayList<Object> groupes;
    /**
     * Supplies the timeline for the header and the lists used to decide whether a section header
     * shows its chevron or the grey overlay. Emptiness is checked here, not in groupes, so the two
     * must describe the same order.
     */
    PurchaseOrder mPO;
    Context context;
    /**
     * The layout and widget fields from here to track5 are re-bound from the freshly inflated
     * header each time group 0 is drawn. The helper methods read them, so those helpers may only
     * run after this binding.
     */
    LinearLayout llShipmentDetail1;
    LinearLayout llShipmentDetail3;
    LinearLayout llDonutLayout;
    /**
     * Connector strips above each of the five timeline stages. Index n belongs to timeline entry
     * n-1.
     */
    LinearLayout llUpTrack1, llUpTrack2, llUpTrack3, llUpTrack4, llUpTrack5;
    /**
     * Connector strips below each stage, shown, hidden or made invisible together with the
     * matching upper strip.
     */
    LinearLayout llDownTrack1, llDownTrack2, llDownTrack3, llDownTrack4, llDownTrack5;
    /**
     * Container of each stage's wheel, hidden for stages past the end of the timeline.
     */
    LinearLayout llTrack1, llTrack2, llTrack3, llTrack4, llTrack5;
    TextView trackingId;
    /**
     * Stage labels, filled through setPlaceTitle.
     */
    TextView place1, place2, place3, place4, place5;
    /**
     * Arrow images are bound here but are not changed by any shown code.
     */
    ImageView arrow1, arrow2, arrow3, arrow4, arrow5;
    /**
     * Circular progress wheels, one per stage, driven by setTrackingImage.
     */
    ProgressWheel track1, track2, track3, track4, track5;
    /**
     * Scratch values for the timeline entry being processed. They are overwritten for each stage
     * and carry no meaning between calls.
     */
    String picto;
    int value;
    /**
     * Timeline taken from mPO on each header bind. It is shared with setDetailThree, which indexes
     * entries 0 to 2 directly.
     */
    List<POTimeline> timeLineData = null;
    /**
     * Total pixel width that child rows split into equal columns, for example 900 gives three
     * columns of 300 or two of 450.
     */
    int layoutWidth;
    private LayoutInflater inflater;

    /**
     * Keeps references to the caller's context, data list and purchase order. The inflater is
     * looked up once here and reused by every view method.
     */
    public PODetailAdapter(Context context, ArrayList<Object> groupes, int layoutWidth, PurchaseOrder mPO) {
        super();
        this.context = context;
        this.groupes = groupes;
        this.layoutWidth = layoutWidth;
        this.mPO = mPO;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns the whole list for the group, not a single element, so cPosition is ignored. Group 0
     * has no children and yields null.
     */
    @Override
    public Object getChild(int gPosition, int cPosition) {
        if (gPosition == 0) {
            return null;
        } else {
            return (ArrayList<Object>) groupes.get(gPosition);
        }
    }

    /**
     * The child id is only the position inside its group, so the same id appears in every group.
     */
    @Override
    public long getChildId(int gPos, int cPos) {
        return cPos;
    }

    /**
     * Adds one to the list size for the title row that getChildView draws at child position 0. For
     * example, 4 statuses give 5 children. A null list and group 0 both give 0, so those groups
     * expand to nothing.
     */
    @Override
    public int getChildrenCount(int gPos) {
        if (gPos == 0) {
            return 0;
        } else {
            ArrayList<Object> ql = (ArrayList<Object>) groupes.get(gPos);
            if (ql != null) {
                return ql.size() + 1;
            }
            return 0;
        }
    }

    @Override
    public Object getGroup(int gPos) {
        // Returns the raw element, which is a Details object for position 0 and a list for the
        // others.
        Object groupe = groupes.get(gPos);
        return groupe;
    }

    @Override
    public int getGroupCount() {
        // Counts every element of groupes. Positions above 3 fall into the default branch of
        // getGroupView and get an empty row.
        return groupes.size();

    }

    @Override
    public long getGroupId(int gPos) {
        return gPos;
    }

    @Override
    public boolean hasStableIds() {

        // Ids are the positions themselves, which stay stable only as long as groupes is not
        // reordered.
        return true;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {

        return true;
    }

    /****
     * Get the View to show on the Child row!!! (Expandable ListView implementation)
     *
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Unlike the group view, this method reuses convertView. Because of that, column widths
        // and the visibility of the third column are set again on every bind. Group 3 changes
        // them, and a recycled row would otherwise keep those changes.
        LinearLayout llDetail;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.expandableview_expedition_group_child, null);
        }

        llDetail = (LinearLayout) convertView.findViewById(R.id.ll_details);
        TextView tvChildColumn1 = (TextView) convertView.findViewById(R.id.idTextViewExpandableViewExpeditionChildEvenementOrRefOrRole);
        TextView tvChildColumn2 = (TextView) convertView.findViewById(R.id.idTextViewExpandableViewExpeditionChildDateOrTypeOrLibelle);
        TextView tvChildColumn3 = (TextView) convertView.findViewById(R.id.idTextViewExpandableViewExpeditionChildLieuOrPoidsOrEmail);

        // Each column gets a third of the width by integer division, for example 901 gives 300
        // each and drops the remainder.
        tvChildColumn1.getLayoutParams().width = layoutWidth / 3;
        tvChildColumn2.getLayoutParams().width = layoutWidth / 3;
        tvChildColumn3.getLayoutParams().width = layoutWidth / 3;

        // Group 0 never has children. The guard still keeps its position away from the list casts
        // below.
        if (groupPosition > 0) {
            llDetail.setVisibility(View.VISIBLE);
            // Child 0 is the column-title row, drawn as white text on the title colour. The
            // captions are chosen by group.
            if (childPosition == 0) {
                tvChildColumn1.setTextColor(Color.WHITE);
                tvChildColumn2.setTextColor(Color.WHITE);
                tvChildColumn3.setTextColor(Color.WHITE);

                tvChildColumn1.setBackgroundColor(context.getResources().getColor(R.color.shipment_detail_title));
                tvChildColumn2.setBackgroundColor(context.getResources().getColor(R.color.shipment_detail_title));
                tvChildColumn3.setBackgroundColor(context.getResources().getColor(R.color.shipment_detail_title));

                switch (groupPosition) {
                    case 1:
                        tvChildColumn3.setVisibility(View.VISIBLE);
                        tvChildColumn1.setText(context.getString(R.string.pog1_title_col1));
                        tvChildColumn2.setText(context.getString(R.string.pog1_title_col2));
                        tvChildColumn3.setText(context.getString(R.string.pog1_title_col3));
                        break;
                    case 2:
                        tvChildColumn3.setVisibility(View.VISIBLE);
                        tvChildColumn1.setText(context.getString(R.string.pog2_title_col1));
                        tvChildColumn2.setText(context.getString(R.string.pog2_title_col2));
                        tvChildColumn3.setText(context.getString(R.string.pog2_title_col3));
                        break;
                    case 3:
                        // The intervenant section has only two columns. Its title row widens them
                        // to half the width each and removes the third, for example 900 gives 450
                        // and 450.
                        tvChildColumn1.getLayoutParams().width = layoutWidth / 2;
                        tvChildColumn2.getLayoutParams().width = layoutWidth / 2;
                        tvChildColumn3.setVisibility(View.GONE);
                        tvChildColumn1.setText(context.getString(R.string.pog3_title_col1));
                        tvChildColumn2.setText(context.getString(R.string.pog3_title_col2));
                        break;
                }
            } else {
                // Data rows switch to the list background. Text colour is not set here, so it
                // stays as the inflated or recycled row left it.
                tvChildColumn1.setBackgroundColor(context.getResources().getColor(R.color.shipment_detail_list));
                tvChildColumn2.setBackgroundColor(context.getResources().getColor(R.color.shipment_detail_list));
                tvChildColumn3.setBackgroundColor(context.getResources().getColor(R.color.shipment_detail_list));
                switch (groupPosition) {
                    case 1:
                        // Data rows are offset by one because row 0 is the title, so child 1 reads
                        // element 0 and child 5 reads element 4. The list must have at least
                        // childPosition entries, which getChildrenCount ensures as long as groupes
                        // is unchanged.
                        ShipmentPOStatus shipPOStatus = ((ArrayList<ShipmentPOStatus>) groupes.get(1)).get((childPosition - 1));
                        tvChildColumn3.setVisibility(View.VISIBLE);
                        // The id is concatenated with an empty string to turn it into text before
                        // it is passed to the placeholder helper.
                        tvChildColumn1.setText(getShipmentString(shipPOStatus.getIdstatus() + ""));
                        tvChildColumn2.setText(shipPOStatus.getDescstatus());
                        tvChildColumn3.setText(shipPOStatus.getStatestatus());
                        break;
                    case 2:
                        ShipmentPoline shipmentPoLine = ((ArrayList<ShipmentPoline>) groupes.get(2)).get((childPosition - 1));
                        tvChildColumn3.setVisibility(View.VISIBLE);
                        tvChildColumn1.setText(getShipmentString(shipmentPoLine.getIdpoline() + ""));
                        tvChildColumn2.setText(shipmentPoLine.getSuprefpoline());
                        tvChildColumn3.setText(shipmentPoLine.getConrefpoline());
                        break;
                    case 3:
                        tvChildColumn3.setVisibility(View.GONE);
                        // Repeats the half-width layout of the group 3 title row so data rows line
                        // up under its two captions.
                        tvChildColumn1.getLayoutParams().width = layoutWidth / 2;
                        tvChildColumn2.getLayoutParams().width = layoutWidth / 2;
                        ShipmentIntervenant shipmentIntervenant = ((ArrayList<ShipmentIntervenant>) groupes.get(3)).get((childPosition - 1));
                        // Role and label both pass through getShipmentString, so a missing value
                        // shows as a dash.
                        tvChildColumn1.setText(getShipmentString(shipmentIntervenant.getRole()));
                        tvChildColumn2.setText(getShipmentString(shipmentIntervenant.getLibelle()));
                        break;
                }
            }
        }
        return convertView;
    }

    /*****
     * Get the View to show on the Group row!!! (Expandable ListView implementation)
     *
     */
    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        // A final copy of the position, captured by the click listeners created further down.
        final int group_position = groupPosition;
        switch (groupPosition) {
            case 0: {
                // The header card is inflated anew on every call and convertView is not reused.
                // All widget fields below therefore point at the view being returned.
                convertView = inflater.inflate(R.layout.view_purchaseorder, null);
                ExpandableListView eLV = (ExpandableListView) parent;
                // Group 0 is collapsed on each bind, so the header always stays a single card and
                // never opens.
                eLV.collapseGroup(groupPosition);
                PurchaseOrder.Details curDetails = (PurchaseOrder.Details) groupes.get(0);
                // Without details the bare card is returned early, skipping the timeline and the
                // chevron handling at the end of this method.
                if (curDetails == null) {
                    return convertView;
                }
                TextView tv_field_po_status = (TextView) convertView.findViewById(R.id.tv_field_po_status);
                // Each field is set inside its own try block, so an exception from one view lookup
                // or getter is logged and the remaining fields are still filled. Every value goes
                // through getShipmentString, so a null or blank value appears as a dash.
                try {
                    tv_field_po_status.setText(getShipmentString(curDetails.getField3()));
                } catch (Exception ex) {
                    LogSdv.e("AdapterExpeditionsExpandableView", "error  " + ex.getMessage());
                }
                TextView tv_field_po_desc = (TextView) convertView.findViewById(R.id.tv_field_po_desc);
                try {
                    tv_field_po_desc.setText(getShipmentString(curDetails.getField6()));
                } catch (Exception ex) {
                    LogSdv.e("AdapterExpeditionsExpandableView", "error  " + ex.getMessage());
                }
                TextView tv_field_po_exp = (TextView) convertView.findViewById(R.id.tv_field_po_exp);
                try {
                    tv_field_po_exp.setText(getShipmentString(curDetails.getField7()));
                } catch (Exception ex) {
                    LogSdv.e("AdapterExpeditionsExpandableView", "error  " + ex.getMessage());
                }
                TextView tv_field_po_dest = (TextView) convertView.findViewById(R.id.tv_field_po_dest);
                try {
                    tv_field_po_dest.setText(getShipmentString(curDetails.getField8()));
                } catch (Exception ex) {
                    LogSdv.e("AdapterExpeditionsExpandableView", "error  " + ex.getMessage());
                }
                TextView tv_field_po_refdes = (TextView) convertView.findViewById(R.id.tv_field_po_refdes);
                try {
                    tv_field_po_refdes.setText(getShipmentString(curDetails.getField10()));
                } catch (Exception ex) {
                    LogSdv.e("AdapterExpeditionsExpandableView", "error  " + ex.getMessage());
                }
                TextView tv_field_po_nbarticles = (TextView) convertView.findViewById(R.id.tv_field_po_nbarticles);
                try {
                    tv_field_po_nbarticles.setText(getShipmentString(curDetails.getField11()));
                } catch (Exception ex) {
                    LogSdv.e("AdapterExpeditionsExpandableView", "error  " + ex.getMessage());
                }
                TextView tv_field_po_unite = (TextView) convertView.findViewById(R.id.tv_field_po_unite);
                try {
                    tv_field_po_unite.setText(getShipmentString(curDetails.getField12()));
                } catch (Exception ex) {
                    LogSdv.e("AdapterExpeditionsExpandableView", "error  " + ex.getMessage());
                }
                TextView tv_field_po_total_weight = (TextView) convertView.findViewById(R.id.tv_field_po_total_weight);
                try {
                    tv_field_po_total_weight.setText(getShipmentString(curDetails.getField13()));
                } catch (Exception ex) {
                    LogSdv.e("AdapterExpeditionsExpandableView", "error  " + ex.getMessage());
                }
                TextView tv_field_po_total_vol = (TextView) convertView.findViewById(R.id.tv_field_po_total_vol);
                try {
                    tv_field_po_total_vol.setText(getShipmentString(curDetails.getField14()));
                } catch (Exception ex) {
                    LogSdv.e("AdapterExpeditionsExpandableView", "error  " + ex.getMessage());
                }
                TextView tv_field_po_montant = (TextView) convertView.findViewById(R.id.tv_field_po_montant);
                try {
                    tv_field_po_montant.setText(getShipmentString(curDetails.getField15()));
                } catch (Exception ex) {
                    LogSdv.e("AdapterExpeditionsExpandableView", "error  " + ex.getMessage());
                }
                TextView tv_field_po_devise = (TextView) convertView.findViewById(R.id.tv_field_po_devise);
                try {
                    tv_field_po_devise.setText(getShipmentString(curDetails.getField16()));
                } catch (Exception ex) {
                    LogSdv.e("AdapterExpeditionsExpandableView", "error  " + ex.getMessage());
                }
                TextView tv_field_po_dateap = (TextView) convertView.findViewById(R.id.tv_field_po_dateap);
                try {
                    tv_field_po_dateap.setText(getShipmentString(curDetails.getField17()));
                } catch (Exception ex) {
                    LogSdv.e("AdapterExpeditionsExpandableView", "error  " + ex.getMessage());
                }
                TextView tv_field_po_datept = (TextView) convertView.findViewById(R.id.tv_field_po_datept);
                try {
                    tv_field_po_datept.setText(getShipmentString(curDetails.getField18()));
                } catch (Exception ex) {
                    LogSdv.e("AdapterExpeditionsExpandableView", "error  " + ex.getMessage());
                }
                TextView tv_field_po_comment = (TextView) convertView.findViewById(R.id.tv_field_po_comment);
                try {
                    tv_field_po_comment.setText(getShipmentString(curDetails.getField19()));
                } catch (Exception ex) {
                    LogSdv.e("AdapterExpeditionsExpandableView", "error  " + ex.getMessage());
                }

                // The origin, destination and shipper-reference fields are only filled on tablets.
                if (HomeFragmentActivity.defaultInstance().isTablette()) {
                    TextView tv_field_po_from = (TextView) convertView.findViewById(R.id.tv_field_po_from);
                    try {
                        tv_field_po_from.setText(getShipmentString(curDetails.getField4()));
                    } catch (Exception ex) {
                        LogSdv.e("AdapterExpeditionsExpandableView", "error  " + ex.getMessage());
                    }
                    TextView tv_field_po_to = (TextView) convertView.findViewById(R.id.tv_field_po_to);
                    try {
                        tv_field_po_to.setText(getShipmentString(curDetails.getField5()));
                    } catch (Exception ex) {
                        LogSdv.e("AdapterExpeditionsExpandableView", "error  " + ex.getMessage());
                    }
                    TextView tv_field_po_refexp = (TextView) convertView.findViewById(R.id.tv_field_po_refexp);
                    try {
                        tv_field_po_refexp.setText(getShipmentString(curDetails.getField9()));
                    } catch (Exception ex) {
                        LogSdv.e("AdapterExpeditionsExpandableView", "error  " + ex.getMessage());
                    }
                }

                llShipmentDetail1 = (LinearLayout) convertView.findViewById(R.id.ll_po_detail1);
                llShipmentDetail3 = (LinearLayout) convertView.findViewById(R.id.ll_po_detail3);
                llDonutLayout = (LinearLayout) convertView.findViewById(R.id.ll_po_donuts);
                llUpTrack1 = (LinearLayout) convertView.findViewById(R.id.uptracking_1);
                llUpTrack2 = (LinearLayout) convertView.findViewById(R.id.uptracking_2);
                llUpTrack3 = (LinearLayout) convertView.findViewById(R.id.uptracking_3);
                llUpTrack4 = (LinearLayout) convertView.findViewById(R.id.uptracking_4);
                llUpTrack5 = (LinearLayout) convertView.findViewById(R.id.uptracking_5);

                llDownTrack1 = (LinearLayout) convertView.findViewById(R.id.ll_downtracking1);
                llDownTrack2 = (LinearLayout) convertView.findViewById(R.id.ll_downtracking2);
                llDownTrack3 = (LinearLayout) convertView.findViewById(R.id.ll_downtracking3);
                llDownTrack4 = (LinearLayout) convertView.findViewById(R.id.ll_downtracking4);
                llDownTrack5 = (LinearLayout) convertView.findViewById(R.id.ll_downtracking5);

                llTrack1 = (LinearLayout) convertView.findViewById(R.id.ll_donunt1);
                llTrack2 = (LinearLayout) convertView.findViewById(R.id.ll_donunt2);
                llTrack3 = (LinearLayout) convertView.findViewById(R.id.ll_donunt3);
                llTrack4 = (LinearLayout) convertView.findViewById(R.id.ll_donunt4);
                llTrack5 = (LinearLayout) convertView.findViewById(R.id.ll_donunt5);

                // The tracking line is built in three steps: the localised label, then a degree
                // sign and a space, then the status value appended after the timeline is read.
                trackingId = (TextView) convertView.findViewById(R.id.tv_tracking_id);
                trackingId.setText(context.getResources().getString(R.string.ship_tracking_ref));
                trackingId.append("\u00b0 ");
                place1 = (TextView) convertView.findViewById(R.id.tv_status1);
                place2 = (TextView) convertView.findViewById(R.id.tv_status2);
                place3 = (TextView) convertView.findViewById(R.id.tv_status3);
                place4 = (TextView) convertView.findViewById(R.id.tv_status4);
                place5 = (TextView) convertView.findViewById(R.id.tv_status5);

                arrow1 = (ImageView) convertView.findViewById(R.id.iv_arrow1);
                arrow2 = (ImageView) convertView.findViewById(R.id.iv_arrow2);
                arrow3 = (ImageView) convertView.findViewById(R.id.iv_arrow3);
                arrow4 = (ImageView) convertView.findViewById(R.id.iv_arrow4);
                arrow5 = (ImageView) convertView.findViewById(R.id.iv_arrow5);

                track1 = (ProgressWheel) convertView.findViewById(R.id.pw_spinner);
                track2 = (ProgressWheel) convertView.findViewById(R.id.pw_spinner1);
                track3 = (ProgressWheel) convertView.findViewById(R.id.pw_spinner2);
                track4 = (ProgressWheel) convertView.findViewById(R.id.pw_spinner3);
                track5 = (ProgressWheel) convertView.findViewById(R.id.pw_spinner4);

                // A null timeline leaves all five stages as the layout defines them. An empty
                // timeline matches none of the size cases below and has the same effect.
                timeLineData = mPO.getTimeline();
                int timelineSize = timeLineData != null ? timeLineData.size() : 0;
                trackingId.append(getShipmentString(curDetails.getField3()));

                if (timeLineData != null) {
                    // For one entry, stages 2 to 5 are removed and only stage 1 is processed. The
                    // weight sum of 3 still sizes the visible stage as a third of the row.
                    if (timelineSize == 1) {
                        llUpTrack2.setVisibility(View.GONE);
                        llUpTrack3.setVisibility(View.GONE);
                        llUpTrack4.setVisibility(View.GONE);
                        llUpTrack5.setVisibility(View.GONE);

                        llDownTrack2.setVisibility(View.GONE);
                        llDownTrack3.setVisibility(View.GONE);
                        llDownTrack4.setVisibility(View.GONE);
                        llDownTrack5.setVisibility(View.GONE);

                        llTrack2.setVisibility(View.GONE);
                        llTrack3.setVisibility(View.GONE);
                        llTrack4.setVisibility(View.GONE);
                        llTrack5.setVisibility(View.GONE);

                        llShipmentDetail1.setWeightSum(3);
                        llShipmentDetail3.setWeightSum(3);
                        llDonutLayout.setWeightSum(3);

                        // Stage rules used for every entry: a null or empty picto leaves the stage
                        // untouched. "X" removes the connectors and the wheel. "N" makes the
                        // connectors invisible while keeping their space, but still shows the
                        // label and wheel. Any other picto shows the connectors as well.
                        picto = timeLineData.get(0).getPicto();
                        if (picto != null && !picto.equals("")) {
                            if (!picto.equals("X")) {
                                setPlaceTitle(timeLineData.get(0).getLabel(), place1);
                                value = timeLineData.get(0).getValue();
                                if (!picto.equals("N")) {
                                    llUpTrack1.setVisibility(View.VISIBLE);
                                    llDownTrack1.setVisibility(View.VISIBLE);
                                } else {
                                    llUpTrack1.setVisibility(View.INVISIBLE);
                                    llDownTrack1.setVisibility(View.INVISIBLE);
                                }
                                // The wheel is shown and filled with the entry's value, for
                                // example 50 draws 180 degrees labelled "50%".
                                setTrackingImage(track1, value);
                            } else {
                                llUpTrack1.setVisibility(View.GONE);
                                llDownTrack1.setVisibility(View.GONE);
                                track1.setVisibility(View.GONE);
                            }
                        }

                    }
                    // For two entries, stages 3 to 5 are removed and entries 0 and 1 are drawn
                    // into stages 1 and 2. This repeats the same rules inline, because
                    // setDetailThree would read a third entry that does not exist.
                    if (timelineSize == 2) {
                        llUpTrack3.setVisibility(View.GONE);
                        llUpTrack4.setVisibility(View.GONE);
                        llUpTrack5.setVisibility(View.GONE);

                        llDownTrack3.setVisibility(View.GONE);
                        llDownTrack4.setVisibility(View.GONE);
                        llDownTrack5.setVisibility(View.GONE);

                        llTrack3.setVisibility(View.GONE);
                        llTrack4.setVisibility(View.GONE);
                        llTrack5.setVisibility(View.GONE);

                        llShipmentDetail1.setWeightSum(3);
                        llShipmentDetail3.setWeightSum(3);
                        llDonutLayout.setWeightSum(3);

                        picto = timeLineData.get(0).getPicto();
                        if (picto != null && !picto.equals("")) {
                            if (!picto.equals("X")) {
                                setPlaceTitle(timeLineData.get(0).getLabel(), place1);
                                value = timeLineData.get(0).getValue();
                                if (!picto.equals("N")) {
                                    llUpTrack1.setVisibility(View.VISIBLE);
                                    llDownTrack1.setVisibility(View.VISIBLE);
                                } else {
                                    llUpTrack1.setVisibility(View.INVISIBLE);
                                    llDownTrack1.setVisibility(View.INVISIBLE);
                                }
                                setTrackingImage(track1, value);
                            } else {
                                llUpTrack1.setVisibility(View.GONE);
                                llDownTrack1.setVisibility(View.GONE);
                                track1.setVisibility(View.GONE);
                            }
                        }
                        picto = timeLineData.get(1).getPicto();
                        if (picto != null && !picto.equals("")) {
                            if (!picto.equals("X")) {
                                setPlaceTitle(timeLineData.get(1).getLabel(), place2);
                                value = timeLineData.get(1).getValue();
                                if (!picto.equals("N")) {
                                    llUpTrack2.setVisibility(View.VISIBLE);
                                    llDownTrack2.setVisibility(View.VISIBLE);
                                } else {
                                    llUpTrack2.setVisibility(View.INVISIBLE);
                                    llDownTrack2.setVisibility(View.INVISIBLE);
                                }
                                setTrackingImage(track2, value);
                            } else {
                                llUpTrack2.setVisibility(View.GONE);
                                llDownTrack2.setVisibility(View.GONE);
                                track2.setVisibility(View.GONE);
                            }
                        }
                    }

                    // From three entries upward, setDetailThree draws stages 1 to 3 and the weight
                    // sum matches the stage count (3, 4 or 5), so the visible stages share the row
                    // equally. Sizes above 5 match no branch and leave the layout's defaults.
                    if (timelineSize == 3) {

                        llUpTrack4.setVisibility(View.GONE);
                        llUpTrack5.setVisibility(View.GONE);

                        llDownTrack4.setVisibility(View.GONE);
                        llDownTrack5.setVisibility(View.GONE);

                        llTrack4.setVisibility(View.GONE);
                        llTrack5.setVisibility(View.GONE);

                        llShipmentDetail1.setWeightSum(3);
                        llShipmentDetail3.setWeightSum(3);
                        llDonutLayout.setWeightSum(3);
                        setDetailThree();
                    } else if (timelineSize == 4) {
                        setDetailThree();
                        llUpTrack4.setVisibility(View.VISIBLE);
                        llUpTrack5.setVisibility(View.GONE);

                        llDownTrack4.setVisibility(View.VISIBLE);
                        llDownTrack5.setVisibility(View.GONE);

                        llTrack4.setVisibility(View.VISIBLE);
                        llTrack5.setVisibility(View.GONE);

                        llShipmentDetail1.setWeightSum(4);
                        llShipmentDetail3.setWeightSum(4);
                        llDonutLayout.setWeightSum(4);

                        // Entry 3 feeds stage 4, so list index and stage number differ by one.
                        picto = timeLineData.get(3).getPicto();
                        if (picto != null && !picto.equals("")) {
                            if (!picto.equals("X")) {
                                setPlaceTitle(timeLineData.get(3).getLabel(), place4);
                                value = timeLineData.get(3).getValue();
                                if (!picto.equals("N")) {
                                    llUpTrack4.setVisibility(View.VISIBLE);
                                    llDownTrack4.setVisibility(View.VISIBLE);
                                } else {
                                    llUpTrack4.setVisibility(View.INVISIBLE);
                                    llDownTrack4.setVisibility(View.INVISIBLE);
                                }
                                setTrackingImage(track4, value);
                            } else {
                                llUpTrack4.setVisibility(View.GONE);
                                llDownTrack4.setVisibility(View.GONE);
                                track4.setVisibility(View.GONE);
                            }
                        }
                    } else if (timelineSize == 5) {
                        // For five entries, stages 4 and 5 are first made visible, and then
                        // entries 3 and 4 apply their picto rules, which may hide or blank them
                        // again.
                        setDetailThree();

                        llUpTrack4.setVisibility(View.VISIBLE);
                        llUpTrack5.setVisibility(View.VISIBLE);

                        llDownTrack4.setVisibility(View.VISIBLE);
                        llDownTrack5.setVisibility(View.VISIBLE);

                        llTrack4.setVisibility(View.VISIBLE);
                        llTrack5.setVisibility(View.VISIBLE);
                        llShipmentDetail1.setWeightSum(5);
                        llShipmentDetail3.setWeightSum(5);
                        llDonutLayout.setWeightSum(5);

                        picto = timeLineData.get(3).getPicto();
                        if (picto != null && !picto.equals("")) {
                            if (!picto.equals("X")) {
                                setPlaceTitle(timeLineData.get(3).getLabel(), place4);
                                value = timeLineData.get(3).getValue();
                                if (!picto.equals("N")) {
                                    llUpTrack4.setVisibility(View.VISIBLE);
                                    llDownTrack4.setVisibility(View.VISIBLE);
                                } else {
                                    llUpTrack4.setVisibility(View.INVISIBLE);
                                    llDownTrack4.setVisibility(View.INVISIBLE);
                                }
                                setTrackingImage(track4, value);
                            } else {
                                llUpTrack4.setVisibility(View.GONE);
                                llDownTrack4.setVisibility(View.GONE);
                                track4.setVisibility(View.GONE);
                            }
                        }

                        // Entry 4 is the last one handled, and it feeds stage 5.
                        picto = timeLineData.get(4).getPicto();
                        if (picto != null && !picto.equals("")) {
                            if (!picto.equals("X")) {
                                setPlaceTitle(timeLineData.get(4).getLabel(), place5);
                                value = timeLineData.get(4).getValue();
                                if (!picto.equals("N")) {
                                    llUpTrack5.setVisibility(View.VISIBLE);
                                    llDownTrack5.setVisibility(View.VISIBLE);
                                } else {
                                    llUpTrack5.setVisibility(View.INVISIBLE);
                                    llDownTrack5.setVisibility(View.INVISIBLE);
                                }
                                setTrackingImage(track5, value);
                            } else {
                                llUpTrack5.setVisibility(View.GONE);
                                llDownTrack5.setVisibility(View.GONE);
                                track5.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                break;
            }
            case 1:
                // Section headers inflate a plain group row each time and only set the section
                // title.
                convertView = inflater.inflate(R.layout.expandableview_expedition_group_row, null);
                if (convertView != null) {
                    TextView tvGroup = (TextView) convertView.findViewById(R.id.idTextViewExpandableViewExpeditionGroup);
                    try {
                        tvGroup.setText(context.getString(R.string.po_group1));
                    } catch (NullPointerException e) {
                        Log.e("AdapterExpeditionsExpandableView", "error nullpointer " + e.getMessage());
                    }
                }
                break;
            case 2:
                convertView = inflater.inflate(R.layout.expandableview_expedition_group_row, null);
                if (convertView != null) {
                    TextView tvGroup = (TextView) convertView.findViewById(R.id.idTextViewExpandableViewExpeditionGroup);
                    try {
                        tvGroup.setText(context.getString(R.string.po_group2));
                    } catch (NullPointerException e) {
                        Log.e("AdapterExpeditionsExpandableView", "error nullpointer " + e.getMessage());
                    }
                }
                break;
            case 3:
                convertView = inflater.inflate(R.layout.expandableview_expedition_group_row, null);
                if (convertView != null) {
                    TextView tvGroup = (TextView) convertView.findViewById(R.id.idTextViewExpandableViewExpeditionGroup);
                    try {
                        tvGroup.setText(context.getString(R.string.po_group3));
                    } catch (NullPointerException e) {
                        Log.e("AdapterExpeditionsExpandableView", "error nullpointer " + e.getMessage());
                    }
                    // When the user is not logged in, the intervenant header and its row are
                    // hidden and made non-clickable. The empty-list handling below still runs on
                    // the hidden view.
                    if (!HomeFragmentActivity.isLogin) {
                        tvGroup.setVisibility(View.GONE);
                        convertView.setClickable(false);
                        convertView.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                // Any position past 3 gets an untitled group row, so the lookups below still find
                // a view to work on.
                convertView = inflater.inflate(R.layout.expandableview_expedition_group_row, null);
                break;
        }
        // Image for arrow up or down
        ImageView pictoExpended = (ImageView) convertView.findViewById(R.id.idImageViewExpandableViewExpeditionGroupPicto);
        // The grey overlay is hidden first. It is shown again only for sections whose list in mPO
        // is null or empty. Group 0 and unknown positions match no case in the following switch
        // and keep it hidden.
        View viewgry = convertView.findViewById(R.id.viewgry);

        if (viewgry != null)
            viewgry.setVisibility(View.GONE);

        // Listview Group arrow click for checking empty list
        switch (groupPosition) {
            case 1:
                // For an empty status list, the chevron background is cleared and the overlay is
                // shown. Its click listener only logs the child count.
                if (mPO.getListstatus() == null || mPO.getListstatus().size() == 0) {
                    if (viewgry != null) {
                        viewgry.setVisibility(View.VISIBLE);
                        pictoExpended.setBackgroundResource(0);
                        viewgry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.i("AdapterExpeditionExpandableView", "convert view viewgray click " + getChildrenCount(group_position));
                            }
                        });
                    }
                } else {
                    if (viewgry != null)
                        viewgry.setVisibility(View.GONE);
                    // A non-empty section shows an up or down chevron that follows the expanded
                    // state the list passes in.
                    arrowVisibility(isExpanded, pictoExpended);
                }
                break;
            case 2:
                // Same empty-list handling for the PO lines section, based on mPO.getListpoline().
                if (mPO.getListpoline() == null || mPO.getListpoline().size() == 0) {
                    if (viewgry != null) {
                        viewgry.setVisibility(View.VISIBLE);
                        pictoExpended.setBackgroundResource(0);
                        viewgry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.i("AdapterExpeditionExpandableView", "convert view viewgray click " + getChildrenCount(group_position));
                            }
                        });
                    }
                } else {
                    if (viewgry != null)
                        viewgry.setVisibility(View.GONE);
                    arrowVisibility(isExpanded, pictoExpended);
                }
                break;
            case 3:
                // Same empty-list handling for the intervenant section, based on mPO.getListint().
                if (mPO.getListint() == null || mPO.getListint().size() == 0) {
                    if (viewgry != null) {
                        viewgry.setVisibility(View.VISIBLE);
                        pictoExpended.setBackgroundResource(0);
                        viewgry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.i("AdapterExpeditionExpandableView", "convert view viewgray click " + getChildrenCount(group_position));
                            }
                        });
                    }
                } else {
                    if (viewgry != null)
                        viewgry.setVisibility(View.GONE);
                    arrowVisibility(isExpanded, pictoExpended);
                }
                break;
        }
        return convertView;
    }

    /**
     * Sets the chevron as the image's background: up when the group is expanded, down when it is
     * collapsed.
     */
    private void arrowVisibility(boolean isExpanded, ImageView pictoExpended) {
        if (isExpanded) {
            pictoExpended.setBackgroundResource(R.drawable.drawable_default_img_chevron_up);
        } else {
            pictoExpended.setBackgroundResource(R.drawable.drawable_default_img_chevron_down);
        }
    }

    /**
     * Returns "-" for null, empty or whitespace-only text. Any other value is returned untouched,
     * so " A " keeps its spaces.
     */
    public String getShipmentString(String item) {
        return item == null || item.trim().isEmpty() ? "-" : item;
    }

    /**
     * Converts a percentage into the wheel's degree scale by multiplying by 3.6 and truncating.
     * For example, 75 gives 270 and 33 gives 118.8, which becomes 118. The label shows the
     * original number with a percent sign, and the value is not limited to any range, so 120 gives
     * 432.
     */
    private void setTrackingImage(ProgressWheel view, int value) {

        // Visibility is restored here because the caller may have removed this wheel for an
        // earlier entry with an "X" picto.
        view.setVisibility(View.VISIBLE);
        double val = value;
        double valProgress = 3.6 * val;
        int finalVal = (int) valProgress;
        System.out.println("XXXXXX finalVal" + finalVal);
        view.setProgress(finalVal);
        view.setText(value + "%");
    }

    /**
     * On phones the raw label is shown as it is. On tablets, only the four known stage codes map
     * to localised strings, and any other code, like a null label, shows a single space. The
     * tablet test here is HomeFragmentActivity.isTablet(context), not the isTablette() check used
     * for the header fields.
     */
    private void setPlaceTitle(String place, TextView view) {

        if (place != null) {
            if (!HomeFragmentActivity.isTablet(context)) {
                view.setText(place);
            } else {
                // Each matching case returns at once, so the fallback space below is written only
                // for codes outside the four listed.
                switch (place) {
                    case "EXP":
                        view.setText(context.getResources().getString(R.string.po_exp));
                        return;
                    case "SHP":
                        view.setText(context.getResources().getString(R.string.po_shi));
                        return;
                    case "BKG":
                        view.setText(context.getResources().getString(R.string.po_boo));
                        return;
                    case "WRH":
                        view.setText(context.getResources().getString(R.string.po_war));
                        return;
                }
                view.setText(" ");
            }
        } else {
            view.setText(" ");
        }
    }

    /**
     * Applies the stage rules to timeline entries 0, 1 and 2, drawing them into stages 1 to 3. It
     * reads timeLineData and the widget fields, so it needs a timeline of at least three entries
     * and a prior header bind. It is called only for sizes 3, 4 and 5.
     */
    private void setDetailThree() {

        picto = timeLineData.get(0).getPicto();

        if (picto != null && !picto.equals("")) {
            if (!picto.equals("X")) {
                setPlaceTitle(timeLineData.get(0).getLabel(), place1);
                value = timeLineData.get(0).getValue();
                if (!picto.equals("N")) {
                    llUpTrack1.setVisibility(View.VISIBLE);
                    llDownTrack1.setVisibility(View.VISIBLE);
                } else {
                    llUpTrack1.setVisibility(View.INVISIBLE);
                    llDownTrack1.setVisibility(View.INVISIBLE);
                }

                setTrackingImage(track1, value);
            } else {
                llUpTrack1.setVisibility(View.GONE);
                llDownTrack1.setVisibility(View.GONE);
                track1.setVisibility(View.GONE);
            }
        }
        // The second stage follows the same picto rules with the place2, track2 and connector-2
        // widgets.
        picto = timeLineData.get(1).getPicto();
        if (picto != null && !picto.equals("")) {
            if (!picto.equals("X")) {
                setPlaceTitle(timeLineData.get(1).getLabel(), place2);
                value = timeLineData.get(1).getValue();
                if (!picto.equals("N")) {
                    llUpTrack2.setVisibility(View.VISIBLE);
                    llDownTrack2.setVisibility(View.VISIBLE);
                } else {
                    llUpTrack2.setVisibility(View.INVISIBLE);
                    llDownTrack2.setVisibility(View.INVISIBLE);
                }

                setTrackingImage(track2, value);
            } else {
                llUpTrack2.setVisibility(View.GONE);
                llDownTrack2.setVisibility(View.GONE);
                track2.setVisibility(View.GONE);
            }
        }
        // The third stage uses entry 2. This is the entry the one- and two-entry cases must never
        // reach, which is why they do not call this method.
        picto = timeLineData.get(2).getPicto();
        if (picto != null && !picto.equals("")) {
            if (!picto.equals("X")) {
                setPlaceTitle(timeLineData.get(2).getLabel(), place3);
                value = timeLineData.get(2).getValue();
                if (!picto.equals("N")) {
                    llUpTrack3.setVisibility(View.VISIBLE);
                    llDownTrack3.setVisibility(View.VISIBLE);
                } else {
                    llUpTrack3.setVisibility(View.INVISIBLE);
                    llDownTrack3.setVisibility(View.INVISIBLE);
                }

                setTrackingImage(track3, value);
            } else {
                llUpTrack3.setVisibility(View.GONE);
                llDownTrack3.setVisibility(View.GONE);
                track3.setVisibility(View.GONE);
            }
        }
    }

}
