/*
 * Builds a shipment action menu whose entries depend on Config.smartMenuType ("BAL" or "BLX") and
 * on the activity's network flag, then routes taps by position to screens opened through the
 * HomeFragmentActivity singleton. onCreateView picks icon and title arrays, fills a MenuItem list,
 * and binds it to a ListView on phones or a GridView on tablets. Both click listeners hand the
 * position to menuBLXListener or menuBALListener. Each branch of those handlers first calls
 * dismissSmartMenu(false), which pops the back stack and trims Config.fragmentsList, and then
 * opens its target only if the matching permission flag (isEvent, isDoc or isPic) is set. The
 * position numbers in the handlers must stay aligned with the icon arrays and title resources
 * built in onCreateView.
 */
package com.zendenia.africa.v2;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.zendenia.africa.R;
import com.zendenia.africa.utils.Config;

import java.util.ArrayList;

public class SmartMenuFragment extends Fragment {
    /**
     * Inflated once and reused on later onCreateView calls, so the same view object can be
     * returned after the fragment's view is re-created.
     */
    View smartMenuView;
    String[] menuTitle;
    /**
     * Rebuilt on every onCreateView call; it backs whichever adapter is attached to the list or
     * grid.
     */
    ArrayList<MenuItem> smartMenuList;
    /**
     * Overwritten by each handler branch that needs arguments; branches that open ATTACHMENT pass
     * null instead of reading it.
     */
    Bundle args;
    MenuHomeAdapter smartMenuAdapter;
    /**
     * The online arrays hold one more entry (an attachments icon) than the offline ones: BAL has 7
     * online and 6 offline, BLX has 8 online and 7 offline.
     */
    int[] balIcons, blxIcons, menuIcons;
    String[] balTitle, blxTitle, balSubTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept across view re-creation. It must be detached from its old parent, if it
        // still has one, before being returned, because Android refuses to add a view that already
        // has a parent.
        if (smartMenuView != null) {
            ViewGroup parent = (ViewGroup) smartMenuView.getParent();
            if (parent != null)
                parent.removeView(smartMenuView);
        } else {
            smartMenuView = inflater.inflate(R.layout.view_smart_menu, container, false);
        }
        // A fresh list keeps a repeated onCreateView from appending a second copy of every item.
        smartMenuList = new ArrayList<>();
        // These shared Config values are cleared each time the menu view is built.
        Config.reserveText = "";
        Config.documentData = "";
                Config.contactName="";

        // The flag is read here only to choose the arrays; the click handlers read it again at tap
        // time, and their position mapping follows that later value.
        if(HomeFragmentActivity.defaultInstance().isNetworkAvailable){
            balIcons = new int[]{R.drawable.icon_delivery, R.drawable.icon_departure, R.drawable.icon_arrival, R.drawable.icon_anomaly, R.drawable.icon_attachments, R.drawable.icon_camera, R.drawable.icon_events};
            blxIcons = new int[]{R.drawable.icon_pickup, R.drawable.icon_delivery, R.drawable.icon_departure, R.drawable.icon_arrival, R.drawable.icon_anomaly, R.drawable.icon_attachments, R.drawable.icon_camera, R.drawable.icon_events};
            // The title resources must line up with the icon arrays. The BAL loop is bounded by
            // the icon count and the BLX loop by the title count, so a shorter array on the other
            // side throws ArrayIndexOutOfBoundsException.
            balTitle = getActivity().getResources().getStringArray(R.array.smart_menu_bal_titles_online);
            blxTitle = getActivity().getResources().getStringArray(R.array.smart_menu_blx_titles_online);
        } else {
            balIcons = new int[]{R.drawable.icon_delivery, R.drawable.icon_departure, R.drawable.icon_arrival, R.drawable.icon_anomaly, R.drawable.icon_camera, R.drawable.icon_events};
            blxIcons = new int[]{R.drawable.icon_pickup, R.drawable.icon_delivery, R.drawable.icon_departure, R.drawable.icon_arrival, R.drawable.icon_anomaly,R.drawable.icon_camera, R.drawable.icon_events};
            balTitle = getActivity().getResources().getStringArray(R.array.smart_menu_bal_titles_offline);
            blxTitle = getActivity().getResources().getStringArray(R.array.smart_menu_blx_titles_offline);
        }

        System.out.println("xx eventType: " + Config.smartMenuType);

        // smartMenuType must be non-null. Any value other than "BAL" or "BLX" leaves the list
        // empty, and an empty menu is shown.
        if (Config.smartMenuType.equals("BAL")) {
            menuTitle = balTitle;
            menuIcons = balIcons;
            // Records the entity code "SE" for BAL (or "DOS" for BLX below) in Config, where other
            // code can read it.
            Config.docentity = "SE";
            for (int i = 0; i < balIcons.length; i++) {
                MenuItem menuItem = new MenuItem();
                menuItem.setImage(balIcons[i]);
                menuItem.setMenuTitle(balTitle[i]);
                menuItem.setMenuSubTitle("");
                smartMenuList.add(menuItem);
            }
        } else if (Config.smartMenuType.equals("BLX")) {
            menuTitle = blxTitle;
            menuIcons = blxIcons;
            Config.docentity = "DOS";
            for (int i = 0; i < blxTitle.length; i++) {
                MenuItem menuItem = new MenuItem();
                menuItem.setImage(blxIcons[i]);
                menuItem.setMenuTitle(blxTitle[i]);
                menuItem.setMenuSubTitle("");
                smartMenuList.add(menuItem);
            }
        }

        // Phones get a list with the cell_smart_bar_list row layout and tablets get a grid with
        // cell_menu_list. Both are fed by the same item list and use the same dispatch.
        if(!HomeFragmentActivity.isTablet(getActivity())){
            ListView smartMenuListView = (ListView) smartMenuView.findViewById(R.id.lv_smart_menu);

            smartMenuAdapter = new MenuHomeAdapter(getActivity(), R.layout.cell_smart_bar_list, smartMenuList,true);
            smartMenuListView.setAdapter(smartMenuAdapter);
            smartMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                    // The menu type is re-read from Config when the tap happens rather than taken
                    // from the value that built the list.
                    if (Config.smartMenuType.equals("BLX")) {
                        menuBLXListener(pos);
                    } else if (Config.smartMenuType.equals("BAL")) {
                        menuBALListener(pos);
                    }
                }
            });
        }else{

            GridView smartMenuGridView = (GridView) smartMenuView.findViewById(R.id.gv_smart_menu);

            smartMenuAdapter = new MenuHomeAdapter(getActivity(), R.layout.cell_menu_list, smartMenuList, true);
            smartMenuGridView.setAdapter(smartMenuAdapter);

            smartMenuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                    if (Config.smartMenuType.equals("BLX")) {
                        menuBLXListener(pos);
                    } else if (Config.smartMenuType.equals("BAL")) {
                        menuBALListener(pos);
                    }
                }
            });
        }
        
        return smartMenuView;
    }

    /**
     * Clears the activity's smart menu toggle and its isSmartBar flag, so both show the menu as
     * closed however the fragment ends.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        HomeFragmentActivity.defaultInstance().smartMenu.setChecked(false);
        HomeFragmentActivity.defaultInstance().isSmartBar = false;
    }

    /**
     * Shows the activity's home and back buttons while this menu is on screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        HomeFragmentActivity.defaultInstance().homeButton.setVisibility(View.VISIBLE);
        HomeFragmentActivity.defaultInstance().backButton.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing when isBackPressed is true. Otherwise it pops the back stack, marks the
     * activity as having gone back, unchecks the toggle and steps the shared fragment list back by
     * one. Config.fragmentsList must hold at least two entries. For example, [Home, Shipment,
     * Menu] makes Shipment the viewing fragment and leaves [Home, Shipment].
     */
    @SuppressLint("Recycle")
    public void dismissSmartMenu(boolean isBackPressed) {

        if (!isBackPressed) {
            getFragmentManager().popBackStack();
            HomeFragmentActivity.defaultInstance().isBackPressed = true;
            HomeFragmentActivity.defaultInstance().smartMenu.setChecked(false);
            HomeFragmentActivity.defaultInstance().viewingFragment = Config.fragmentsList.get(Config.fragmentsList.size() - 2);
            Config.fragmentsList.remove(Config.fragmentsList.get(Config.fragmentsList.size() - 1));
        }
    }

    /**
     * Positions follow the blxIcons order: 0 pickup (PCK), 1 delivery (DEL), 2 departure (DEP), 3
     * arrival (ARR), 4 anomaly chooser. Every branch dismisses the menu before checking its
     * permission flag, so a tap without permission still closes the menu and opens nothing.
     */
    public void menuBLXListener(int position) {
        switch (position) {
            case 0:
                dismissSmartMenu(false);
                if (HomeFragmentActivity.defaultInstance().isEvent) {
                    args = new Bundle();
                    args.putString("title", "Pickup");
                    args.putString("anomalytitle", "Pickup");
                    args.putString("evtCod", "PCK");
                    // Pickup and delivery are sent with event family "G", while departure and
                    // arrival below use "T".
                    args.putString("evtFam", "G");
                    HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.EVENT_DETAIL, args);
                }
                break;
            case 1:
                dismissSmartMenu(false);
                if (HomeFragmentActivity.defaultInstance().isEvent) {
                    args = new Bundle();
                    args.putString("title", "Delivery");
                    args.putString("anomalytitle", "Delivery");
                    args.putString("evtCod", "DEL");
                    args.putString("evtFam", "G");
                    HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.EVENT_DETAIL, args);
                    // Only the delivery branch resets the signature flag, after the event detail
                    // screen has been requested.
                    Config.isSignEntered = false;
                }
                break;
            case 2:
                dismissSmartMenu(false);
                if (HomeFragmentActivity.defaultInstance().isEvent) {
                    args = new Bundle();
                    args.putString("title", "Departure");
                    args.putString("anomalytitle", "Departure");
                    args.putString("evtCod", "DEP");
                    args.putString("evtFam", "T");
                    HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.EVENT_DETAIL, args);
                }
                break;
            case 3:
                dismissSmartMenu(false);
                if (HomeFragmentActivity.defaultInstance().isEvent) {
                    args = new Bundle();
                    args.putString("title", "Arrival");
                    args.putString("anomalytitle", "Arrival");
                    args.putString("evtCod", "ARR");
                    args.putString("evtFam", "T");
                    HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.EVENT_DETAIL, args);

                }
                break;
            case 4:
                dismissSmartMenu(false);
                if (HomeFragmentActivity.defaultInstance().isEvent) {
                    args = new Bundle();
                    args.putBoolean("frommenu", true);
                    HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.ANOMALY_CHOOSE, args);
                }
                break;
            // Online, positions 5, 6 and 7 are attachments, camera and events. Offline there is no
            // attachments entry, so camera is 5 and events is 6. For example, an offline tap at 5
            // opens photo upload, not attachments.
            default:
                if(HomeFragmentActivity.defaultInstance().isNetworkAvailable){
                    if (position == 5) {
                        dismissSmartMenu(false);
                        if (HomeFragmentActivity.defaultInstance().isDoc) {
                            // The attachment screen is opened with no arguments and is gated by
                            // isDoc rather than isEvent.
                            HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.ATTACHMENT, null);
                        }
                    } else if(position == 6){
                        dismissSmartMenu(false);
                        if(HomeFragmentActivity.defaultInstance().isPic) {
                            args = new Bundle();
                            args.putBoolean("frommenu", true);
                            // Both flags tell the photo upload screen it was opened from this menu
                            // for a shipment, matching the offline branch below.
                            args.putBoolean("fromshp", true);
                            HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.PHOTO_UPLOAD_FRAGMENT, args);
                        }
                    } else if (position == 7) {
                        dismissSmartMenu(false);
                        if(HomeFragmentActivity.defaultInstance().isEvent) {
                            args = new Bundle();
                            // The event list is opened with fromShipmentDetail set, and this
                            // branch is gated by isEvent.
                            args.putBoolean("fromShipmentDetail", true);
                            HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.EVENT, args);
                        }
                    }
                } else {
                    // Same targets as the online branch, each shifted down one position because
                    // the attachments entry is absent.
                    if (position == 5) {
                        dismissSmartMenu(false);
                        if(HomeFragmentActivity.defaultInstance().isPic) {
                            args = new Bundle();
                            args.putBoolean("frommenu", true);
                            args.putBoolean("fromshp", true);
                            HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.PHOTO_UPLOAD_FRAGMENT, args);
                        }
                    } else if (position == 6) {
                        dismissSmartMenu(false);
                        if(HomeFragmentActivity.defaultInstance().isEvent) {
                            args = new Bundle();
                            args.putBoolean("fromShipmentDetail", true);
                            HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.EVENT, args);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Same layout as the BLX handler but without pickup, so each position is one lower. Delivery
     * here sends evtCod "ULD" instead of "DEL".
     */
    public void menuBALListener(int position) {
        switch (position) {
            case 0:
                dismissSmartMenu(false);
                if (HomeFragmentActivity.defaultInstance().isEvent) {
                    args = new Bundle();
                    args.putString("title", "Delivery");
                    args.putString("anomalytitle", "Delivery");
                    args.putString("evtCod", "ULD");
                    args.putString("evtFam", "G");
                    HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.EVENT_DETAIL, args);
                    // As in the BLX handler, only delivery resets the signature flag.
                    Config.isSignEntered = false;
                }
                break;
            case 1:
                dismissSmartMenu(false);
                if (HomeFragmentActivity.defaultInstance().isEvent) {
                    args = new Bundle();
                    args.putString("title", "Departure");
                    args.putString("anomalytitle", "Departure");
                    args.putString("evtCod", "DEP");
                    args.putString("evtFam", "T");
                    HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.EVENT_DETAIL, args);
                }
                break;
            case 2:
                dismissSmartMenu(false);
                if (HomeFragmentActivity.defaultInstance().isEvent) {
                    args = new Bundle();
                    args.putString("title", "Arrival");
                    args.putString("anomalytitle", "Arrival");
                    args.putString("evtCod", "ARR");
                    args.putString("evtFam", "T");
                    HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.EVENT_DETAIL, args);
                }
                break;
            case 3:
                dismissSmartMenu(false);
                if (HomeFragmentActivity.defaultInstance().isEvent) {
                    args = new Bundle();
                    args.putBoolean("frommenu", true);
                    HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.ANOMALY_CHOOSE, args);
                }
                break;
            // Online, positions 4, 5 and 6 are attachments, camera and events. Offline, camera is
            // 4 and events is 5. A tap at 6 while offline matches no branch and leaves the menu
            // open.
            default:
                if(HomeFragmentActivity.defaultInstance().isNetworkAvailable){
                    if (position == 4) {
                        dismissSmartMenu(false);
                        if (HomeFragmentActivity.defaultInstance().isDoc) {
                            HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.ATTACHMENT, null);
                        }
                    } else if(position == 5){
                        dismissSmartMenu(false);
                        if(HomeFragmentActivity.defaultInstance().isPic) {
                            args = new Bundle();
                            args.putBoolean("frommenu", true);
                            args.putBoolean("fromshp", true);
                            HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.PHOTO_UPLOAD_FRAGMENT, args);
                        }
                    } else if (position == 6) {
                        dismissSmartMenu(false);
                        if(HomeFragmentActivity.defaultInstance().isEvent) {
                            args = new Bundle();
                            args.putBoolean("fromShipmentDetail", true);
                            HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.EVENT, args);
                        }
                    }
                } else {
                    // Offline mapping; attachments is not offered because the offline BAL arrays
                    // have no entry for it.
                    if (position == 4) {
                        dismissSmartMenu(false);
                        if(HomeFragmentActivity.defaultInstance().isPic) {
                            args = new Bundle();
                            args.putBoolean("frommenu", true);
                            args.putBoolean("fromshp", true);
                            HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.PHOTO_UPLOAD_FRAGMENT, args);
                        }
                    } else if (position == 5) {
                        dismissSmartMenu(false);
                        if(HomeFragmentActivity.defaultInstance().isEvent) {
                            args = new Bundle();
                            args.putBoolean("fromShipmentDetail", true);
                            HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.EVENT, args);
                        }
                    }
                }
                break;
        }
    }
}
