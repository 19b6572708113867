/*
 * Drives the logged-in home screen: an auto-scrolling timeline carousel, a news pager, navigation
 * buttons and a banner for records saved while offline. Timeline data starts from the shared
 * Config.timeLineHp cache; getTimeLineHp reloads it through HomeFragmentActivity, parses the
 * "root" object into a TimeLineHp, stores it back in Config and rebinds the carousel with
 * setTimeLinePager. "Network" broadcasts and view creation call syncData, which reloads pending
 * records from BufferDao through synOffLineData and sets the banner. synEventData and synQrData
 * resend pending records through setEvent, which writes the server's result status back to
 * BufferDao and offers a retry popup when the reply is not valid JSON. Two Handlers run the pager
 * animations; onResume starts them and onPause removes them.
 */
package com.zendenia.africa.v2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendenia.africa.ActivityBase;
import com.zendenia.africa.R;
import com.zendenia.africa.adapter.NewsPagerAdapter;
import com.zendenia.africa.adapter.TimeLinePagerAdapter;
import com.zendenia.africa.async.WSListener;
import com.zendenia.africa.bean.EventParamObject;
import com.zendenia.africa.bean.MultiQrEventParams;
import com.zendenia.africa.bean.NewsObject;
import com.zendenia.africa.database.agence.dao.BufferDao;
import com.zendenia.africa.extendsview.ProgressDialogSdv;
import com.zendenia.africa.model.EventResponse;
import com.zendenia.africa.model.TimeLineHp;
import com.zendenia.africa.utils.CirclePageIndicator;
import com.zendenia.africa.utils.Config;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAlertFragment extends Fragment {

    TextView agencies;
    TextView flashCode;
    ViewPager newsPager;
    ViewPager timeLinePager;
    TimeLineHp timeLineHp;
    CirclePageIndicator pageIndicator;
    TimeLinePagerAdapter timelinePagerAdapter;
    NewsPagerAdapter newsPagerAdapter;
    View alertView;
    RelativeLayout loadingLayout;
    ImageView loadingWheel;
    Gson gson;
    TextView myAlerts;
    TextView myNews, ourNetwork;
    SwipeRefreshLayout swipeTimeLineLayout;
    ArrayList<ShipmentData> shipmentDetails;
    ArrayList<NewsObject> newsList;
    /**
     * When true, the news auto-scroll runnable does nothing and does not post itself again.
     */
    private boolean pagerMoved = false;
    /**
     * Both handlers are built with the no-argument constructor during field initialisation, so
     * they post to the looper of the thread that constructs the fragment.
     */
    private Handler newsPagerHander = new Handler();
    private Handler timeLinePagerHandler = new Handler();
    boolean isLogin;
    /**
     * Rebuilt by every synOffLineData call. They stay null until syncData runs with status true,
     * and the offline banner's click listener reads their sizes.
     */
    List<EventParamObject> synEvenList;
    List<MultiQrEventParams> synQrList;
    public LinearLayout llOffLineIndicater;
    public LinearLayout saveProgram;
    TextView tvOffLineMessage;
    /**
     * Overwritten in showPopUp with the stored retry count for an event, then compared against
     * Config.cbMax.
     */
    int callBackCount = 0;
    /**
     * The first value is 10 seconds and is the delay used by both auto-scroll runnables and by
     * onResume.
     */
    private static final long ANIM_TIMELINEPAGER_DELAY = 10000;
    private static final long ANIM_VIEWPAGER_DELAY = 5000;

    /**
     * The {@link Runnable} object we use to automatically scroll the news pager;
     * sleeps for ANIM_TIMELINEPAGER_DELAY ms between each automatic scroll
     */

    private Runnable animateViewPager = new Runnable() {
        @SuppressLint("NewApi")
        public void run() {
            // Each run moves one page and posts itself again. If the list is null or empty it does
            // not post again, so news scrolling stops until the next onResume.
            if (!pagerMoved) {
                if (newsList != null && newsList.size() != 0) {
                    int nextPage = newsPager.getCurrentItem() + 1;
                    newsPager.setCurrentItem(nextPage, true);
                    // nextPage equal to the size means the pager was already on the last page. For
                    // example, with 3 items on page 2, nextPage is 3; ViewPager clamps that index
                    // to the last page, and the pager is then sent back to page 0.
                    if (nextPage == newsList.size()) {
                        newsPager.setCurrentItem(0, true);
                        newsPagerHander.postDelayed(animateViewPager, ANIM_TIMELINEPAGER_DELAY);
                    } else {
                        newsPagerHander.postDelayed(animateViewPager, ANIM_TIMELINEPAGER_DELAY);
                    }
                }
            }
        }
    };


    /**
     * The {@link Runnable} object we use to automatically scroll the time line pager;
     * sleeps for ANIM_TIMELINEPAGER_DELAY ms between each automatic scroll
     */

    private Runnable animateTimeLinePager = new Runnable() {
        public void run() {
            // Unlike the news runnable, this one keeps posting every 10 seconds even without data,
            // so scrolling begins by itself once timeLineHp gains a carousel.
            if (timeLineHp != null && timeLineHp.getCarrousel() != null) {
                int nextPage = timeLinePager.getCurrentItem() + 1;
                timeLinePager.setCurrentItem(nextPage);
                // Past the last page, the adapter is rebuilt rather than moved to 0. Setting a new
                // adapter returns the pager to its first page and also picks up any newer
                // timeLineHp.
                if (nextPage == timeLineHp.getCarrousel().size()) {
                    setTimeLinePager();
                    timeLinePagerHandler.postDelayed(animateTimeLinePager, ANIM_TIMELINEPAGER_DELAY);
                } else {
                    timeLinePagerHandler.postDelayed(animateTimeLinePager, ANIM_TIMELINEPAGER_DELAY);
                }
            } else {
                timeLinePagerHandler.postDelayed(animateTimeLinePager, ANIM_TIMELINEPAGER_DELAY);
            }

        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() is called but its result is not kept, so no arguments reach this
        // fragment's state.
        super.onCreateView(inflater, container, savedInstanceState);
        getArguments();



        // The inflated view is kept across onCreateView calls, so on re-creation it may still be
        // attached to its old container; it must be removed there first, because a View can have
        // only one parent and the fragment manager would fail to add it again. Only the first
        // creation inflates and binds the views; the listeners below are set again on every call.
        if (alertView != null) {
            if (alertView.getParent() != null)
                ((ViewGroup) alertView.getParent()).removeView(alertView);
        } else {

            alertView = inflater.inflate(R.layout.fragment_home_user, container, false);
            timeLinePager = (ViewPager) alertView.findViewById(R.id.viewPager);
            pageIndicator = (CirclePageIndicator) alertView.findViewById(R.id.indicator);
            flashCode = (TextView) alertView.findViewById(R.id.tv_btn_flashcode);
            agencies = (TextView) alertView.findViewById(R.id.tv_btn_agences);
            myAlerts = (TextView) alertView.findViewById(R.id.tv_myalerts_title);
            shipmentDetails = new ArrayList<ShipmentData>();
            newsPager = (ViewPager) alertView.findViewById(R.id.newsPager);
            loadingLayout = (RelativeLayout) alertView.findViewById(R.id.rl_loading_background);
            loadingWheel = (ImageView) alertView.findViewById(R.id.loader);
            llOffLineIndicater = (LinearLayout) alertView.findViewById(R.id.ll_offline_indicater);
            tvOffLineMessage = (TextView) alertView.findViewById(R.id.tv_offLine_indicater);
            swipeTimeLineLayout = (SwipeRefreshLayout) alertView.findViewById(R.id.swipe_timeLine);
            // Four colours for the pull-to-refresh spinner; the refresh itself is handled by the
            // listener set further down.
            swipeTimeLineLayout.setColorSchemeResources(R.color.red,
                    R.color.light_red,
                    android.R.color.holo_green_light,
                    R.color.gray);
            // The timeline shown first is the cached copy shared through Config, so a newly
            // created view shows the last loaded data without a network call.
            timeLineHp = Config.timeLineHp;
            // This has to follow the lookups above, because setTimeLinePager uses
            // swipeTimeLineLayout, timeLinePager and pageIndicator.
            setTimeLinePager();

        }

        pageIndicator = (CirclePageIndicator) alertView.findViewById(R.id.indicator);
        newsList = new ArrayList<NewsObject>();
        // The news pager shows the shared Config.newsList. An adapter is set only when that list
        // has items, so a null or empty list leaves the pager without content.
        newsList = Config.newsList;

        if (newsList != null && newsList.size() != 0) {
            newsPagerAdapter = new NewsPagerAdapter(getActivity(), R.layout.cell_news_logged_portal, newsList, newsPager, true);
            newsPager.setAdapter(newsPagerAdapter);

        }

        // Registered on each onCreateView and unregistered in onDestroyView, so every view
        // lifetime has exactly one registration.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(networtStatusReceiver, new IntentFilter("Network"));
        // Sets the banner from the activity's current network flag, without waiting for the next
        // broadcast.
        syncData(HomeFragmentActivity.defaultInstance().isNetworkAvailable);
        // The sync screen opens only while the network is available. Its pending lists are the
        // ones filled by the most recent syncData(true).
        llOffLineIndicater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if(HomeFragmentActivity.defaultInstance().isNetworkAvailable) {
                    // The sync screen opens only when something kept offline is pending, and
                    // only while the network is available.
                    if (synEvenList.size() > 0 || synQrList.size() > 0) {
                        HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.SYNC_PENDING_DATA, null);
                    }
                }
            }
        });

        flashCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Bundle bundle = new Bundle();
                // Before the scanner opens, the shared multi-QR flag is reset to single-scan mode
                // and passed along under "isMultiQr".
                Config.isMultiQR = false;
                bundle.putBoolean("isMultiQr", Config.isMultiQR);
                HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.QR_SCANNER, bundle);
            }
        });

        agencies.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // If the side menu is open it is closed first. isBackPressed is set before
                // dismissDialog, and the menu button is unchecked so it matches the closed state.
                if (HomeFragmentActivity.defaultInstance().homeFragment != null) {
                    if (HomeFragmentActivity.defaultInstance().homeFragment.menuFragment != null && HomeFragmentActivity.defaultInstance().homeFragment.isMenuShown) {
                        HomeFragmentActivity.defaultInstance().homeFragment.isBackPressed = true;
                        HomeFragmentActivity.defaultInstance().homeFragment.menuFragment.dismissDialog(false);
                        HomeFragmentActivity.defaultInstance().homeFragment.menuButton.setChecked(false);

                    }
                }
                HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.AGENCENCY, null);
            }
        });
        myAlerts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same menu-closing steps as the agencies button, here before opening the
                // alerts screen.
                if (HomeFragmentActivity.defaultInstance().homeFragment != null) {
                    if (HomeFragmentActivity.defaultInstance().homeFragment.menuFragment != null && HomeFragmentActivity.defaultInstance().homeFragment.isMenuShown) {
                        HomeFragmentActivity.defaultInstance().homeFragment.isBackPressed = true;
                        HomeFragmentActivity.defaultInstance().homeFragment.menuFragment.dismissDialog(false);
                        HomeFragmentActivity.defaultInstance().homeFragment.menuButton.setChecked(false);
                    }
                }
                HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.MY_ALERTS, null);
            }
        });

        // These two buttons are looked up and wired only on tablets.
        if (HomeFragmentActivity.isTablet(getActivity())) {
            myNews = (TextView) alertView.findViewById(R.id.tv_btn_mynews);
            ourNetwork = (TextView) alertView.findViewById(R.id.tv_btn_africa);
            myNews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.NEWS_LIST, null);
                }
            });
            ourNetwork.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    args.putString("url", Config.URL_OURNETWORK);
                    HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.WEBVIEW, args);
                }
            });
        }


        swipeTimeLineLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Keeps the spinner running while the reload is in flight. setTimeLinePager or the
                // completion callback turns it off.
                swipeTimeLineLayout.setRefreshing(true);
                getTimeLineHp();
            }
        });

        return alertView;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (newsPagerHander != null) {
            // Removes pending posts of both runnables, so a paused fragment does not keep moving
            // its pagers. onResume posts them again.
            newsPagerHander.removeCallbacks(animateViewPager);
        }
        if (timeLinePagerHandler != null) {
            timeLinePagerHandler.removeCallbacks(animateTimeLinePager);
        }

    }


    @Override
    public void onResume() {
        super.onResume();

        // Both pagers wait 10 seconds before their first automatic move after resuming.
        newsPagerHander.postDelayed(animateViewPager, ANIM_TIMELINEPAGER_DELAY);
        timeLinePagerHandler.postDelayed(animateTimeLinePager, ANIM_TIMELINEPAGER_DELAY);

        // The timeline is reloaded on resume only when the activity has marked it as changed and
        // the user is logged in. A successful reply clears the changed flag.
        if (HomeFragmentActivity.isTimeLineChanged && HomeFragmentActivity.isLogin) {
            getTimeLineHp();
        }
        // Returning to this screen always leaves the shared scanner mode on single-QR.
        Config.isMultiQR = false;

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(networtStatusReceiver);
    }


    /*****
     * Show TimeLine for Hp------->get Webservice callback.
     */

    public void getTimeLineHp() {
        // The timeline request is sent with an empty parameter list.
        List<NameValuePair> list = new ArrayList<NameValuePair>();

        HomeFragmentActivity.defaultInstance().getTimeLineHp(list, new WSListener() {

            @Override
            public void onRemoteCallStart() {
                // The overlay is shown only while the activity is neither paused nor destroyed.
                // Any exception from showing it is printed and otherwise ignored.
                if (!HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.PAUSE) && !HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.DESTROY)) {
                    try {
                        showLoadingDialog();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onRemoteCallComplete(Object obj, Exception exceptionNetwork) {
                if (!HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.PAUSE) && !HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.DESTROY)) {
                    try {
                        hideLoadingDialog();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The pull-to-refresh spinner is stopped on every completion path, before the
                // result is looked at.
                swipeTimeLineLayout.setRefreshing(false);
                // Only IOException and ClientProtocolException produce the network popup. Other
                // exceptions fall through to the parsing branch, which still parses obj if it is
                // not null.
                if (exceptionNetwork != null && (exceptionNetwork instanceof IOException || exceptionNetwork instanceof ClientProtocolException)) {
                    HomeFragmentActivity.defaultInstance().showPopUpErrorNetWork();
                } else {
                    // With a null result and no network exception nothing is parsed; the
                    // refresh indicator has already been stopped above on every path.
                    if (obj != null) {

                        String mStrResult = (String) obj;
                        try {

                            // The changed flag is cleared before parsing, so a reply that fails to
                            // parse does not trigger another reload on the next onResume.
                            if (HomeFragmentActivity.isTimeLineChanged) {
                                HomeFragmentActivity.isTimeLineChanged = false;
                            }
                            JSONObject jObj = new JSONObject(mStrResult);
                            JSONObject mainObjt = new JSONObject();
                            // The reply must be a JSON object with a "root" object. If it is not,
                            // a JSONException is thrown, printed, and the previous timeline stays
                            // in place.
                            JSONObject jsonRoot = jObj.getJSONObject("root");
                            timeLineHp = new TimeLineHp(jsonRoot);
                            // Stored back into the shared cache so that a later view creation
                            // shows this data without a reload.
                            Config.timeLineHp = timeLineHp;
                            setTimeLinePager();

                        } catch (JSONException e) {
                            swipeTimeLineLayout.setRefreshing(false);
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    private void setTimeLinePager() {
        // Stops the refresh spinner even when there is no timeline to show, so callers never leave
        // it running.
        swipeTimeLineLayout.setRefreshing(false);
        if (timeLineHp != null) {
            // A new adapter is built on every call, and replacing the adapter returns the carousel
            // to its first page.
            timelinePagerAdapter = new TimeLinePagerAdapter(getActivity(), R.layout.cell_timeline, timeLineHp.getCarrousel(), timeLinePager);
            timeLinePager.setAdapter(timelinePagerAdapter);
            pageIndicator.setViewPager(timeLinePager);
            final float density = getResources().getDisplayMetrics().density;
            // 4 density-independent pixels converted to pixels. On a screen with density 2.0 the
            // indicator dots get a radius of 8 pixels.
            pageIndicator.setRadius(4 * density);
            pageIndicator.setPageColor(Color.parseColor("#b3b2b2"));
            pageIndicator.setFillColor(this.getResources().getColor(R.color.light_red));
            // A colour value of 0 has zero alpha, so the dot outline is fully transparent.
            pageIndicator.setStrokeColor(0);
        }
    }

    /**************
     * Loading Dialog
     ********************/
    private void showLoadingDialog() {
        loadingLayout.setVisibility(View.VISIBLE);
        // The spinner animation is loaded again on every show. hideLoadingDialog stops it with
        // clearAnimation.
        Animation startSpinning = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
        loadingWheel.startAnimation(startSpinning);
    }

    private void hideLoadingDialog() {
        loadingLayout.setVisibility(View.GONE);
        loadingWheel.clearAnimation();
    }



    /*******************
     * Check Network Status
     *********************/

    BroadcastReceiver networtStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the "IsNetAvailable" extra is read as offline and shows the
            // black offline banner.
            boolean status = intent.getBooleanExtra("IsNetAvailable", false);
            syncData(status);
            // Rebinding the carousel on every network change also sends it back to its first page.
            setTimeLinePager();
        }
    };


    /******************
     * Check data in BufferDao *********************
     */
    public void syncData(boolean status) {
        // Online: pending records are counted, and the banner is hidden when there are none. If
        // some are pending, only the colour and text change, so the banner keeps whatever
        // visibility it had before.
        if (status) {
            synOffLineData();
            int synQrSize = synQrList.size();
            int synEventSize = synEvenList.size();
            if (synEventSize == 0 && synQrSize == 0) {
                llOffLineIndicater.setVisibility(View.GONE);
            } else {
                llOffLineIndicater.setBackgroundColor(getResources().getColor(R.color.green));
                tvOffLineMessage.setText(R.string.online_sync_message);
            }
        } else {
            // Offline: the banner is always made visible, on black, with the offline message,
            // whatever is pending.
            llOffLineIndicater.setVisibility(View.VISIBLE);
            llOffLineIndicater.setBackgroundColor(getResources().getColor(R.color.black));
            tvOffLineMessage.setText(R.string.offline_message);
        }
    }


    public void synOffLineData() {
        // Both pending lists are replaced on every call, so records resent since the last call
        // drop out once their stored status changes.
        synEvenList = new ArrayList<EventParamObject>();
        synQrList = new ArrayList<MultiQrEventParams>();
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        List<String> offLineArray = new ArrayList<String>();
        List<String> multiOfflineArray = new ArrayList<String>();

        BufferDao myDao = new BufferDao(getActivity());
        List<EventParamObject> eventList = myDao.eventAllValue();
        List<MultiQrEventParams> multiQrList = myDao.multiQrOffLineGetAllValue();
        if (eventList != null) {
            for (int i = 0; i < eventList.size(); i++) {
                try {
                    int max = Integer.parseInt(Config.cbMax);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Only single events whose stored update status is 2 are resent. setEvent writes 2
                // back for any retval other than 0 or 1, so those events come back here on the
                // next sync.
                if (eventList.get(i).getUpdateStatus() == 2) {
                    synEvenList.add(eventList.get(i));
                }
            }
        }


        if (multiQrList != null) {
            for (int i = 0; i < multiQrList.size(); i++) {
                int updateStatus = multiQrList.get(i).getUpdateStatus();

                // A multi-QR record is pending when its status is Config.notYetUpdate or 3.
                // Records with a null event date are skipped even when their status matches.
                if (multiQrList.get(i).getUpdateStatus() == Config.notYetUpdate || multiQrList.get(i).getUpdateStatus() == 3) {
                    if (multiQrList.get(i).getEvtdate() != null)
                        synQrList.add(multiQrList.get(i));
                }

            }
        }
    }

    /**
     * Resends each pending single event with a non-null type. Afterwards it moves on to the QR
     * records if the given count is positive, and otherwise refreshes the banner.
     */
    public void synEventData(int synQrSize) {
        for (int i = 0; i < synEvenList.size(); i++) {
            if (synEvenList.get(i).getType() != null) {
                setEvent(synEvenList.get(i), false);
            }
        }
        if (synQrSize > 0) {
          synQrData();

        } else {
            syncData(HomeFragmentActivity.defaultInstance().isNetworkAvailable);
        }
    }


    /**
     * Each QR record is copied field by field into an EventParamObject, because setEvent takes
     * that type. The stored id is kept so the reply can update the right database row.
     */
    public void synQrData() {
        for (int i = 0; i < synQrList.size(); i++) {
            EventParamObject eventParamObject = new EventParamObject();
            MultiQrEventParams multiQr = new MultiQrEventParams();
            multiQr = synQrList.get(i);
            eventParamObject.setId(multiQr.getId());
            eventParamObject.setShp(multiQr.getShp());
            eventParamObject.setType(multiQr.getType());
            eventParamObject.setEvtfam(multiQr.getEvtfam());
            eventParamObject.setEvtcod(multiQr.getEvtcod());
            eventParamObject.setNbcal(multiQr.getNbcal());
            eventParamObject.setEvtnat(multiQr.getEvtnat());
            eventParamObject.setEvtctry(multiQr.getEvtctry());
            eventParamObject.setEvtloc(multiQr.getEvtloc());
            eventParamObject.setEvttext(multiQr.getEvttext());
            eventParamObject.setEvtdate(multiQr.getEvtdate());
            eventParamObject.setEvttime(multiQr.getEvttime());
            eventParamObject.setGpslon(multiQr.getGpslon());
            eventParamObject.setGpslat(multiQr.getGpslat());
            eventParamObject.setRcn(multiQr.getRcn());
            eventParamObject.setVector(multiQr.getVector());
            eventParamObject.setUpdateCount(multiQr.getUpdateCount());
            eventParamObject.setUpdateStatus(multiQr.getUpdateStatus());
            // Records without a type are not sent. setEvent calls equals on the type, so a null
            // type cannot be passed to it.
            if (eventParamObject.getType() != null)
            setEvent(eventParamObject,true);
        }
        // The banner is refreshed once, after the loop has issued setEvent for every record.
        syncData(HomeFragmentActivity.defaultInstance().isNetworkAvailable);
    }

    /**
     * Builds the request parameters in a fixed order. Positions 0 to 11 are common to all types,
     * and only "BAL" events add "rcn" and "vector" at positions 12 and 13. The same list is later
     * passed to BufferDao together with the result status.
     */
    public void setEvent(final EventParamObject eventParamObject, final boolean isMutliQr) {
        // Each call creates its own progress dialog, shown and dismissed only while the activity
        // is neither paused nor destroyed.
        final ProgressDialogSdv progressDialog = new ProgressDialogSdv(getActivity());
        final List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(0, new BasicNameValuePair("nbcall", eventParamObject.getNbcal()));
        list.add(1, new BasicNameValuePair("gpslon", eventParamObject.getGpslon()));
        list.add(2, new BasicNameValuePair("gpslat", eventParamObject.getGpslat()));
        list.add(3, new BasicNameValuePair("shp", eventParamObject.getShp()));
        list.add(4, new BasicNameValuePair("evtfam", eventParamObject.getEvtfam()));
        list.add(5, new BasicNameValuePair("evtcod", eventParamObject.getEvtcod()));
        list.add(6, new BasicNameValuePair("evtnat", eventParamObject.getEvtnat()));
        list.add(7, new BasicNameValuePair("evtloc", eventParamObject.getEvtloc()));
        list.add(8, new BasicNameValuePair("evtctry", eventParamObject.getEvtctry()));
        list.add(9, new BasicNameValuePair("evtdate", eventParamObject.getEvtdate()));
        list.add(10, new BasicNameValuePair("evttxt", eventParamObject.getEvttext()));
        list.add(11, new BasicNameValuePair("evttime", eventParamObject.getEvttime()));
        if (eventParamObject.getType().equals("BAL")) {
            list.add(12, new BasicNameValuePair("rcn", eventParamObject.getRcn()));
            list.add(13, new BasicNameValuePair("vector", eventParamObject.getVector()));
        }
        HomeFragmentActivity.defaultInstance().setEvent(list, eventParamObject.getType(), null, new WSListener() {

            @Override
            public void onRemoteCallStart() {
                if (!HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.PAUSE) && !HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.DESTROY)) {
                    try {
                        progressDialog.show();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onRemoteCallComplete(Object obj, Exception exceptionNetwork) {
                if (!HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.PAUSE) && !HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.DESTROY)) {
                    try {
                        progressDialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (exceptionNetwork != null && (exceptionNetwork instanceof IOException || exceptionNetwork instanceof ClientProtocolException)) {
                    HomeFragmentActivity.defaultInstance().showPopUpErrorNetWork();
                } else {
                    if (obj != null) {
                        String mStrResult = (String) obj;
                        try {
                            JSONObject jObj = new JSONObject(mStrResult);
                            Gson gson = new Gson();
                            // The "root" object of the reply is mapped onto EventResponse with
                            // Gson, and its retval decides the status written to the database row
                            // with this object's id.
                            EventResponse eventResponse = gson.fromJson(jObj.getJSONObject("root").toString(), EventResponse.class);
                            if (eventResponse != null) {
                                int updateById = eventParamObject.getId();
                                BufferDao myDao = new BufferDao(getActivity());
                                int updateStatus;
                                if (isMutliQr) {
                                    // retval 0 maps to Config.updateFaild, 1 to
                                    // Config.updateSuccess, and any other value to 2. For example,
                                    // a retval of 5 stores 2.
                                    if (eventResponse.getRetval() == 0) {
                                        updateStatus = Config.updateFaild;
                                    } else if (eventResponse.getRetval() == 1) {
                                        updateStatus = Config.updateSuccess;
                                    } else {
                                        updateStatus = 2;
                                    }
                                    // On a failed multi-QR update the validation status is written
                                    // as Config.notyetvalid. On the other outcomes the update
                                    // status is written into both status arguments.
                                    if (updateStatus == Config.updateFaild) {
                                        int valStatus = Config.notyetvalid;
                                        myDao.qrUpdate(list, eventParamObject.getType(), valStatus, updateStatus, updateById, false);
                                    } else {
                                        myDao.qrUpdate(list, eventParamObject.getType(), updateStatus, updateStatus, updateById, false);
                                    }
                                } else {
                                    if (eventResponse.getRetval() == 0) {
                                        updateStatus = Config.updateFaild;
                                    } else if (eventResponse.getRetval() == 1) {
                                        updateStatus = Config.updateSuccess;
                                    } else {
                                        updateStatus = 2;
                                    }

                                    // For single events the parameter list, row id and mapped
                                    // status are stored. A status of 2 makes synOffLineData pick
                                    // the event up again.
                                    myDao.eventUpdate(list, updateById, updateStatus);
                                }
                            }
                        } catch (JSONException e) {
                            // Only a malformed JSON reply offers the retry popup. Other
                            // exceptions, such as a Gson failure, are printed and leave the
                            // database row unchanged.
                            showPopUpErrorJson(eventParamObject,isMutliQr);
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows an error dialog whose OK button retries the request. Building or showing the dialog is
     * wrapped so that a failure is only printed.
     */
    protected void showPopUp(String title, String message,final EventParamObject eventParamObject,final boolean isMutliQr) {
        try {
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    getActivity());
            if (title != null) alertDialogBuilder.setTitle(title);
            alertDialogBuilder
                    .setMessage(message)
                    .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Multi-QR records are retried without any limit each time OK is
                            // pressed.
                            if (isMutliQr) {
                                setEvent(eventParamObject, isMutliQr);
                            } else {
                                callBackCount++;
                                BufferDao myDao = new BufferDao(getActivity());
                                // The in-memory increment is replaced by the count stored for this
                                // event, and a retry is sent only while that count is below
                                // Config.cbMax. With cbMax "3", a stored count of 2 retries and a
                                // count of 3 does not.
                                callBackCount = myDao.eventUpdateCount(eventParamObject.getId());
                                if (callBackCount < Integer.parseInt(Config.cbMax)) {
                                    setEvent(eventParamObject, isMutliQr);
                                }
                            }
                            dialog.cancel();
                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            try {
                alertDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showPopUpErrorJson(final EventParamObject eventParamObject,final boolean isMutliQr) {
        // The title is null, so showPopUp sets no title and shows only the invalid-format server
        // message.
        String titre = null;
        String msg = getText(R.string.msg_erreur_serveur_format_invalide).toString();
        showPopUp(titre, msg, eventParamObject,isMutliQr);
    }
}
