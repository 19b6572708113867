/*
 * Builds the smart menu of event actions shown after a QR scan, and routes a tapped entry to the
 * next screen through HomeFragmentActivity. onCreateView copies the flash and QR values from the
 * fragment arguments into args. It picks the online or offline icon and title arrays and fills
 * smartMenuList for the current Config.smartMenuType, which is either BAL or BLX. It then shows
 * the list on phones and a grid on tablets. A tap calls menuBLXListener or menuBALListener, which
 * closes this menu, adds keys to the shared args bundle and opens the chosen fragment if the
 * activity's permission flag allows it.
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

public class SmartMenuQRFragment extends Fragment {

	/*************************************
	 * Variable declaration
	 *************************************/

	View smartMenuView;
	MenuHomeAdapter smartMenuAdapter;
	ArrayList<MenuItem> smartMenuList;
	/**
	 * Bundle handed to most fragments opened from the menu; it starts with the values copied from
	 * this fragment's arguments, and each chosen entry adds its own keys on top of them.
	 */
	Bundle args;

	// Smart Menu icon & title array
	int[] menuIcons, balIcons, blxIcons;
	/**
	 * menuTitle and menuIcons are set to the same arrays as whichever BAL or BLX pair is chosen in
	 * onCreateView.
	 */
	String[] menuTitle, balTitle, blxTitle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager attaches the returned view itself.
		smartMenuView = inflater.inflate(R.layout.view_smart_menu, container, false);

		smartMenuList = new ArrayList<MenuItem>();
		args = new Bundle();

		// With no arguments, args stays empty, so later screens get no flashPosition or QR flags
		// from it.
		Bundle bundle = getArguments();
		if (bundle != null) {
			// getInt returns 0 when the key is missing, so a missing flashPosition is passed on as
			// position 0.
			int position = bundle.getInt("flashPosition");
			boolean isQr = bundle.getBoolean("forMulityQR", false);
			boolean isSingleQr = bundle.getBoolean("isSingleQr", false);

			System.out.println("xx isMultiQr: " + isQr + "- " + position);
			System.out.println("xx isSingleQr: " + isSingleQr);

			args.putInt("flashPosition", position);
			args.putBoolean("forMulityQR", isQr);
			args.putBoolean("isSingleQr", isSingleQr);

			// qrCode is copied only for single-QR launches; in other cases args has no qrCode key.
			if (isSingleQr) {
				String qrCode = bundle.getString("qrCode");
				args.putString("qrCode", qrCode);

				System.out.println("xx isSingleQr: " + isSingleQr + " - " + qrCode);
			}
		}

		// These shared Config fields are cleared every time the menu view is created, before any
		// entry is chosen.
		Config.reserveText = "";
		Config.documentData = "";
		Config.contactName = "";

		// If network available
		if (HomeFragmentActivity.defaultInstance().isNetworkAvailable) {

			// The online arrays include the attachments icon, and the offline arrays leave it out.
			// Every entry after anomaly therefore moves up one position offline, and the default
			// branches of both listeners follow this shift.
			balIcons = new int[] { R.drawable.icon_delivery, R.drawable.icon_departure, R.drawable.icon_arrival, R.drawable.icon_anomaly, R.drawable.icon_attachments, R.drawable.icon_camera,
					R.drawable.icon_events, };

			blxIcons = new int[] { R.drawable.icon_pickup, R.drawable.icon_delivery, R.drawable.icon_departure, R.drawable.icon_arrival, R.drawable.icon_anomaly, R.drawable.icon_attachments,
					R.drawable.icon_camera, R.drawable.icon_events, };

			// Titles come from resource arrays. The fill loops index a title and an icon array
			// with the same i, so the paired arrays must be long enough for that loop's bound.
			balTitle = getActivity().getResources().getStringArray(R.array.smart_menu_bal_titles_online);
			blxTitle = getActivity().getResources().getStringArray(R.array.smart_menu_blx_titles_online);
		} else {
			balIcons = new int[] { R.drawable.icon_delivery, R.drawable.icon_departure, R.drawable.icon_arrival, R.drawable.icon_anomaly, R.drawable.icon_camera, R.drawable.icon_events };

			blxIcons = new int[] { R.drawable.icon_pickup, R.drawable.icon_delivery, R.drawable.icon_departure, R.drawable.icon_arrival, R.drawable.icon_anomaly, R.drawable.icon_camera,
					R.drawable.icon_events };

			balTitle = getActivity().getResources().getStringArray(R.array.smart_menu_bal_titles_offline);
			blxTitle = getActivity().getResources().getStringArray(R.array.smart_menu_blx_titles_offline);
		}

		System.out.println("xx smartMenuType: " + Config.smartMenuType);

		//Get the smart Menu type to fill the ArrayList smartMenuList
		if (Config.smartMenuType.equals("BAL")) {

			menuTitle = balTitle;
			menuIcons = balIcons;
			// docentity is set to SE for BAL and DOS for BLX as a side effect of building the
			// menu.
			Config.docentity = "SE";
			
			//Fill the ArrayList with balIcons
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
			//Fill the ArrayList with blxIcons
			for (int i = 0; i < blxTitle.length; i++) {
				MenuItem menuItem = new MenuItem();
				menuItem.setImage(blxIcons[i]);
				menuItem.setMenuTitle(blxTitle[i]);
				menuItem.setMenuSubTitle("");

				smartMenuList.add(menuItem);
			}
		}

		//Display the smart menu according the device type(phone or tablet)
		if (!HomeFragmentActivity.isTablet(getActivity())) {
			/***********************************
			 * Display list view menu
			 ***********************************/
			// Set display list view
			ListView smartMenuListView = (ListView) smartMenuView.findViewById(R.id.lv_smart_menu);

			// Set adapter for smart menu
			smartMenuAdapter = new MenuHomeAdapter(getActivity(), R.layout.cell_smart_menu_list, smartMenuList, true);
			smartMenuListView.setAdapter(smartMenuAdapter);

			// The click position is the index into smartMenuList. The menu type is read again at
			// click time, not taken from when the list was built.
			smartMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					//Open smart menu items according to smart menu type(BAL, BLX)
					if (Config.smartMenuType.equals("BLX")) {
						menuBLXListener(position);
					} else if (Config.smartMenuType.equals("BAL")) {
						menuBALListener(position);
					}

				}

			});
		} else {
			/***********************************
			 * Display grid view menu
			 ***********************************/
			// Set display grid view
			GridView smartMenuGridView = (GridView) smartMenuView.findViewById(R.id.gv_smart_menu);

			// Set adapter for smart menu
			smartMenuAdapter = new MenuHomeAdapter(getActivity(), R.layout.cell_smart_menu_list, smartMenuList, true);
			// Tablets get a grid with the same adapter, cell layout and list as the phone view, so
			// positions mean the same thing in both.
			smartMenuGridView.setAdapter(smartMenuAdapter);

			smartMenuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					//Open smart menu items according to smart menu type(BAL, BLX)
					if (Config.smartMenuType.equals("BLX")) {
						menuBLXListener(position);
					} else if (Config.smartMenuType.equals("BAL")) {
						menuBALListener(position);
					}

				}

			});
		}

		return smartMenuView;
	}

	
	/**
	 * Passing false pops this fragment off the back stack, sets the activity's isBackPressed to
	 * true and unchecks its smartMenu toggle; passing true does nothing. Each listener case calls
	 * it with false before checking any permission flag, so the menu closes even when no screen is
	 * opened.
	 */
	@SuppressLint("Recycle")
	public void dismissSmartMenu(boolean isBackPressed) {
		if (!isBackPressed) {
			getFragmentManager().popBackStack();
			HomeFragmentActivity.defaultInstance().isBackPressed = true;
			HomeFragmentActivity.defaultInstance().smartMenu.setChecked(false);
		}
	}

	/************************************
	 * BLX smart menu
	 ************************************/
	public void menuBLXListener(int pos) {
		// For BLX, positions 0 to 4 are the same online and offline: pickup, delivery, departure,
		// arrival and anomaly. Each event case stores a title, an anomalytitle, an event code and
		// an event family in args, then opens EVENT_DETAIL only if isEvent is set.
		switch (pos) {
		case 0:
			dismissSmartMenu(false);

			if (HomeFragmentActivity.defaultInstance().isEvent) {
				args.putString("title", "Pickup");
				args.putString("anomalytitle", "Pickup");
				args.putString("evtCod", "PCK");
				args.putString("evtFam", "G");

				HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.EVENT_DETAIL, args);
			}
			break;

		case 1:
			dismissSmartMenu(false);

			if (HomeFragmentActivity.defaultInstance().isEvent) {
				args.putString("title", "Delivery");
				args.putString("anomalytitle", "Delivery");
				args.putString("evtCod", "DEL");
				args.putString("evtFam", "G");

				HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.EVENT_DETAIL, args);
				// The delivery case also resets isSignEntered after opening the detail screen.
				Config.isSignEntered = false;
			}
			break;

		case 2:
			dismissSmartMenu(false);

			if (HomeFragmentActivity.defaultInstance().isEvent) {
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
				args.putBoolean("frommenu", true);
				HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.ANOMALY_CHOOSE, args);
			}
			break;

		// Positions above 4 depend on isNetworkAvailable at tap time, which must match the value
		// used when the arrays were chosen. For example, position 5 opens ATTACHMENT online when
		// isDoc is set, but opens PHOTO_UPLOAD_FRAGMENT offline when isPic is set. A position with
		// no match does nothing, not even dismiss.
		default:
			if (HomeFragmentActivity.defaultInstance().isNetworkAvailable) {
				if (pos == 5) {
					dismissSmartMenu(false);

					if (HomeFragmentActivity.defaultInstance().isDoc) {
						// ATTACHMENT is opened with null instead of args, so it receives none of
						// the QR or flash values.
						HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.ATTACHMENT, null);
					}
				} else if (pos == 6) {
					dismissSmartMenu(false);

					if (HomeFragmentActivity.defaultInstance().isPic) {
						args.putBoolean("frommenu", true);
						args.putBoolean("fromshp", false);
						HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.PHOTO_UPLOAD_FRAGMENT, args);
					}

				} else if (pos == 7) {
					dismissSmartMenu(false);

					if (HomeFragmentActivity.defaultInstance().isEvent) {
						HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.EVENT, args);
					}
				}
			} else {
				if (pos == 5) {
					dismissSmartMenu(false);

					if (HomeFragmentActivity.defaultInstance().isPic) {
						args.putBoolean("frommenu", true);
						args.putBoolean("fromshp", false);
						HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.PHOTO_UPLOAD_FRAGMENT, args);
					}

				} else if (pos == 6) {
					dismissSmartMenu(false);

					if (HomeFragmentActivity.defaultInstance().isEvent) {
						HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.EVENT, args);
					}
				}
			}
			break;
		}
	}

	/************************************
	 * BAL smart menu
	 ************************************/
	public void menuBALListener(int pos) {
		// The BAL layout is the BLX layout without pickup, so each BAL position is one less than
		// the matching BLX position. For example, delivery is 0 here and 1 in BLX.
		switch (pos) {
		case 0:
			dismissSmartMenu(false);

			if (HomeFragmentActivity.defaultInstance().isEvent) {
				args.putString("title", "Delivery");
				args.putString("anomalytitle", "Delivery");
				args.putString("evtCod", "DEL");
				args.putString("evtFam", "G");

				HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.EVENT_DETAIL, args);
				Config.isSignEntered = false;
			}
			break;

		case 1:
			dismissSmartMenu(false);

			if (HomeFragmentActivity.defaultInstance().isEvent) {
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
				args.putBoolean("frommenu", true);
				HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.ANOMALY_CHOOSE, args);
			}
			break;

		default:
			// Online, position 4 is attachments, 5 is photo upload and 6 is events; offline, 4 is
			// photo upload and 5 is events.
			if (HomeFragmentActivity.defaultInstance().isNetworkAvailable) {
				if (pos == 4) {
					dismissSmartMenu(false);

					if (HomeFragmentActivity.defaultInstance().isDoc) {
						HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.ATTACHMENT, null);
					}
				} else if (pos == 5) {
					dismissSmartMenu(false);

					if (HomeFragmentActivity.defaultInstance().isPic) {
						args.putBoolean("frommenu", true);
						args.putBoolean("fromshp", false);
						HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.PHOTO_UPLOAD_FRAGMENT, args);
					}

				} else if (pos == 6) {
					dismissSmartMenu(false);

					if (HomeFragmentActivity.defaultInstance().isEvent) {
						HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.EVENT, args);
					}
				}
			} else {
				if (pos == 4) {
					dismissSmartMenu(false);

					if (HomeFragmentActivity.defaultInstance().isPic) {
						args.putBoolean("frommenu", true);
						args.putBoolean("fromshp", false);
						HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.PHOTO_UPLOAD_FRAGMENT, args);
					}

				} else if (pos == 5) {
					dismissSmartMenu(false);

					if (HomeFragmentActivity.defaultInstance().isEvent) {
						HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.EVENT, args);
					}
				}
			}

			break;
		}
	}

	/**
	 * Scans the flash code lists in order for the first index whose status equals
	 * Config.notyetvalid and whose update state equals Config.notYetUpdate, then stores that index
	 * as flashPosition in args. Config.flashCodeStatus needs at least as many entries as
	 * Config.flashEventUpdate. If no index matches, the earlier flashPosition is kept.
	 */
	private void loadFlashCode1() {
		int length = Config.flashEventUpdate.size();

		for (int i = 0; i < length; i++) {
			if (Config.flashCodeStatus.get(i) == Config.notyetvalid) {
				if (Config.flashEventUpdate.get(i) == Config.notYetUpdate) {
					// The break keeps the first matching index; for example, if indices 2 and 5
					// both match, flashPosition becomes 2.
					args.putInt("flashPosition", i);
					break;
				}
			}
		}
	}
}
