/*
 * Binds a transport request to an expandable list with four groups: position 0 is a header card
 * built from a TransportRequest.Details object, and positions 1 to 3 are tables of events,
 * statuses and intervenants held as lists in groupes. Each table group reports one extra child, so
 * child 0 draws column titles and child n draws list element n - 1. The header card also draws a
 * timeline of one to five slots: getGroupView binds the slot widgets into fields, then
 * setDetailThree and the timeLineThreeX, timeLineFourX or timeLineFiveX helpers read those fields
 * and the picto fields they store. Because of that, the binding must happen before any helper
 * runs. The margins of the connecting line come from the screen width and from whether an end slot
 * carries the picto code "X".
 */
package com.zendenia.africa.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendenia.africa.R;
import com.zendenia.africa.bean.shipment.ShipmentIntervenant;
import com.zendenia.africa.bean.shipment.ShipmentTimeLine;
import com.zendenia.africa.model.ShipmentTREvent;
import com.zendenia.africa.model.ShipmentTRStatus;
import com.zendenia.africa.model.TransportRequest;
import com.zendenia.africa.utils.LogSdv;
import com.zendenia.africa.v2.HomeFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no per-row view holder. The header card's widgets live in fields that are rebound on each
 * group-0 call, so only the most recently bound card can be reached through them.
 */
public class TRDetailAdapter extends BaseExpandableListAdapter {

    /**
     * Used for strings, colors, display metrics and the tablet checks.
     */
    Context context;
    /**
     * Indexed by group position. Element 0 is cast to TransportRequest.Details and may be null.
     * Elements 1, 2 and 3 are cast to lists of ShipmentTREvent, ShipmentTRStatus and
     * ShipmentIntervenant, so any other element type fails with ClassCastException when a row is
     * drawn.
     */
    ArrayList<Object> groupes;
    LayoutInflater inflater;
    /**
     * Width in pixels that the child columns divide up: thirds for groups 1 and 2, halves for
     * group 3.
     */
    int layoutWidth;
    /**
     * Source of the header card's timeline. Its three lists also decide whether groups 1 to 3 show
     * the gray overlay or a chevron.
     */
    TransportRequest mTR;
    /**
     * Header-card widgets, assigned in getGroupView for group 0 and then read by the timeline
     * helpers. Each numbered set is one slot, and slots 1 to 5 show timeline entries 0 to 4.
     */
    LinearLayout llShipmentDetail1, llShipmentDetail3, llTracking;
    LinearLayout llUpTrack1, llUpTrack2, llUpTrack3, llUpTrack4, llUpTrack5;
    LinearLayout llDownTrack1, llDownTrack2, llDownTrack3, llDownTrack4, llDownTrack5;
    LinearLayout llTrack1, llTrack2, llTrack3, llTrack4, llTrack5;
    TextView trackingId, date1, date2, date3, date4, date5, place1, place2, place3, place4, place5,
            status1, status2, status3, status4, status5;
    ImageView arrow1, arrow2, arrow3, arrow4, arrow5, track1, track2, track3, track4, track5;
    /**
     * The single connecting line across all slots. Several slot checks set its visibility, and
     * whichever check touches it last decides its final state.
     */
    View viewTimeLine;
    /**
     * width is the screen width in pixels. The helpers write the two timeline margins, and
     * getGroupView reads them back when it builds the line's layout params. margin only holds the
     * value for the symmetric cases.
     */
    int width, timelineMarginLeft, timelineMarginRight, margin;
    /**
     * Picto codes of timeline entries 0 to 4. They are stored so the helpers can compare the end
     * slots against "X" after getGroupView or setDetailThree has read them.
     */
    String picto1, picto2, picto3, picto4, picto5;
    /**
     * Stays null until a group-0 binding finds a non-null timeline on mTR.
     */
    List<ShipmentTimeLine> timeLineData = null;

    /**
     * Stores references to the caller's objects rather than copies, so the counts always reflect
     * the current contents of groupes.
     */
    public TRDetailAdapter(Context context, ArrayList<Object> groupes,
                           int layoutWidth, TransportRequest mTR) {
        this.context = context;
        this.groupes = groupes;
        this.layoutWidth = layoutWidth;
        this.mTR = mTR;
        // The inflater is looked up once and reused by every view callback.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * For a table group, returns the whole list at that position for any child position, not one
     * element. Group 0 has no children and yields null.
     */
    @Override
    public Object getChild(int gPos, int cPos) {
        if (gPos == 0) {
            return null;
        } else
            return ((ArrayList<?>) groupes.get(gPos));
    }

    /**
     * A child id is just the child's position within its group.
     */
    @Override
    public long getChildId(int gPos, int cPos) {
        return cPos;
    }

    /**
     * Adds one to the list size for the column-title row that getChildView draws at child 0. A
     * list of 4 events gives 5 children, an empty list gives 1 (titles only), and a null list
     * gives 0. Group 0 never has children.
     */
    @Override
    public int getChildrenCount(int gPos) {
        if (gPos == 0) {
            return 0;
        } else {
            // An element that is not an ArrayList throws ClassCastException here.
            ArrayList<Object> group = (ArrayList<Object>) groupes.get(gPos);
            if (group != null)
                return group.size() + 1;
            else
                return 0;
        }
    }

    @Override
    public Object getGroup(int gPos) {
        return groupes.get(gPos);
    }

    @Override
    public int getGroupCount() {
        // Counts every element of groupes, so the card plus three tables gives 4.
        return groupes.size();
    }

    @Override
    public long getGroupId(int gPos) {
        // A group id equals its position.
        return gPos;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child, including the title row at position 0, is reported selectable.
        return true;
    }

    /**
     * Recycles convertView when one is given, so any property set in one branch must be reset in
     * the others. The widths are reset to thirds up front, and groups 1 and 2 re-show the third
     * column that group 3 hides.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        TextView textViewItemEvenementOrPeriode, textViewItemDateOrType, textViewItemLieuOrPoidsOrCell;
        LinearLayout ll_details;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.expandableview_expedition_group_child, null);
        }
        ll_details = (LinearLayout) convertView
                .findViewById(R.id.ll_details);
        textViewItemEvenementOrPeriode = (TextView) convertView
                .findViewById(R.id.idTextViewExpandableViewExpeditionChildEvenementOrRefOrRole);
        textViewItemDateOrType = (TextView) convertView
                .findViewById(R.id.idTextViewExpandableViewExpeditionChildDateOrTypeOrLibelle);
        textViewItemLieuOrPoidsOrCell = (TextView) convertView
                .findViewById(R.id.idTextViewExpandableViewExpeditionChildLieuOrPoidsOrEmail);
        // With layoutWidth 900, each column starts at 300 px. Group 3 then widens its two columns
        // to 450 px each and hides the third.
        final int width = layoutWidth / 3;
        textViewItemEvenementOrPeriode.getLayoutParams().width = width;
        textViewItemDateOrType.getLayoutParams().width = width;
        textViewItemLieuOrPoidsOrCell.getLayoutParams().width = width;

        // Group 0 reports no children, so only groups 1 to 3 reach this block. A call for group 0
        // would skip it and return the row without setting its visibility or text.
        if (groupPosition > 0) {
            ll_details.setVisibility(View.VISIBLE);
            // Child 0 is the title row: white text on the title color, with captions taken from
            // per-group string resources.
            if (childPosition == 0) {
                textViewItemEvenementOrPeriode.setTextColor(Color.WHITE);
                textViewItemDateOrType.setTextColor(Color.WHITE);
                textViewItemLieuOrPoidsOrCell.setTextColor(Color.WHITE);

                textViewItemEvenementOrPeriode.setBackgroundColor(context
                        .getResources().getColor(R.color.shipment_detail_title));
                textViewItemDateOrType.setBackgroundColor(context
                        .getResources().getColor(R.color.shipment_detail_title));
                textViewItemLieuOrPoidsOrCell.setBackgroundColor(context
                        .getResources().getColor(R.color.shipment_detail_title));

                switch (groupPosition) {
                    case 1:
                        textViewItemLieuOrPoidsOrCell.setVisibility(View.VISIBLE);
                        textViewItemEvenementOrPeriode.setText(context
                                .getString(R.string.trg1_title_col1));
                        textViewItemDateOrType.setText(context
                                .getString(R.string.trg1_title_col2));
                        textViewItemLieuOrPoidsOrCell.setText(context
                                .getString(R.string.trg1_title_col3));
                        break;
                    case 2:
                        textViewItemLieuOrPoidsOrCell.setVisibility(View.VISIBLE);
                        textViewItemEvenementOrPeriode.setText(context
                                .getString(R.string.trg2_title_col1));
                        textViewItemDateOrType.setText(context
                                .getString(R.string.trg2_title_col2));
                        textViewItemLieuOrPoidsOrCell.setText(context
                                .getString(R.string.trg2_title_col3));
                        break;
                    case 3:
                        textViewItemEvenementOrPeriode.getLayoutParams().width = layoutWidth / 2;
                        textViewItemDateOrType.getLayoutParams().width = layoutWidth / 2;
                        textViewItemLieuOrPoidsOrCell.setVisibility(View.GONE);
                        textViewItemEvenementOrPeriode.setText(context
                                .getString(R.string.trg3_title_col1));
                        textViewItemDateOrType.setText(context
                                .getString(R.string.trg3_title_col2));
                        break;
                    default:
                        break;
                }
            } else {
                // Data rows use the list color and read element childPosition - 1, skipping the
                // title row. For example, child 3 of the event group shows event index 2.
                textViewItemEvenementOrPeriode.setBackgroundColor(context
                        .getResources().getColor(R.color.shipment_detail_list));
                textViewItemDateOrType.setBackgroundColor(context
                        .getResources().getColor(R.color.shipment_detail_list));
                textViewItemLieuOrPoidsOrCell.setBackgroundColor(context
                        .getResources().getColor(R.color.shipment_detail_list));

                switch (groupPosition) {
                    case 1:
                        // Only the event name goes through getShipmentString, so a blank name
                        // shows "-". The date and place are shown as given.
                        ShipmentTREvent event = ((ArrayList<ShipmentTREvent>)groupes.get(1)).get(childPosition - 1);

                        textViewItemLieuOrPoidsOrCell.setVisibility(View.VISIBLE);
                        textViewItemEvenementOrPeriode.setText(getShipmentString(event.getNameevt()));
                        textViewItemDateOrType.setText(event.getDateevt());
                        textViewItemLieuOrPoidsOrCell.setText(event.getLieuevt());
                        break;
                    case 2:
                        // Status rows show the libelle, then the code and the count. Only the
                        // first column gets the "-" fallback.
                        ShipmentTRStatus trStatus = ((ArrayList<ShipmentTRStatus>)groupes.get(2)).get(childPosition - 1);

                        textViewItemLieuOrPoidsOrCell.setVisibility(View.VISIBLE);
                        textViewItemEvenementOrPeriode.setText(getShipmentString(trStatus.getLibelletum()));
                        textViewItemDateOrType.setText(trStatus.getCodetum());
                        textViewItemLieuOrPoidsOrCell.setText(trStatus.getNbtum());
                        break;
                    case 3:
                        // Intervenant rows use two half-width columns and hide the third. Both the
                        // role and the libelle get the "-" fallback.
                        textViewItemLieuOrPoidsOrCell.setVisibility(View.GONE);
                        textViewItemEvenementOrPeriode.getLayoutParams().width = layoutWidth / 2;
                        textViewItemDateOrType.getLayoutParams().width = layoutWidth / 2;

                        ShipmentIntervenant shipmentIntervenant = ((ArrayList<ShipmentIntervenant>)groupes.get(3)).get(childPosition - 1);

                        textViewItemEvenementOrPeriode.setText(getShipmentString(shipmentIntervenant.getRole()));
                        textViewItemDateOrType.setText(getShipmentString(shipmentIntervenant.getLibelle()));
                        break;
                    default:
                        break;
                }
            }
        }
        return convertView;
    }

    /**
     * Inflates a fresh view for every group on every call and ignores convertView, so no state
     * from a recycled row carries over. Group 0 also rewrites the header-card widget fields. After
     * the per-group content, groups 1 to 3 get either a chevron or the gray overlay, depending on
     * mTR's lists.
     */
    @Override
    public View getGroupView(final int group_position, final boolean isExpanded,
                             View convertView, ViewGroup parent) {
        ImageView pictoExpended;
        switch (group_position) {
            case 0:
                convertView = inflater.inflate(R.layout.view_transportrequest, null);

                // The parent must be an ExpandableListView or this cast fails. Collapsing group 0
                // on every draw keeps the header card from ever showing as expanded.
                ExpandableListView eLV = (ExpandableListView) parent;
                eLV.collapseGroup(group_position);

                // A null Details returns the blank card before any widget field or timeline work.
                TransportRequest.Details details = (TransportRequest.Details) groupes.get(0);

                if (details == null)
                    return convertView;

                TextView _tv_field_status = (TextView) convertView.findViewById(R.id.tv_field_tr_status);
                // Each field is set inside its own try, so a failure on one (for example a
                // TextView missing from the layout) is logged and the remaining fields are still
                // filled. Every value goes through getShipmentString, so blanks show "-".
                try {
                    _tv_field_status.setText(getShipmentString(details.getField3()));
                } catch (Exception e) {
                    LogSdv.e("AdapterExpeditionsExpandableView", "error  " + e.getMessage());
                }

                TextView _tv_field_from = (TextView) convertView
                        .findViewById(R.id.tv_field_tr_from);
                try {
                    _tv_field_from.setText(getShipmentString(details.getField4()));
                } catch (Exception e) {
                    LogSdv.e("AdapterExpeditionsExpandableView", "error  " + e.getMessage());
                }

                TextView _tv_field_to = (TextView) convertView
                        .findViewById(R.id.tv_field_tr_to);
                try {
                    _tv_field_to.setText(getShipmentString(details.getField5()));
                } catch (Exception e) {
                    LogSdv.e("AdapterExpeditionsExpandableView", "error  " + e.getMessage());
                }

                TextView _tv_field_refexp = (TextView) convertView
                        .findViewById(R.id.tv_field_tr_refexp);
                try {
                    _tv_field_refexp.setText(getShipmentString(details.getField6()));
                } catch (Exception e) {
                    LogSdv.e("AdapterExpeditionsExpandableView", "error  " + e.getMessage());
                }

                TextView _tv_field_refdes = (TextView) convertView
                        .findViewById(R.id.tv_field_tr_refdes);
                try {
                    _tv_field_refdes.setText(getShipmentString(details.getField7()));
                } catch (Exception e) {
                    LogSdv.e("AdapterExpeditionsExpandableView", "error  " + e.getMessage());
                }

                TextView _tv_field_weight = (TextView) convertView
                        .findViewById(R.id.tv_field_tr_weight);
                try {
                    _tv_field_weight.setText(getShipmentString(details.getField12()));
                } catch (Exception e) {
                    LogSdv.e("AdapterExpeditionsExpandableView", "error  " + e.getMessage());
                }

                TextView _tv_field_vol = (TextView) convertView
                        .findViewById(R.id.tv_field_tr_vol);
                try {
                    _tv_field_vol.setText(getShipmentString(details.getField13()));
                } catch (Exception e) {
                    LogSdv.e("AdapterExpeditionsExpandableView", "error  " + e.getMessage());
                }

                // Four more fields are filled only when the activity instance reports a tablet.
                if (HomeFragmentActivity.defaultInstance().isTablette()) {
                    TextView _tv_field_nop = (TextView) convertView
                            .findViewById(R.id.tv_field_tr_nop);
                    try {
                        _tv_field_nop.setText(getShipmentString(details.getField10()));
                    } catch (Exception e) {
                        LogSdv.e("AdapterExpeditionsExpandableView", "error  " + e.getMessage());
                    }

                    TextView _tv_field_unite = (TextView) convertView
                            .findViewById(R.id.tv_field_tr_unite);
                    try {
                        _tv_field_unite.setText(getShipmentString(details.getField11()));
                    } catch (Exception e) {
                        LogSdv.e("AdapterExpeditionsExpandableView", "error  " + e.getMessage());
                    }

                    TextView _tv_field_incoterm = (TextView) convertView
                            .findViewById(R.id.tv_field_tr_incoterm);
                    try {
                        _tv_field_incoterm.setText(getShipmentString(details.getField9()));
                    } catch (Exception e) {
                        LogSdv.e("AdapterExpeditionsExpandableView", "error  " + e.getMessage());
                    }

                    TextView _tv_field_po_desc = (TextView) convertView
                            .findViewById(R.id.tv_field_po_desc);
                    try {
                        _tv_field_po_desc.setText(getShipmentString(details.getField8()));
                    } catch (Exception e) {
                        LogSdv.e("AdapterExpeditionsExpandableView", "error  " + e.getMessage());
                    }
                }

                // These lookups must run before any timeline helper, because the helpers act on
                // these fields rather than on convertView.
                llShipmentDetail1 = (LinearLayout) convertView
                        .findViewById(R.id.ll_ship_detail1);
                llShipmentDetail3 = (LinearLayout) convertView
                        .findViewById(R.id.ll_ship_detail3);
                llTracking = (LinearLayout) convertView
                        .findViewById(R.id.ll_tracking_image);
                llUpTrack1 = (LinearLayout) convertView
                        .findViewById(R.id.ll_up_tracking1);
                llUpTrack2 = (LinearLayout) convertView
                        .findViewById(R.id.ll_up_tracking2);
                llUpTrack3 = (LinearLayout) convertView
                        .findViewById(R.id.ll_up_tracking3);
                llUpTrack4 = (LinearLayout) convertView
                        .findViewById(R.id.ll_up_tracking4);
                llUpTrack5 = (LinearLayout) convertView
                        .findViewById(R.id.ll_up_tracking5);
                llDownTrack1 = (LinearLayout) convertView
                        .findViewById(R.id.ll_down_tracking1);
                llDownTrack2 = (LinearLayout) convertView
                        .findViewById(R.id.ll_down_tracking2);
                llDownTrack3 = (LinearLayout) convertView
                        .findViewById(R.id.ll_down_tracking3);
                llDownTrack4 = (LinearLayout) convertView
                        .findViewById(R.id.ll_down_tracking4);
                llDownTrack5 = (LinearLayout) convertView
                        .findViewById(R.id.ll_down_tracking5);
                llTrack1 = (LinearLayout) convertView
                        .findViewById(R.id.ll_track1);
                llTrack2 = (LinearLayout) convertView
                        .findViewById(R.id.ll_track2);
                llTrack3 = (LinearLayout) convertView
                        .findViewById(R.id.ll_track3);
                llTrack4 = (LinearLayout) convertView
                        .findViewById(R.id.ll_track4);
                llTrack5 = (LinearLayout) convertView
                        .findViewById(R.id.ll_track5);
                trackingId = (TextView) convertView
                        .findViewById(R.id.tv_tracking_id);
                // The reference text is the resource string, then "° ", then Field3, or "-" when
                // Field3 is blank. Field3 also feeds the status field above.
                trackingId.setText(context.getResources().getString(R.string.ship_tracking_ref));
                trackingId.append("° ");
                date1 = (TextView) convertView.findViewById(R.id.tv_date1);
                date2 = (TextView) convertView.findViewById(R.id.tv_date2);
                date3 = (TextView) convertView.findViewById(R.id.tv_date3);
                date4 = (TextView) convertView.findViewById(R.id.tv_date4);
                date5 = (TextView) convertView.findViewById(R.id.tv_date5);
                place1 = (TextView) convertView.findViewById(R.id.tv_place1);
                place2 = (TextView) convertView.findViewById(R.id.tv_place2);
                place3 = (TextView) convertView.findViewById(R.id.tv_place3);
                place4 = (TextView) convertView.findViewById(R.id.tv_place4);
                place5 = (TextView) convertView.findViewById(R.id.tv_place5);
                status1 = (TextView) convertView.findViewById(R.id.tv_status1);
                status2 = (TextView) convertView.findViewById(R.id.tv_status2);
                status3 = (TextView) convertView.findViewById(R.id.tv_status3);
                status4 = (TextView) convertView.findViewById(R.id.tv_status4);
                status5 = (TextView) convertView.findViewById(R.id.tv_status5);
                arrow1 = (ImageView) convertView.findViewById(R.id.iv_arrow1);
                arrow2 = (ImageView) convertView.findViewById(R.id.iv_arrow2);
                arrow3 = (ImageView) convertView.findViewById(R.id.iv_arrow3);
                arrow4 = (ImageView) convertView.findViewById(R.id.iv_arrow4);
                arrow5 = (ImageView) convertView.findViewById(R.id.iv_arrow5);
                track1 = (ImageView) convertView
                        .findViewById(R.id.iv_track1);
                track2 = (ImageView) convertView
                        .findViewById(R.id.iv_track2);
                track3 = (ImageView) convertView
                        .findViewById(R.id.iv_track3);
                track4 = (ImageView) convertView
                        .findViewById(R.id.iv_track4);
                track5 = (ImageView) convertView
                        .findViewById(R.id.iv_track5);
                viewTimeLine = (View) convertView
                        .findViewById(R.id.view_time_line);


                // Set values
                int timeLineNumber = 0;
                // timeLineNumber stays 0 when mTR or its timeline is null, which hides the
                // timeline block below.
                if (mTR != null && mTR.getTimeline() != null) {
                    timeLineData = mTR.getTimeline();
                    timeLineNumber = mTR.getTimeline().size();
                }
                String str = details.getField3();
                trackingId.append(getShipmentString(str));


                // INVISIBLE rather than GONE keeps the block's space in the card when there is no
                // timeline.
                if (timeLineNumber == 0) {
                    (convertView.findViewById(R.id.rl_timeline)).setVisibility(View.INVISIBLE);
                } else {
                    (convertView.findViewById(R.id.rl_timeline)).setVisibility(View.VISIBLE);
                }

                /* Timeline design || tracking status color */
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                // Margins are derived from the full screen width in pixels, not from layoutWidth.
                width = metrics.widthPixels;
                // A count above five matches none of the branches below, so the block stays
                // visible with no slot text filled in.
                if (timeLineData != null) {
                    // One entry: slots 2 to 5 are removed, but the rows keep a weight sum of 3, so
                    // slot 1 takes one third of the width. Unlike the longer cases, an "N" or "X"
                    // picto here also hides the connecting line.
                    if (timeLineNumber == 1) {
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
                        llTracking.setWeightSum(3);

                        // Set Details
                        date1.setText(timeLineData.get(0).getDate());
                        place1.setText(timeLineData.get(0).getLieu());
                        setTabletteTimelineTitle(timeLineData.get(0).getLabel(), status1);
                        picto1 = timeLineData.get(0).getPicto();
                        if (picto1 == null || picto1.equals("")) {
                            llUpTrack1.setVisibility(View.INVISIBLE);
                            llDownTrack1.setVisibility(View.INVISIBLE);
                            viewTimeLine.setVisibility(View.INVISIBLE);
                        } else {
                            if (picto1.equals("N") || picto1.equals("X")) {
                                llUpTrack1.setVisibility(View.INVISIBLE);
                                llDownTrack1.setVisibility(View.INVISIBLE);
                                viewTimeLine.setVisibility(View.INVISIBLE);
                            } else {
                                llUpTrack1.setVisibility(View.VISIBLE);
                                llDownTrack1.setVisibility(View.VISIBLE);
                                viewTimeLine.setVisibility(View.VISIBLE);
                            }
                        }
                        // Runs after the marker checks and sets the image's own visibility and
                        // background from the same code.
                        setTrackingImage(track1, picto1);

                        if (timeLineData.size() > 2) {
                            timeLineThreeX();
                        }
                    }

                    // Two entries: slots 3 to 5 are removed, and slots 1 and 2 take two of three
                    // weighted parts. Only these checks change the connecting line, and "N" or "X"
                    // leave it alone. So a null picto on entry 0 followed by "A" on entry 1 ends
                    // with the line shown.
                    if (timeLineNumber == 2) {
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
                        llTracking.setWeightSum(3);

                        // Set Details
                        date1.setText(timeLineData.get(0).getDate());
                        place1.setText(timeLineData.get(0).getLieu());
                        setTabletteTimelineTitle(timeLineData.get(0).getLabel(), status1);
                        date2.setText(timeLineData.get(1).getDate());
                        place2.setText(timeLineData.get(1).getLieu());
                        setTabletteTimelineTitle(timeLineData.get(1).getLabel(), status2);

                        picto1 = timeLineData.get(0).getPicto();
                        if (picto1 == null || picto1.equals("")) {
                            llUpTrack1.setVisibility(View.INVISIBLE);
                            llDownTrack1.setVisibility(View.INVISIBLE);
                            viewTimeLine.setVisibility(View.INVISIBLE);
                        } else {
                            if (picto1.equals("N") || picto1.equals("X")) {
                                llUpTrack1.setVisibility(View.INVISIBLE);
                                llDownTrack1.setVisibility(View.INVISIBLE);
                            } else {
                                llUpTrack1.setVisibility(View.VISIBLE);
                                llDownTrack1.setVisibility(View.VISIBLE);
                                viewTimeLine.setVisibility(View.VISIBLE);
                            }
                        }
                        setTrackingImage(track1, picto1);

                        picto2 = timeLineData.get(1).getPicto();
                        if (picto2 == null || picto2.equals("")) {
                            llUpTrack2.setVisibility(View.INVISIBLE);
                            llDownTrack2.setVisibility(View.INVISIBLE);
                            viewTimeLine.setVisibility(View.INVISIBLE);
                        } else {
                            if (picto2.equals("N") || picto2.equals("X")) {
                                llUpTrack2.setVisibility(View.INVISIBLE);
                                llDownTrack2.setVisibility(View.INVISIBLE);
                            } else {
                                llUpTrack2.setVisibility(View.VISIBLE);
                                llDownTrack2.setVisibility(View.VISIBLE);
                                viewTimeLine.setVisibility(View.VISIBLE);
                            }
                        }
                        setTrackingImage(track2, picto2);
                    }

                    // Three entries: setDetailThree fills slots 1 to 3 and stores picto1 to
                    // picto3, which timeLineThreeX then reads to pick the margins. Calling them in
                    // the other order would read pictos left from an earlier binding, or null.
                    if (timeLineNumber == 3) {
                        llUpTrack4.setVisibility(View.GONE);
                        llUpTrack5.setVisibility(View.GONE);
                        llDownTrack4.setVisibility(View.GONE);
                        llDownTrack5.setVisibility(View.GONE);
                        llTrack4.setVisibility(View.GONE);
                        llTrack5.setVisibility(View.GONE);
                        llShipmentDetail1.setWeightSum(3);
                        llShipmentDetail3.setWeightSum(3);
                        llTracking.setWeightSum(3);
                        setDetailThree();
                        timeLineThreeX();

                        // view timeline layout parameters set
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, 1);
                        params.addRule(RelativeLayout.CENTER_VERTICAL);
                        params.setMargins(timelineMarginLeft, 0, timelineMarginRight, 0);
                        viewTimeLine.setLayoutParams(params);
                    } else if (timeLineNumber == 4) {
                        // Four entries: slot 4 is shown and slot 5 removed. timeLineFourX then
                        // switches the weight sums to 4.
                        llUpTrack4.setVisibility(View.VISIBLE);
                        llUpTrack5.setVisibility(View.GONE);
                        llDownTrack4.setVisibility(View.VISIBLE);
                        llDownTrack5.setVisibility(View.GONE);
                        llTrack4.setVisibility(View.VISIBLE);
                        llTrack5.setVisibility(View.GONE);
                        setDetailThree();

                        // Set Details
                        picto4 = timeLineData.get(3).getPicto();
                        setTrackingImage(track4, picto4);
                        timeLineFourX();

                        if (picto4 == null || picto4.equals("")) {
                            llUpTrack4.setVisibility(View.INVISIBLE);
                            llDownTrack4.setVisibility(View.INVISIBLE);
                            viewTimeLine.setVisibility(View.INVISIBLE);
                        } else {
                            if (picto4.equals("N") || picto4.equals("X")) {
                                llUpTrack4.setVisibility(View.INVISIBLE);
                                llDownTrack4.setVisibility(View.INVISIBLE);
                            } else {
                                llUpTrack4.setVisibility(View.VISIBLE);
                                llDownTrack4.setVisibility(View.VISIBLE);
                                viewTimeLine.setVisibility(View.VISIBLE);
                            }
                        }

                        // view timeline layout parameters set
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, 1);
                        params.addRule(RelativeLayout.CENTER_VERTICAL);
                        params.setMargins(timelineMarginLeft, 0, timelineMarginRight, 0);
                        viewTimeLine.setLayoutParams(params);
                    } else if (timeLineNumber == 5) {
                        // Five entries: all slots are shown. Slot 4 is filled here because
                        // timeLineFiveX only fills slot 5, and both picto4 and picto5 must be
                        // stored before that method runs.
                        llUpTrack4.setVisibility(View.VISIBLE);
                        llUpTrack5.setVisibility(View.VISIBLE);
                        llDownTrack4.setVisibility(View.VISIBLE);
                        llDownTrack5.setVisibility(View.VISIBLE);
                        llTrack4.setVisibility(View.VISIBLE);
                        llTrack5.setVisibility(View.VISIBLE);
                        setDetailThree();

                        // Set Details
                        picto4 = timeLineData.get(3).getPicto();
                        if (picto4 == null || picto4.equals("")) {
                            llUpTrack4.setVisibility(View.INVISIBLE);
                            llDownTrack4.setVisibility(View.INVISIBLE);
                            viewTimeLine.setVisibility(View.INVISIBLE);
                        } else {
                            if (picto4.equals("N") || picto4.equals("X")) {
                                llUpTrack4.setVisibility(View.INVISIBLE);
                                llDownTrack4.setVisibility(View.INVISIBLE);
                            } else {
                                llUpTrack4.setVisibility(View.VISIBLE);
                                llDownTrack4.setVisibility(View.VISIBLE);
                                viewTimeLine.setVisibility(View.VISIBLE);
                            }
                        }
                        setTrackingImage(track4, picto4);
                        date4.setText(timeLineData.get(3).getDate());
                        place4.setText(timeLineData.get(3).getLieu());
                        // On a phone, slot 4 shows the raw label code. On a tablet, the label is
                        // mapped through setTabletteTimelineTitle. Slots 1 to 3 are always mapped.
                        if (!HomeFragmentActivity.isTablet(context)) {
                            status4.setText(timeLineData.get(3).getLabel());
                        } else {
                            setTabletteTimelineTitle(timeLineData.get(3).getLabel(), status4);
                        }
                        picto5 = timeLineData.get(4).getPicto();
                        if (picto5 == null || picto5.equals("")) {
                            llUpTrack5.setVisibility(View.INVISIBLE);
                            llDownTrack5.setVisibility(View.INVISIBLE);
                            viewTimeLine.setVisibility(View.INVISIBLE);
                        } else {
                            if (picto5.equals("N") || picto5.equals("X")) {
                                llUpTrack5.setVisibility(View.INVISIBLE);
                                llDownTrack5.setVisibility(View.INVISIBLE);
                            } else {
                                llUpTrack5.setVisibility(View.VISIBLE);
                                llDownTrack5.setVisibility(View.VISIBLE);
                                viewTimeLine.setVisibility(View.VISIBLE);
                            }
                        }
                        setTrackingImage(track5, picto5);
                        timeLineFiveX();

                        // view timeline layout parameters set
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, 1);
                        params.addRule(RelativeLayout.CENTER_VERTICAL);
                        params.setMargins(timelineMarginLeft, 0, timelineMarginRight, 0);
                        viewTimeLine.setLayoutParams(params);
                    }
                }
                break;

            case 1:
                // Groups 1 to 3 are plain title rows with the same layout; only the caption string
                // differs.
                convertView = inflater.inflate(R.layout.expandableview_expedition_group_row, null);
                if (convertView != null) {
                    TextView textViewGroup = (TextView) convertView.findViewById(R.id.idTextViewExpandableViewExpeditionGroup);
                    try {
                        textViewGroup.setText(context.getString(R.string.tr_group1));
                    } catch (NullPointerException e) {
                        Log.e("AdapterExpeditionsExpandableView", "error nullpointer "
                                + e.getMessage());
                    }
                }
                break;
            case 2:
                convertView = inflater.inflate(R.layout.expandableview_expedition_group_row, null);
                if (convertView != null) {
                    TextView textViewGroup = (TextView) convertView.findViewById(R.id.idTextViewExpandableViewExpeditionGroup);
                    try {
                        textViewGroup.setText(context.getString(R.string.tr_group2));
                    } catch (NullPointerException e) {
                        Log.e("AdapterExpeditionsExpandableView", "error nullpointer "
                                + e.getMessage());
                    }
                }
                break;
            case 3:
                convertView = inflater.inflate(R.layout.expandableview_expedition_group_row, null);
                if (convertView != null) {
                    TextView textViewGroup = (TextView) convertView.findViewById(R.id.idTextViewExpandableViewExpeditionGroup);
                    try {
                        textViewGroup.setText(context.getString(R.string.tr_group3));

                    } catch (NullPointerException e) {
                        Log.e("AdapterExpeditionsExpandableView", "error nullpointer "
                                + e.getMessage());
                    }
                    // Without a login, the intervenant group's row is hidden and made
                    // non-clickable, though it still counts toward getGroupCount.
                    if (!HomeFragmentActivity.isLogin) {
                        textViewGroup.setVisibility(View.GONE);
                        convertView.setClickable(false);
                        convertView.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                convertView = inflater.inflate(R.layout.expandableview_expedition_group_row, null);
                break;
        }

        // Both lookups run for every group. viewgry is hidden first, so a group whose list has
        // entries never shows it.
        pictoExpended = (ImageView) convertView.findViewById(R.id.idImageViewExpandableViewExpeditionGroupPicto);
        View viewgry = convertView.findViewById(R.id.viewgry);
        if (viewgry != null)
            viewgry.setVisibility(View.GONE);
        switch (group_position) {
            case 1:
                // The gray state comes from mTR's own lists, while the child count comes from
                // groupes, so the two must agree for an empty group to look empty. mTR is used
                // here without a null check, so groups 1 to 3 need a non-null request. With no
                // events, the chevron background is cleared and the overlay is shown.
                if (mTR.getListevent() == null || mTR.getListevent().size() == 0) {
                    if (viewgry != null) {
                        viewgry.setVisibility(View.VISIBLE);
                        pictoExpended.setBackgroundResource(0);
                        // The listener only logs this group's child count. For an empty list in
                        // groupes that count is 1, the title row.
                        viewgry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                Log.i("AdapterExpeditionExpandableView",
                                        "convert view viewgray click "
                                                + getChildrenCount(group_position));

                            }
                        });
                    }
                } else {
                    if (viewgry != null)
                        viewgry.setVisibility(View.GONE);
                    // A group with entries gets an up or down chevron matching its expanded state.
                    arrowVisibility(isExpanded, pictoExpended);
                }
                break;
            case 2:
                // Same rule as the event group, applied to the status list.
                if (mTR.getListstatus() == null
                        || mTR.getListstatus().size() == 0) {
                    if (viewgry != null) {
                        viewgry.setVisibility(View.VISIBLE);
                        pictoExpended.setBackgroundResource(0);
                        viewgry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                Log.i("AdapterExpeditionExpandableView",
                                        "convert view viewgray click "
                                                + getChildrenCount(group_position));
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
                // Same rule, applied to the intervenant list.
                if (mTR.getListint() == null || mTR.getListint().size() == 0) {
                    if (viewgry != null) {
                        viewgry.setVisibility(View.VISIBLE);
                        pictoExpended.setBackgroundResource(0);
                        viewgry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                Log.i("AdapterExpeditionExpandableView",
                                        "convert view viewgray click "
                                                + getChildrenCount(group_position));

                            }
                        });
                    }
                } else {
                    if (viewgry != null)
                        viewgry.setVisibility(View.GONE);
                    arrowVisibility(isExpanded, pictoExpended);
                }
                break;

            default:
                break;
        }

        return convertView;
    }

    /**
     * Sets the background resource, which is also what the empty-group path clears with resource
     * 0.
     */
    private void arrowVisibility(boolean isExpanded, ImageView pictoExpended) {
        if (isExpanded) {
            pictoExpended.setBackgroundResource(R.drawable.drawable_default_img_chevron_up);
        } else {
            pictoExpended.setBackgroundResource(R.drawable.drawable_default_img_chevron_down);
        }
    }


    /**
     * Returns the input unchanged when it has any non-space character, so " ARR " keeps its
     * spaces. null, "" and "   " all become "-".
     */
    public String getShipmentString(String str) {
        if (str == null || str.trim().isEmpty())
            str = "-";
        return str;
    }


    /**
     * Display timeline status
     */
    private void setTabletteTimelineTitle(String tabTitle, TextView status) {
        // The null check is needed because a switch on a null String throws NullPointerException.
        // Matching is exact and case-sensitive on seven codes. null and any other code, including
        // "arr", set a single space rather than clearing the text.
        if (tabTitle != null) {
            switch (tabTitle) {
                case "ARR":
                    status.setText(context.getResources().getString(R.string.arr));
                    break;
                case "DEL":
                    status.setText(context.getResources().getString(R.string.del));
                    break;
                case "DEP":
                    status.setText(context.getResources().getString(R.string.dep));
                    break;
                case "LOA":
                    status.setText(context.getResources().getString(R.string.loa));
                    break;
                case "PCK":
                    status.setText(context.getResources().getString(R.string.pck));
                    break;
                case "POD":
                    status.setText(context.getResources().getString(R.string.pod));
                    break;
                case "ULD":
                    status.setText(context.getResources().getString(R.string.uld));
                    break;
                default:
                    status.setText(" ");
                    break;
            }
        } else {
            status.setText(" ");
        }
    }

    /**
     * Sets the tracking image background and visibility based on picto
     */
    @SuppressLint("NewApi")
    private void setTrackingImage(ImageView trackin, String picto) {
        // Each call starts from VISIBLE because the ImageView may have been hidden by an earlier
        // binding. "N" keeps the slot's space and "X" removes it. A code not listed here leaves
        // the image visible with whatever background it already had. A null picto does the same.
        trackin.setVisibility(View.VISIBLE);
        if (picto == null)
            return;
        if (picto.equals("N")) {
            trackin.setVisibility(View.INVISIBLE);
        } else if (picto.equals("E")) {
            trackin.setBackgroundResource(R.drawable.img_shipment_circle_gray);
        } else if (picto.equals("B")) {
            trackin.setBackgroundResource(R.drawable.tr_expectedbefore);
        } else if (picto.equals("P")) {
            trackin.setBackgroundResource(R.drawable.tr_expectedafter);
        } else if (picto.equals("A")) {
            trackin.setBackgroundResource(R.drawable.img_shipment_circle_green);
        } else if (picto.equals("S")) {
            trackin.setBackgroundResource(R.drawable.tr_actualbefore);
        } else if (picto.equals("L")) {
            trackin.setBackgroundResource(R.drawable.tr_actualafter);
        } else if (picto.equals("D")) {
            trackin.setBackgroundResource(R.drawable.img_shipment_circle_red);
        } else if (picto.equals("X")) {
            // GONE removes the image's own space. The surrounding slot containers are hidden
            // separately by llOne to llFive.
            trackin.setVisibility(View.GONE);
        }
    }

    /**
     * Five track response timeline layout set
     */
    private void timeLineFiveX() {
        // All three rows get five weight parts, one per slot.
        llTracking.setWeightSum(5);
        llShipmentDetail1.setWeightSum(5);
        llShipmentDetail3.setWeightSum(5);
        // "X" at either end removes that end slot, so the line is shortened on that side. With
        // width 1080: both ends kept gives 120 / 120; first end removed gives left (int)(1080 /
        // 3.5) = 308 and right 1080 / 12 = 90; both removed gives (int)(1080 / 3.4) = 317 on each
        // side. picto1 and picto5 must already be set and non-null.
        // Set Details
        date5.setText(timeLineData.get(4).getDate());
        place5.setText(timeLineData.get(4).getLieu());
        // The fifth slot's date, place and label are always filled here. When neither end is "X",
        // its markers are hidden for a null, empty or "N" picto.
        if (!HomeFragmentActivity.isTablet(context)) {
            status5.setText(timeLineData.get(4).getLabel());
        } else {
            setTabletteTimelineTitle(timeLineData.get(4).getLabel(), status5);
        }
        // Branches are checked in the order: both ends kept, first removed, last removed, both
        // removed. llOne and llFive hide an end slot's containers with INVISIBLE, so its fifth of
        // the width stays reserved.
        if (!picto1.equals("X") && !picto5.equals("X")) {
            margin = width / 9;
            timelineMarginLeft = margin;
            timelineMarginRight = margin;
            if (picto5 == null || picto5.equals("") || picto5.equals("N")) {
                llUpTrack5.setVisibility(View.INVISIBLE);
                llDownTrack5.setVisibility(View.INVISIBLE);
            } else {
                llUpTrack5.setVisibility(View.VISIBLE);
                llDownTrack5.setVisibility(View.VISIBLE);
            }
        } else if (picto1.equals("X") && !picto5.equals("X")) {
            timelineMarginLeft = (int) (width / 3.5);
            timelineMarginRight = width / 12;
            llOne();
        } else if (!picto1.equals("X") && picto5.equals("X")) {
            timelineMarginRight = (int) (width / 3.5);
            timelineMarginLeft = width / 12;
            llFive();
        } else {
            margin = (int) (width / 3.4);
            timelineMarginRight = margin;
            timelineMarginLeft = margin;
            llOne();
            llFive();
        }
    }

    /**
     * Four track response timeline layout set
     */
    private void timeLineFourX() {
        // All three rows get four weight parts, one per slot.
        llTracking.setWeightSum(4);
        llShipmentDetail1.setWeightSum(4);
        llShipmentDetail3.setWeightSum(4);
        // Same scheme for four slots, with width 1080: both ends kept gives 1080 / 8 = 135 on each
        // side; one end removed gives (int)(1080 / 2.7) = 400 on that side and 135 on the other;
        // both removed gives 400 / 400. Reads picto1 and picto4, which must be set before the
        // call.
        // Set Details
        date4.setText(timeLineData.get(3).getDate());
        place4.setText(timeLineData.get(3).getLieu());
        // The fourth slot's details are always filled here. In the
        // five-slot case they are set directly in getGroupView instead.
        if (!HomeFragmentActivity.isTablet(context)) {
            status4.setText(timeLineData.get(3).getLabel());
        } else {
            setTabletteTimelineTitle(timeLineData.get(3).getLabel(), status4);
        }
        if (!picto1.equals("X") && !picto4.equals("X")) {
            margin = width / 8;
            timelineMarginLeft = margin;
            timelineMarginRight = margin;
            if (picto4 == null || picto4.equals("") || picto4.equals("N")) {
                llUpTrack4.setVisibility(View.INVISIBLE);
                llDownTrack4.setVisibility(View.INVISIBLE);
            } else {
                llUpTrack4.setVisibility(View.VISIBLE);
                llDownTrack4.setVisibility(View.VISIBLE);
            }
        } else if (picto1.equals("X") && !picto4.equals("X")) {
            timelineMarginLeft = (int) (width / 2.7);
            timelineMarginRight = width / 8;
            llOne();
        } else if (!picto1.equals("X") && picto4.equals("X")) {
            // In this four-slot layout slot 4 is the last slot, so llFour is what hides the
            // removed end.
            timelineMarginRight = (int) (width / 2.7);
            timelineMarginLeft = width / 8;
            llFour();
        } else {
            margin = (int) (width / 2.7);
            timelineMarginLeft = margin;
            timelineMarginRight = margin;
            llOne();
            llFour();
        }
    }

    /**
     * Three track response timeline layout set
     */
    private void timeLineThreeX() {
        // Three weight parts per row. picto1 and picto3 must be non-null because equals is called
        // on them directly. With width 1080: both ends kept gives 360 / 360; first end "X" gives
        // left 540 and right 270; last end "X" gives right 540 and left 270; both ends "X" give
        // 540 / 540. Unlike the four- and five-slot versions, it fills no slot text.
        llShipmentDetail1.setWeightSum(3);
        llShipmentDetail3.setWeightSum(3);
        llTracking.setWeightSum(3);
        if (!picto1.equals("X") && !picto3.equals("X")) {
            margin = width / 3;
            timelineMarginLeft = margin;
            timelineMarginRight = margin;
        } else if (picto1.equals("X") && !picto3.equals("X")) {
            timelineMarginLeft = width / 2;
            timelineMarginRight = width / 4;
            llOne();
        } else if (!picto1.equals("X") && picto3.equals("X")) {
            timelineMarginRight = width / 2;
            timelineMarginLeft = width / 4;
            llThree();
        } else {
            margin = width / 2;
            timelineMarginLeft = margin;
            timelineMarginRight = margin;
            llOne();
            llThree();
        }
    }

    /**
     * Hides a track's layouts when its picto equals "X"
     */
    private void llOne() {
        llUpTrack1.setVisibility(View.INVISIBLE);
        llDownTrack1.setVisibility(View.INVISIBLE);
        llTrack1.setVisibility(View.INVISIBLE);
    }

    /**
     * Same as llOne for slot 3, used when the last entry of a three-entry timeline is "X".
     * INVISIBLE keeps that slot's third of the width.
     */
    private void llThree() {
        llUpTrack3.setVisibility(View.INVISIBLE);
        llDownTrack3.setVisibility(View.INVISIBLE);
        llTrack3.setVisibility(View.INVISIBLE);
    }

    /**
     * Same for slot 4, the last slot of a four-entry timeline.
     */
    private void llFour() {
        llUpTrack4.setVisibility(View.INVISIBLE);
        llDownTrack4.setVisibility(View.INVISIBLE);
        llTrack4.setVisibility(View.INVISIBLE);
    }

    /**
     * Same for slot 5, the last slot of a five-entry timeline.
     */
    private void llFive() {
        llUpTrack5.setVisibility(View.INVISIBLE);
        llDownTrack5.setVisibility(View.INVISIBLE);
        llTrack5.setVisibility(View.INVISIBLE);
    }

    // Three track layout header timline Details set
    private void setDetailThree() {
        // Set Details
        date1.setText(timeLineData.get(0).getDate());
        // Slots 1 to 3 are filled from timeline entries 0 to 2, so the timeline needs at least
        // three entries. Labels here always go through setTabletteTimelineTitle, on phones too.
        place1.setText(timeLineData.get(0).getLieu());
        setTabletteTimelineTitle(timeLineData.get(0).getLabel(), status1);

        date2.setText(timeLineData.get(1).getDate());
        place2.setText(timeLineData.get(1).getLieu());
        setTabletteTimelineTitle(timeLineData.get(1).getLabel(), status2);

        // picto1 and picto2 follow the same rules as getGroupView's two-entry case. Null or empty
        // hides the markers and the line, "N" or "X" hides only the markers, and anything else
        // shows both. The stored fields are read afterwards by the timeLine helpers.
        picto1 = timeLineData.get(0).getPicto();
        if (picto1 == null || picto1.equals("")) {
            llUpTrack1.setVisibility(View.INVISIBLE);
            llDownTrack1.setVisibility(View.INVISIBLE);
            viewTimeLine.setVisibility(View.INVISIBLE);
        } else {
            if (picto1.equals("N") || picto1.equals("X")) {
                llUpTrack1.setVisibility(View.INVISIBLE);
                llDownTrack1.setVisibility(View.INVISIBLE);
            } else {
                llUpTrack1.setVisibility(View.VISIBLE);
                llDownTrack1.setVisibility(View.VISIBLE);
                viewTimeLine.setVisibility(View.VISIBLE);
            }
        }
        setTrackingImage(track1, picto1);

        picto2 = timeLineData.get(1).getPicto();
        if (picto2 == null || picto2.equals("")) {
            llUpTrack2.setVisibility(View.INVISIBLE);
            llDownTrack2.setVisibility(View.INVISIBLE);
            viewTimeLine.setVisibility(View.INVISIBLE);
        } else {
            if (picto2.equals("N") || picto2.equals("X")) {
                llUpTrack2.setVisibility(View.INVISIBLE);
                llDownTrack2.setVisibility(View.INVISIBLE);
            } else {
                llUpTrack2.setVisibility(View.VISIBLE);
                llDownTrack2.setVisibility(View.VISIBLE);
                viewTimeLine.setVisibility(View.VISIBLE);
            }
        }
        setTrackingImage(track2, picto2);

        date3.setText(timeLineData.get(2).getDate());
        place3.setText(timeLineData.get(2).getLieu());
        setTabletteTimelineTitle(timeLineData.get(2).getLabel(), status3);
        // Slot 3 uses a different rule: "N" joins null and empty in hiding the markers, "X" leaves
        // them visible, and the connecting line is never touched here.
        picto3 = timeLineData.get(2).getPicto();
        if (picto3 == null || picto3.equals("") || picto3.equals("N")) {
            llUpTrack3.setVisibility(View.INVISIBLE);
            llDownTrack3.setVisibility(View.INVISIBLE);
        } else {
            llUpTrack3.setVisibility(View.VISIBLE);
            llDownTrack3.setVisibility(View.VISIBLE);
        }
        setTrackingImage(track3, picto3);

    }


}
