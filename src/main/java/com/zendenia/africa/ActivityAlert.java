/*
 * A fragment that fetches the user's notifications from a web service, splits them by type into
 * three lists (SHP, PO, TR) and draws the chosen list as rows inside a scroll view, with a badge
 * for each tab. getAlert loads the data and calls showAlerts, which sets the badges, picks the
 * footer for the current mode, renders one list through getSHPAlerts, getPODetails or
 * getTRDetails, and restyles the tabs through tabMaintain. In mode 0, tapping a row opens a detail
 * search. In any other mode, rows get checkboxes, and "mark as read" sends the checked ids through
 * setAlert, which reloads the data with getAlert(0) when the server answers. The checkbox list,
 * the list last drawn and the tab flags are shared across these calls, so each showAlerts call
 * rebuilds the checkboxes before exactly one list is drawn.
 */
package com.zendenia.africa;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zendenia.africa.alerte.NotifItemObject;
import com.zendenia.africa.alerte.NotifObject;
import com.zendenia.africa.async.WSListener;
import com.zendenia.africa.bean.ItemSearchObject;
import com.zendenia.africa.extendsview.ProgressDialogSdv;
import com.zendenia.africa.utils.Config;
import com.zendenia.africa.utils.LogSdv;
import com.zendenia.africa.utils.Utils;
import com.zendenia.africa.v2.HomeFragmentActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The inflated view is kept in a field, so a later onCreateView on the same instance reattaches it
 * instead of building the layout again.
 */
public class ActivityAlert extends Fragment {

    SwipeRefreshLayout alertRefreshLayout;
	/**
	 * Inflated once in onCreateView and kept for the fragment's lifetime, so view lookups through
	 * it also find views in whichever footer is currently attached.
	 */
	View alertView;
	
	/**
	 * Each of these is looked up through alertView only after its footer has been added, because
	 * the buttons live in the footer layouts and not in the main layout.
	 */
	private Button mModifier = null, mActualiser = null, mToutSelectionner = null, mMarquerCommeLu = null;
	
	//*** for SHP alerts
	private ArrayList<NotifItemObject.ListItem> mArrayListAlertes = new ArrayList<NotifItemObject.ListItem>();

	/**
	 * Holds only items whose type is "PO", and getAlert replaces it with a new empty list on every
	 * fetch.
	 */
	private ArrayList<NotifItemObject.ListItem> mArrayListPO = new ArrayList<NotifItemObject.ListItem>();
	/**
	 * Holds only items whose type is "TR", and getAlert replaces it with a new empty list on every
	 * fetch.
	 */
	private ArrayList<NotifItemObject.ListItem> mArrayListTR = new ArrayList<NotifItemObject.ListItem>();
	// the list whose rows were drawn last, paired with mCheckbox
	private ArrayList<NotifItemObject.ListItem> mArrayListShown = null;
	/**
	 * Rebuilt as an empty list by each showAlerts call, then filled by the render method in row
	 * order, so index i always matches entry i of mArrayListShown.
	 */
	private ArrayList<CheckBox> mCheckbox = null;
	/**
	 * The container that showAlerts empties and then fills with exactly one of the two footers
	 * below.
	 */
	private RelativeLayout mlayoutAlertFooter = null;
	/**
	 * The footer for mode 0, holding the edit and refresh buttons.
	 */
	private LinearLayout mlayoutFooterSansSelection = null;
	/**
	 * The footer for selection mode, holding the select-all and mark-as-read buttons.
	 */
	private LinearLayout mlayoutFooterAvecSelection = null;
    private LinearLayout mLinearLayoutScrollView = null;
    private ScrollView mScrollView = null;

	/**
	 * True when the last select-all action or checkbox change left every box checked, and it
	 * decides whether the select-all button checks or unchecks.
	 */
	private boolean mIsToutSelectionner = false;

	/**
	 * The last parsed server response, which getAlert replaces on each successful fetch.
	 */
	NotifObject mNotifObject = null;
    /**
     * Badges showing how many items in each list have a nonzero new_ value.
     */
    TextView countSHP,countPO,countTR;
    ImageButton tabSHP,tabPO,tabTR;
    TextView tvTabSHP,tvTabPO,tvTabTR;
    /**
     * At most one of these is true, and it is set by a tab tap. While all are false, showAlerts
     * falls back to the first non-empty list in the order SHP, PO, TR.
     */
    private boolean isSHPClicked = false;
    private boolean isPOClicked = false;
    private boolean isTRClicked = false;

	// Constructor
	public ActivityAlert() 
	{		
	};	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// A view can have only one parent in Android, so the retained view is detached from its
		// old container before it is returned again.
		if(alertView != null)
		{
            ViewGroup parent = (ViewGroup) alertView.getParent();
            if (parent != null)
                parent.removeView(alertView);	
		}
		else
		{
			// This branch runs only on the first call, so the logo change, the hidden smart bar
			// and all view lookups happen once per instance.
			alertView = inflater.inflate(R.layout.layout_alert, container,false);	
            HomeFragmentActivity.defaultInstance().logo.setImageResource(R.drawable.logo_link);
			
			LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            HomeFragmentActivity.defaultInstance().smartBarLayout.setVisibility(View.GONE);

			mlayoutAlertFooter = (RelativeLayout) alertView.findViewById(R.id.idLayoutAlertFooter);
			
			// Both footers are inflated without a parent and sized to the full screen width in
			// pixels, so either one can be swapped into the footer container later.
			mlayoutFooterSansSelection = (LinearLayout) layoutInflater.inflate(R.layout.layout_alert_footer_sans_selection, null);
			mlayoutFooterSansSelection.setLayoutParams(new ViewGroup.LayoutParams(Utils.getDisplayMetrics(getActivity()).widthPixels,ViewGroup.LayoutParams.FILL_PARENT));
			mlayoutFooterAvecSelection = (LinearLayout) layoutInflater.inflate(R.layout.layout_alert_footer_avec_selection, null);
			mlayoutFooterAvecSelection.setLayoutParams(new ViewGroup.LayoutParams(Utils.getDisplayMetrics(getActivity()).widthPixels,ViewGroup.LayoutParams.FILL_PARENT));

            //*** tab buttons + count indicators
            tabSHP = (ImageButton) alertView.findViewById(R.id.img_tab_shipment);
            tabPO = (ImageButton) alertView.findViewById(R.id.img_tab_order);
            tabTR = (ImageButton) alertView.findViewById(R.id.img_tab_request);

            countSHP = (TextView) alertView.findViewById(R.id.tv_shp_count);
            countPO = (TextView) alertView.findViewById(R.id.tv_po_count);
            countTR = (TextView) alertView.findViewById(R.id.tv_tr_count);

            tvTabSHP = (TextView) alertView.findViewById(R.id.tv_tab_shipment);
            tvTabPO= (TextView) alertView.findViewById(R.id.tv_tab_order);
            tvTabTR= (TextView) alertView.findViewById(R.id.tv_tab_request);

            alertRefreshLayout = (SwipeRefreshLayout) alertView.findViewById(R.id.swipe_alertlayout);
            // Sets the colours that the swipe-to-refresh spinner cycles through.
            alertRefreshLayout.setColorSchemeResources(R.color.red, R.color.light_red, android.R.color.holo_green_light, R.color.gray);

            mLinearLayoutScrollView = (LinearLayout) alertView.findViewById(R.id.scrollViewAlertLinearLayout);
            mScrollView = (ScrollView) alertView.findViewById(R.id.scrollViewAlert);

		}
		
		HomeFragmentActivity.defaultInstance().mPreferenceParameter.getValue("PREFERENCE_SCREEN");
		// Runs on every view creation, including reuse, so returning to this screen always reloads
		// the alerts in mode 0.
		getAlert(0);

        // A pull down reloads in mode 0. The spinner is stopped in getAlert's completion handler.
        alertRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                alertRefreshLayout.setRefreshing(true);
                getAlert(0);
            }
        });

        //*** call corresponding alert list
        tabPO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fixing the PO flag makes this tab stay selected across later refreshes.
                // showAlerts(0) redraws from the lists already loaded, without a network call.
                isPOClicked = true;
                isSHPClicked = false;
                isTRClicked = false;
                showAlerts(0);
            }
        });
        tabSHP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPOClicked = false;
                isSHPClicked = true;
                isTRClicked = false;
                showAlerts(0);
            }
        });
        tabTR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPOClicked = false;
                isSHPClicked = false;
                isTRClicked = true;
                showAlerts(0);
            }
        });

		return alertView;
	}

    // type = 0 => SHP, 1 => PO, 2 => TR
    // maintain selected tab buttons
    public void tabMaintain(int searchType) {

        // Each tab has three looks. It is light grey when its list is empty, blue when it is the
        // given searchType and the list is non-empty, and dark grey otherwise. For example, with
        // SHP empty and searchType 1, SHP is light grey and PO is blue.
        if(mArrayListAlertes != null && mArrayListAlertes.size() > 0) {
            if  (searchType==0) { // maintain style for selected
                tabSHP.setBackgroundResource(R.drawable.img_shp_blue);
                tvTabSHP.setTextColor(getResources().getColor(R.color.search_blue));
            }else{  // maintain default style
                tabSHP.setBackgroundResource(R.drawable.img_shp_dark_gray);
                tvTabSHP.setTextColor(getResources().getColor(R.color.search_gray_dark));
            }
        }else{
            tabSHP.setBackgroundResource(R.drawable.img_shp_light_gray);
            tvTabSHP.setTextColor(getResources().getColor(R.color.search_gray_light));
        }

        // Same three-way styling for the PO tab, which is selected when searchType is 1.
        if(mArrayListPO != null && mArrayListPO.size() > 0) {
            if  (searchType==1) { // maintain style for selected
                tabPO.setBackgroundResource(R.drawable.img_po_blue);
                tvTabPO.setTextColor(getResources().getColor(R.color.search_blue));
            }else{  // maintain default style
                tabPO.setBackgroundResource(R.drawable.img_po_dark_gray);
                tvTabPO.setTextColor(getResources().getColor(R.color.search_gray_dark));
            }
        }else{
            tabPO.setBackgroundResource(R.drawable.img_po_light_gray);
            tvTabPO.setTextColor(getResources().getColor(R.color.search_gray_light));
        }

        // Same three-way styling for the TR tab, which is selected when searchType is 2.
        if(mArrayListTR != null && mArrayListTR.size() > 0) {
            if  (searchType==2) { // maintain style for selected
                tabTR.setBackgroundResource(R.drawable.img_tr_blue);
                tvTabTR.setTextColor(getResources().getColor(R.color.search_blue));
            }else{  // maintain default style
                tabTR.setBackgroundResource(R.drawable.img_tr_dark_gray);
                tvTabTR.setTextColor(getResources().getColor(R.color.search_gray_dark));
            }
        }else{
            tabTR.setBackgroundResource(R.drawable.img_tr_light_gray);
            tvTabTR.setTextColor(getResources().getColor(R.color.search_gray_light));
        }

                System.out.println("xx size: shp " + mArrayListAlertes.size() + " po " + mArrayListPO.size() + " tr " + mArrayListTR.size());
    }

    @Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the drawables held under the scroll view before the fragment goes away.
		HomeFragmentActivity.defaultInstance().unbindDrawables(mScrollView);
		System.gc();
	}

	// *** Mise à jour Alertes ***
	void setAlert(String param)
	{
		// Sends the given JSON array string as the "notif" parameter. When the server answers, it
		// shows the returned message and reloads the list.
		final ProgressDialogSdv progressDialog = new ProgressDialogSdv(getActivity());
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("notif",param));
        HomeFragmentActivity.defaultInstance().getNotifSet(arrayList, new WSListener() {
            @Override
            public void onRemoteCallStart() {
                // The progress dialog is shown only while the host activity is neither paused nor
                // destroyed. Any exception from show is printed and ignored.
                if (!HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.PAUSE)
                        && !HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.DESTROY)) {
                    try {
                        progressDialog.show();
                    } catch (IllegalArgumentException ee) {
                        ee.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onRemoteCallComplete(Object obj, java.lang.Exception exceptionNetwork) {

                if (!HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.PAUSE)
                        && !HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.DESTROY)) {
                    try {
                        progressDialog.dismiss();
                    } catch (IllegalArgumentException ee) {
                        ee.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Only IO and client-protocol failures bring up the network error popup. In that
                // case the list is not reloaded.
                if (exceptionNetwork != null && (exceptionNetwork instanceof IOException || exceptionNetwork instanceof ClientProtocolException)) {
                    HomeFragmentActivity.defaultInstance().showPopUpErrorNetWork();
                } else if (obj != null) {
                    String strJson = (String) obj;
                    try {
                        JSONObject json = new JSONObject(strJson).getJSONObject("root");
                        // The response must wrap its fields in a "root" object. A status of 0
                        // reads the message stored under the key named by the notification_set_ok
                        // string resource, and any other status reads "msg".
                        if(json.getInt("status") == 0)
                        {
                            String message = json.getString(getString(R.string.notification_set_ok));
                            HomeFragmentActivity.defaultInstance().setPopupMessage(message, false).show();
                        }
                        else
                        {
                            String message = json.getString("msg");
                            HomeFragmentActivity.defaultInstance().setPopupMessage(message, false).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The reload runs whenever a response body arrived, even after a parse failure
                    // or a nonzero status. Its redraw in mode 0 leaves selection mode.
                    getAlert(0);
                }
            }
        });
	}
	
	// *** Consulter Alertes ***
	void getAlert(final int screenType)
	{
        // The three lists are emptied before the request is sent, so the screen is rebuilt only
        // from this response.
        mArrayListAlertes = new ArrayList<>();
        mArrayListPO = new ArrayList<>();
        mArrayListTR = new ArrayList<>();

        final ProgressDialogSdv progressDialog = new ProgressDialogSdv(getActivity());
        ArrayList<NameValuePair> arrayList = new ArrayList<NameValuePair>();
        // The request carries no parameters. The callbacks below follow the same dialog and error
        // pattern as setAlert.
        HomeFragmentActivity.defaultInstance().getNotif(arrayList, new WSListener() {
            @Override
            public void onRemoteCallStart() {
                if (!HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.PAUSE)
                        && !HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.DESTROY)) {
                    try {
                        progressDialog.show();
                    } catch (IllegalArgumentException ee) {
                        ee.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onRemoteCallComplete(Object obj, java.lang.Exception exceptionNetwork) {

                if (!HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.PAUSE)
                        && !HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.DESTROY)) {
                    try {
                        progressDialog.dismiss();
                    } catch (IllegalArgumentException ee) {
                        ee.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // On a network failure the spinner is stopped here, and nothing is redrawn.
                if (exceptionNetwork != null && (exceptionNetwork instanceof IOException || exceptionNetwork instanceof ClientProtocolException)) {
                    HomeFragmentActivity.defaultInstance().showPopUpErrorNetWork();
                    alertRefreshLayout.setRefreshing(false);
                } else if (obj != null) {

                    String strJson = (String) obj;
                    try {
                        // The response's "root" object is parsed into NotifObject. Every item of
                        // every notification group is then sorted into one list by its type.
                        mNotifObject = new NotifObject(new JSONObject(strJson).getJSONObject("root"));

                        if (mNotifObject != null) {
                            for (NotifItemObject objItem : mNotifObject.listNotif) {
                                for (NotifItemObject.ListItem item : objItem.cellListItem) {
                                    // Any type other than PO, SHP or TR lands in the SHP list.
                                    // That tab therefore holds SHP and unknown items, and the SHP
                                    // badge counts both.
                                    switch (item.type) {
                                        case "PO":
                                            mArrayListPO.add(item);
                                            break;
                                        case "SHP":
                                            mArrayListAlertes.add(item);
                                            break;
                                        case "TR":
                                            mArrayListTR.add(item);
                                            break;
                                        default:
                                            mArrayListAlertes.add(item);
                                            break;
                                    }
                                }
                            }
                        }

                        // The mode passed to getAlert is handed on, and the tab flags kept from
                        // earlier taps decide which list is drawn.
                        showAlerts(screenType);

                        alertRefreshLayout.setRefreshing(false);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        alertRefreshLayout.setRefreshing(false);
                    }
                }
            }
    });
	}
	
	// *** Afficher Alertes ***
	public void showAlerts(int mEtatListViewAlert)
	{
		// Because the checkbox list starts empty on every call, select-all and mark-as-read only
		// ever see the boxes of the list drawn below.
		mCheckbox = new ArrayList<>();// Check box

		if(mLinearLayoutScrollView != null)
			mLinearLayoutScrollView.removeAllViews();
		// Removes the old footer so that only the one for the current mode is added back.
		mlayoutAlertFooter.removeAllViews();
		
		//*** for SHP alerts
		if(mArrayListAlertes != null) {
			// An empty list skips this block entirely, so its badge keeps whatever visibility and
			// text it already had.
			int c=0;
			if(mArrayListAlertes != null && mArrayListAlertes.size() > 0) {
				for (int i = 0; i < mArrayListAlertes.size(); i++) {
					// count non viewed notifications
					if (mArrayListAlertes.get(i).new_ != 0)
						c++;
				}

				// The badge counts the new items, the same items whose star icon the rows show. A
				// zero count hides the badge rather than showing 0.
				if (c > 0) {
					countSHP.setVisibility(View.VISIBLE);
					countSHP.setText(c + "");
				} else
					countSHP.setVisibility(View.INVISIBLE);

			}
		}

		//*** for PO alerts
		if(mArrayListPO != null) {
			// Same new-item count for the PO badge, for example three items with new_ values 1, 0
			// and 2 show "2".
			int c=0;
			if(mArrayListPO != null && mArrayListPO.size() > 0) {
				for (int i = 0; i < mArrayListPO.size(); i++) {
					// count non viewed notifications
					if (mArrayListPO.get(i).new_ != 0)
						c++;
				}

				if (c > 0) {
					countPO.setVisibility(View.VISIBLE);
					countPO.setText(c + "");
				} else
					countPO.setVisibility(View.INVISIBLE);

			}
		}

		//*** for TR alerts
		if(mArrayListTR != null) {
			// Same new-item count for the TR badge, and a count of 0 hides it.
			int c=0;
			if(mArrayListTR != null && mArrayListTR.size() > 0) {
				for (int i = 0; i < mArrayListTR.size(); i++) {
					// count non viewed notifications
					if (mArrayListTR.get(i).new_ != 0)
						c++;
				}

				if (c > 0) {
					countTR.setVisibility(View.VISIBLE);
					countTR.setText(c + "");
				} else
					countTR.setVisibility(View.INVISIBLE);

			}
		}

        //*** actualiser and modifier buttons
		if(mEtatListViewAlert == 0)
		{
			// Mode 0 restores the activity's back and home buttons and the logged-in icon, and it
			// clears the activity's isAlertChanged flag.
			HomeFragmentActivity.defaultInstance().isAlertChanged = false;
            HomeFragmentActivity.defaultInstance().backButton.setVisibility(View.VISIBLE);
            HomeFragmentActivity.defaultInstance().homeButton.setVisibility(View.VISIBLE);
            HomeFragmentActivity.defaultInstance().loginStatus.setImageResource(R.drawable.icon_userlogged);
            HomeFragmentActivity.defaultInstance().userName.setVisibility(View.VISIBLE);
			
			//Ajout de layout dans footer
			mlayoutAlertFooter.addView(mlayoutFooterSansSelection);
			// The footer is attached before this lookup, which is what lets alertView find the
			// button. The null check skips the listener when the button is not found.
			mModifier = (Button) alertView.findViewById(R.id.idButtonAlertModifier);
			if(mModifier != null)
			{
				mModifier.setOnClickListener(new View.OnClickListener() 
				{
					public void onClick(View v) {
						// Tapping edit redraws the same list in selection mode without a network
						// call.
						showAlerts(1);// shall changed the the listView to checkBox
					}
				});	
			}
			
			mActualiser = (Button) alertView.findViewById(R.id.idButtonAlertActualiser);
			if(mActualiser != null)
			{
				mActualiser.setOnClickListener(new View.OnClickListener() 
				{
					public void onClick(View v) {
						// Refresh reloads from the server and redraws in mode 0.
						getAlert(0);
					}
				});	
			}
		}
		else
		{	
			// Selection mode hides back and home, shows the close icon in place of the login
			// status, and sets the activity's isAlertChanged flag.
			HomeFragmentActivity.defaultInstance().isAlertChanged = true;
            HomeFragmentActivity.defaultInstance().backButton.setVisibility(View.GONE);
            HomeFragmentActivity.defaultInstance().homeButton.setVisibility(View.GONE);
            HomeFragmentActivity.defaultInstance().loginStatus.setImageResource(R.drawable.icon_close);
			
			// Each entry into selection mode resets the select-all state, and the freshly drawn
			// checkboxes all start unchecked.
			mIsToutSelectionner = false;
			//Ajout de layout dans footer
			mlayoutAlertFooter.addView(mlayoutFooterAvecSelection);

			//call to check all
			mToutSelectionner = (Button) alertView.findViewById(R.id.idButtonAlertToutSelectionner);
			// This lookup depends on the selection footer being attached just above, and unlike
			// mode 0 the result is not null-checked.
			mToutSelectionner.setOnClickListener(new View.OnClickListener() 
			{			
				public void onClick(View v) {
					// Each setChecked call fires a box's change listener, which sets the button
					// text and flag as it goes. For example, checking three unchecked boxes leaves
					// the text at "select all" after the first and second, then "deselect all"
					// after the third, so the final state agrees with this branch.
					if(mIsToutSelectionner == true)
					{
						mToutSelectionner.setText(R.string.button_tout_selectionner);

						for(int i=0;i < mCheckbox.size(); i++)
						{
							mCheckbox.get(i).setChecked(false);
						}
						mIsToutSelectionner = false;
					}
					else
					{
						mToutSelectionner.setText(R.string.button_tout_deselectionner);
						for(int i=0;i < mCheckbox.size(); i++)
						{
							mCheckbox.get(i).setChecked(true);
						}
						mIsToutSelectionner = true;
					}
				}
			});	
			
			//call to mark the checked alerts as read
			mMarquerCommeLu = (Button) alertView.findViewById(R.id.idButtonAlertMarquerCommeLu);
			mMarquerCommeLu.setOnClickListener(new View.OnClickListener() 
			{			
				public void onClick(View v) {
					// j counts the entries written so far, so a comma goes only between entries
					// and never before the first.
					int j =0;
					String param = "[";
					for(int i=0;i < mCheckbox.size();i++)
					{
						// Checkbox i is paired with entry i of the list drawn since the last
						// showAlerts. With rows 0 and 2 checked and ids A and C, param
						// becomes [{"id":"A","type":"SHP"},{"id":"C","type":"TR"}]. With none
						// checked it is "[]".
						if(mCheckbox.get(i).isChecked())
						{
							if(j!=0)
								param = param + ",";
							param = param + "{";
							param = param + "\"id\":\""+ mArrayListShown.get(i).id + "\",\"type\":\"" + mArrayListShown.get(i).type + "\"";
							param = param + "}";
							j++;
						}
					}
					// The array is sent even when empty, so pressing mark-as-read with no box
					// checked still calls the server.
					param = param + "]";
					setAlert(param);
					LogSdv.i("mArrayListAlertes","param " + param);
				}
			});	
		}

		// show the selected tab, else the first non-empty list
		if(isSHPClicked == true){
			// A tab flag wins even when its list has just become empty. In that case no rows are
			// drawn, and tabMaintain paints that tab light grey.
			getSHPAlerts(mEtatListViewAlert);
            tabMaintain(0);
		}else if (isPOClicked == true){
			getPODetails(mEtatListViewAlert);
            tabMaintain(1);
		}else if(isTRClicked == true){
			getTRDetails(mEtatListViewAlert);
            tabMaintain(2);
		}else if(mArrayListAlertes != null && mArrayListAlertes.size() > 0) {
            // With no tab tapped yet, the first non-empty list in SHP, PO, TR order is shown. When
            // all three are empty, nothing is drawn and the tab styles are left as they were.
            getSHPAlerts(mEtatListViewAlert);
            tabMaintain(0);
        }
        else if(mArrayListPO != null && mArrayListPO.size() > 0) {
            getPODetails(mEtatListViewAlert);
            tabMaintain(1);
        }
        else if(mArrayListTR != null && mArrayListTR.size() > 0) {
            getTRDetails(mEtatListViewAlert);
            tabMaintain(2);
        }

        // Each tab can be tapped only while its list has items, so tab taps can only reach
        // non-empty lists.
        if(mArrayListAlertes != null && mArrayListAlertes.size() != 0) {
            tabSHP.setEnabled(true);
            tabSHP.setClickable(true);
        }
        else {
            tabSHP.setEnabled(false);
            tabSHP.setClickable(false);
        }

        if(mArrayListPO != null && mArrayListPO.size() != 0) {
            tabPO.setEnabled(true);
            tabPO.setClickable(true);
        }
        else  {
            tabPO.setEnabled(false);
            tabPO.setClickable(false);
        }

        if(mArrayListTR != null && mArrayListTR.size() != 0) {
            tabTR.setEnabled(true);
            tabTR.setClickable(true);
        }
        else  {
            tabTR.setEnabled(false);
            tabTR.setClickable(false);
        }

	}
	
	private void getSHPAlerts(int mEtatListViewAlert) {

		// Clears any rows already drawn, then records which list the checkboxes will be paired
		// with.
		mLinearLayoutScrollView.removeAllViews();
		mArrayListShown = mArrayListAlertes;
		for (int i = 0; i < mArrayListAlertes.size(); i++) 
		{
			final NotifItemObject.ListItem alertObj = mArrayListAlertes.get(i);
			
			// One row is inflated per item and added straight into the linear layout, so every
			// item gets its own view and none is recycled.
			View convertView = LayoutInflater.from(HomeFragmentActivity.defaultInstance()).inflate(R.layout.listview_alertes, null);
			mLinearLayoutScrollView.addView(convertView);
			final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.idCheckBoxAlert);
			
			//*** check/uncheck
			mCheckbox.add(checkBox);
			
			// After any box changes, every box is scanned, so the select-all text and flag always
			// reflect the full set and not just this row.
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				boolean isAllChecked = true;
				// If all elements of the list are checked then display "tout deselectionner"
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(getAllIsCHecked())
					{
						mToutSelectionner.setText(R.string.button_tout_deselectionner);
						mIsToutSelectionner = true;
					}
					else
					{
						mToutSelectionner.setText(R.string.button_tout_selectionner);
						mIsToutSelectionner = false;
					}
				}
			});

			boolean isChecked_value = checkBox.isChecked();

			checkBox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
				}
			});
			RelativeLayout conteneur = (RelativeLayout) convertView.findViewById(R.id.idLayoutListViewAlert);
			ImageView starIcon = (ImageView) convertView.findViewById(R.id.idImageViewStarIcon);
			TextView numeroExpedition = (TextView) convertView.findViewById(R.id.idTextViewNumeroExpedition);
			TextView dernierEvenement = (TextView) convertView.findViewById(R.id.idTextViewDernierEvenement);
			ImageView alertChevron = (ImageView) convertView.findViewById(R.id.idImageViewAlertChevronRight);

			// alternate row backgrounds
			if(i%2 == 0)
			{
				// Even rows use the light background and odd rows the medium one, for example rows
				// 0 and 2 light and row 1 medium.
				conteneur.setBackgroundResource(R.drawable.drawable_details_img_cell_light);
			}
			else if(i%2 == 1)
			{
				conteneur.setBackgroundResource(R.drawable.drawable_details_img_cell_medium);
			}
			
			//Rendre inactif ligne (Onclick)
			if(mEtatListViewAlert == 0)
			{
				// Rows are tappable only in mode 0. In selection mode the listener is removed so
				// that taps cannot navigate away while boxes are being checked.
				conteneur.setOnClickListener(new View.OnClickListener() 
				{			
					public void onClick(View v) 
					{
						String id = alertObj.id;
						String type = alertObj.type;
						
						Log.i("***","param id " + id + " type " + type);
						
						ItemSearchObject itemSearchObject = new ItemSearchObject(); 
						itemSearchObject.setIdItem(id);
						itemSearchObject.setTypeItem(type);
						// Records the item as "id::type" in the application's reference list and
						// stores it as the object for the next search screen.
						HomeFragmentActivity.defaultInstance().applicationSdv.addListReferenceInput(itemSearchObject.getIdItem() + "" + "::" + itemSearchObject.getTypeItem());
						HomeFragmentActivity.defaultInstance().applicationSdv.searchExpeditionItemObjectToShippment = itemSearchObject;

                        // Config keeps the item's own type, but shipmentType is fixed to "SHP" for
                        // this list, so an item of unknown type placed here is opened as a
                        // shipment.
                        Config.id=id;
                        Config.type= type;
                        Config.shipmentType = "SHP";

						Bundle args = new Bundle();
						args.putBoolean("fromSetEvent", false);
						args.putBoolean("fromTimelineHp", false);
						// stype 0 matches shipmentType "SHP". getPODetails and getTRDetails pass 1
						// and 2.
						args.putInt("stype", 0); // 0  -> SHP type number for service

						HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.SEARCH_PREDEFINED_QUERY_FRAGMENT, args);
					}
				});	
			}
			else
			{
				conteneur.setOnClickListener(null);
			}
			
			// The star marks the same nonzero new_ items that the tab badge counts.
			if(alertObj.new_ == 0)
			{
				starIcon.setVisibility(View.INVISIBLE);
			}
			else
			{
				starIcon.setVisibility(View.VISIBLE);
			}
			
			// Checkboxes stay INVISIBLE rather than GONE in mode 0, so the row keeps the same
			// layout in both modes, while the chevron below is removed with GONE in selection
			// mode.
			if(mEtatListViewAlert == 0)
			{
				checkBox.setVisibility(View.INVISIBLE);
			}
			else
			{
				checkBox.setVisibility(View.VISIBLE);
			}
			
			numeroExpedition.setText(alertObj.field1);
			dernierEvenement.setText(alertObj.field2);
			
			if(mEtatListViewAlert == 0)
			{
				alertChevron.setVisibility(View.VISIBLE);
			}
			else
			{
				alertChevron.setVisibility(View.GONE);
			}
		}
	}

	private void getPODetails(int mEtatListViewAlert) {
		mLinearLayoutScrollView.removeAllViews();
		// Draws the PO list in the same way as getSHPAlerts. The differences are that a row tap
		// sets shipmentType "PO" and stype 1.
		mArrayListShown = mArrayListPO;
		for (int i = 0; i < mArrayListPO.size(); i++)
		{
			final NotifItemObject.ListItem alertObj = mArrayListPO.get(i);

			View convertView = LayoutInflater.from(HomeFragmentActivity.defaultInstance()).inflate(R.layout.listview_alertes, null);
			mLinearLayoutScrollView.addView(convertView);
			final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.idCheckBoxAlert);

			//*** check/uncheck
			mCheckbox.add(checkBox);

			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				boolean isAllChecked = true;
				// If all elements of the list are checked then display "tout deselectionner"
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(getAllIsCHecked())
					{
						mToutSelectionner.setText(R.string.button_tout_deselectionner);
						mIsToutSelectionner = true;
					}
					else
					{
						mToutSelectionner.setText(R.string.button_tout_selectionner);
						mIsToutSelectionner = false;
					}
				}
			});

			boolean isChecked_value = checkBox.isChecked();

			checkBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
				}
			});
			RelativeLayout conteneur = (RelativeLayout) convertView.findViewById(R.id.idLayoutListViewAlert);
			ImageView starIcon = (ImageView) convertView.findViewById(R.id.idImageViewStarIcon);
			TextView numeroExpedition = (TextView) convertView.findViewById(R.id.idTextViewNumeroExpedition);
			TextView dernierEvenement = (TextView) convertView.findViewById(R.id.idTextViewDernierEvenement);
			ImageView alertChevron = (ImageView) convertView.findViewById(R.id.idImageViewAlertChevronRight);

			// alternate row backgrounds
			if(i%2 == 0)
			{
				conteneur.setBackgroundResource(R.drawable.drawable_details_img_cell_light);
			}
			else if(i%2 == 1)
			{
				conteneur.setBackgroundResource(R.drawable.drawable_details_img_cell_medium);
			}

			//Rendre inactif ligne (Onclick)
			if(mEtatListViewAlert == 0)
			{
				conteneur.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						String id = alertObj.id;
						String type = alertObj.type;

						Log.i("***","param id " + id + " type " + type);

						ItemSearchObject itemSearchObject = new ItemSearchObject();
						itemSearchObject.setIdItem(id);
						itemSearchObject.setTypeItem(type);
						HomeFragmentActivity.defaultInstance().applicationSdv.addListReferenceInput(itemSearchObject.getIdItem() + "" + "::" + itemSearchObject.getTypeItem());
						HomeFragmentActivity.defaultInstance().applicationSdv.searchExpeditionItemObjectToShippment = itemSearchObject;

                        Config.id=id;
                        Config.type= type;
                        // All rows of this list open with shipmentType "PO", whatever the item's
                        // own type field holds.
                        Config.shipmentType = "PO";

						Bundle args = new Bundle();
						args.putBoolean("fromSetEvent", false);
						args.putBoolean("fromTimelineHp", false);
						args.putInt("stype", 1); // 1  -> PO type number for service

						HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.SEARCH_PREDEFINED_QUERY_FRAGMENT, args);
					}
				});
			}
			else
			{
				conteneur.setOnClickListener(null);
			}

			if(alertObj.new_ == 0)
			{
				starIcon.setVisibility(View.INVISIBLE);
			}
			else
			{
				starIcon.setVisibility(View.VISIBLE);
			}

			if(mEtatListViewAlert == 0)
			{
				checkBox.setVisibility(View.INVISIBLE);
			}
			else
			{
				checkBox.setVisibility(View.VISIBLE);
			}

			numeroExpedition.setText(alertObj.field1);
			dernierEvenement.setText(alertObj.field2);

			if(mEtatListViewAlert == 0)
			{
				alertChevron.setVisibility(View.VISIBLE);
			}
			else
			{
				alertChevron.setVisibility(View.GONE);
			}
		}
	}

	private void getTRDetails(int mEtatListViewAlert) {
		mLinearLayoutScrollView.removeAllViews();
		// Draws the TR list in the same way as getSHPAlerts. The differences are that a row tap
		// sets shipmentType "TR" and stype 2.
		mArrayListShown = mArrayListTR;
		for (int i = 0; i < mArrayListTR.size(); i++)
		{
			final NotifItemObject.ListItem alertObj = mArrayListTR.get(i);

			View convertView = LayoutInflater.from(HomeFragmentActivity.defaultInstance()).inflate(R.layout.listview_alertes, null);
			mLinearLayoutScrollView.addView(convertView);
			final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.idCheckBoxAlert);

			//*** check/uncheck
			mCheckbox.add(checkBox);

			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				boolean isAllChecked = true;
				// If all elements of the list are checked then display "tout deselectionner"
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(getAllIsCHecked())
					{
						mToutSelectionner.setText(R.string.button_tout_deselectionner);
						mIsToutSelectionner = true;
					}
					else
					{
						mToutSelectionner.setText(R.string.button_tout_selectionner);
						mIsToutSelectionner = false;
					}
				}
			});

			boolean isChecked_value = checkBox.isChecked();

			checkBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
				}
			});
			RelativeLayout conteneur = (RelativeLayout) convertView.findViewById(R.id.idLayoutListViewAlert);
			ImageView starIcon = (ImageView) convertView.findViewById(R.id.idImageViewStarIcon);
			TextView numeroExpedition = (TextView) convertView.findViewById(R.id.idTextViewNumeroExpedition);
			TextView dernierEvenement = (TextView) convertView.findViewById(R.id.idTextViewDernierEvenement);
			ImageView alertChevron = (ImageView) convertView.findViewById(R.id.idImageViewAlertChevronRight);

			// alternate row backgrounds
			if(i%2 == 0)
			{
				conteneur.setBackgroundResource(R.drawable.drawable_details_img_cell_light);
			}
			else if(i%2 == 1)
			{
				conteneur.setBackgroundResource(R.drawable.drawable_details_img_cell_medium);
			}

			//Rendre inactif ligne (Onclick)
			if(mEtatListViewAlert == 0)
			{
				conteneur.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						String id = alertObj.id;
						String type = alertObj.type;

						Log.i("***","param id " + id + " type " + type);

						ItemSearchObject itemSearchObject = new ItemSearchObject();
						itemSearchObject.setIdItem(id);
						itemSearchObject.setTypeItem(type);
						HomeFragmentActivity.defaultInstance().applicationSdv.addListReferenceInput(itemSearchObject.getIdItem() + "" + "::" + itemSearchObject.getTypeItem());
						HomeFragmentActivity.defaultInstance().applicationSdv.searchExpeditionItemObjectToShippment = itemSearchObject;

                        Config.id=id;
                        Config.type= type;
                        // All rows of this list open with shipmentType "TR", whatever the item's
                        // own type field holds.
                        Config.shipmentType = "TR";

						Bundle args = new Bundle();
						args.putBoolean("fromSetEvent", false);
						args.putBoolean("fromTimelineHp", false);
						args.putInt("stype", 2); // 2  -> TR type number for service

						HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.SEARCH_PREDEFINED_QUERY_FRAGMENT, args);
					}
				});
			}
			else
			{
				conteneur.setOnClickListener(null);
			}

			if(alertObj.new_ == 0)
			{
				starIcon.setVisibility(View.INVISIBLE);
			}
			else
			{
				starIcon.setVisibility(View.VISIBLE);
			}

			if(mEtatListViewAlert == 0)
			{
				checkBox.setVisibility(View.INVISIBLE);
			}
			else
			{
				checkBox.setVisibility(View.VISIBLE);
			}

			numeroExpedition.setText(alertObj.field1);
			dernierEvenement.setText(alertObj.field2);

			if(mEtatListViewAlert == 0)
			{
				alertChevron.setVisibility(View.VISIBLE);
			}
			else
			{
				alertChevron.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Stops at the first unchecked box. An empty checkbox list returns true.
	 */
	boolean getAllIsCHecked(){
		boolean isAllChecked = true;
		for (int i = 0; i < mCheckbox.size(); i++) {
			if(!mCheckbox.get(i).isChecked())
			{
				isAllChecked = false;
				break;
			}
		}
		return isAllChecked;
	}
}// fin de la class
