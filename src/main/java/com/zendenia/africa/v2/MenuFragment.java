/*
 * Builds the home menu, as a list on phones and as a grid on tablets, from MenuItem entries that
 * MenuHomeAdapter draws. Each tap first calls dismissDialog, which pops this fragment off the back
 * stack and unchecks the home menu button. 500 ms later it acts on the tapped position through the
 * host activity's changeFragment or its login button. The two layouts order their items
 * differently, so each click switch maps positions to its own list. The multi-scan entry runs only
 * when logged in; otherwise an alert is shown, and changeView resets the shared scan state before
 * opening the scanner.
 */
package com.zendenia.africa.v2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.zendenia.africa.R;
import com.zendenia.africa.database.agence.dao.BufferDao;
import com.zendenia.africa.utils.Config;

import java.util.ArrayList;

public class MenuFragment extends Fragment  {
	
	View menuView;
	boolean isTablet;
	Bundle args;
	/**
	 * Stores the tablet flag under "isTablet" in the arguments. onCreateView copies the arguments
	 * into args, but it picks the layout from HomeFragmentActivity.isTablet instead.
	 */
	public static MenuFragment newInstance(boolean isTab) {
		MenuFragment menu = new MenuFragment();
		Bundle arguments = new Bundle();
    	arguments.putBoolean("isTablet", isTab);
    	menu.setArguments(arguments);
        return menu;
    }
	public MenuFragment() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		final View menuView = inflater.inflate(R.layout.view_menu_home, null);
		
		args = getArguments();
		isTablet = HomeFragmentActivity.isTablet(getActivity());

		
		
		// The phone or tablet decision is made against the activity returned by defaultInstance,
		// not against getActivity.
		if(!HomeFragmentActivity.isTablet(HomeFragmentActivity.defaultInstance())){
			final ListView menuListView = (ListView) menuView.findViewById(R.id.lv_home_menu);
			ArrayList<MenuItem> menuItemList = new ArrayList<MenuItem>();
			MenuItem menuContent = new MenuItem();
			menuContent.setImage(R.drawable.icon_logout);
			// The login or logout title is fixed when the view is built, so it changes only when
			// onCreateView runs again.
			if(HomeFragmentActivity.isLogin)
				menuContent.setMenuTitle(getResources().getString(R.string.logout));
			else
				menuContent.setMenuTitle(getResources().getString(R.string.login));
			menuContent.setMenuSubTitle(" ");
			menuItemList.add(menuContent);
			MenuItem menuContent1 = new MenuItem();
			menuContent1.setImage(R.drawable.icon_menusettings);
			menuContent1.setMenuTitle(getResources().getString(R.string.settings));
			menuContent1.setMenuSubTitle(" ");
			menuItemList.add(menuContent1);
			MenuItem menuContent2 = new MenuItem();
			menuContent2.setImage(R.drawable.icon_menuscancode);
			menuContent2.setMenuTitle(getResources().getString(R.string.scan_menu));
			menuContent2.setMenuSubTitle(" ");
			menuItemList.add(menuContent2);
			MenuItem menuContent3 = new MenuItem();
			menuContent3.setImage(R.drawable.drawable_menu_icon_my_news);
			menuContent3.setMenuTitle(getResources().getString(R.string.menu_news));
			menuContent3.setMenuSubTitle(" ");
			menuItemList.add(menuContent3);
			
			menuContent = new MenuItem();
			menuContent.setImage(R.drawable.icon_menu_africa);
			menuContent.setMenuTitle(getResources().getString(R.string.menu_ournetwork));
			menuContent.setMenuSubTitle(" ");
			menuItemList.add(menuContent);
			
			
			// Passing false for isSmartMenu makes the adapter apply subtitle and icon sizing.
			// Because every subtitle here is " ", every row hides its subtitle.
			final MenuHomeAdapter menuListAdapter=new MenuHomeAdapter(getActivity(), R.layout.cell_smart_bar_list, menuItemList, false);
			menuListView.setAdapter(menuListAdapter);
			
			
			menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			    @Override
			    public void onItemClick(AdapterView<?> parent, final View view,
			        final int position, long id) {
			    	
			    	// Runs before anything else on a tap, so the menu closes even for positions
			    	// that end up doing nothing.
			    	dismissDialog(false);
			    	// In the phone list, position 2 is the scan entry. The alert appears at once,
			    	// and the delayed case 2 below does nothing while logged out.
			    	if(position == 2 && !HomeFragmentActivity.isLogin){
			    		showLoginAlert();
			        }
			    	
			        // The handler is created inside the click callback, so the runnable runs on
			        // the UI thread's looper 500 ms after the tap. The runnable reaches the
			        // activity through defaultInstance rather than through this fragment, which
			        // was popped above.
			        Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						

						@Override
						public void run() {
							// Phone order: 0 login or logout, 1 settings, 2 multi-scan, 3 news, 4
							// the network web page.
							switch (position) {
							case 0:
								// Hands login or logout to whatever click handler the activity's
								// loginStatus view already has.
								HomeFragmentActivity.defaultInstance().loginStatus.performClick();
								break;
							case 1:
								HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.SETTINGS,null);
								break;
							case 2:
								if(HomeFragmentActivity.isLogin)
								changeView();
								
								break;
							case 3:
								HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.NEWS_LIST,null);
								break;
							case 4:
								// Passes Config.URL_OURNETWORK to the WEBVIEW fragment under the
								// key "url".
								Bundle args = new Bundle();
								args.putString("url",Config.URL_OURNETWORK );
								HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.WEBVIEW, args);
								break;
							default:
								break;
							}
						}
					}, 500L);
	
			    }
			});
			
		}else{ 
			
			// Tablet order: 0 settings, 1 login or logout, 2 news, 3 network, 4 multi-scan, 5
			// agencies, 6 and 7 blank cells.
			GridView menuGridView = (GridView) menuView.findViewById(R.id.gv_menuList); 
			ArrayList<MenuItem> menuItemList = new ArrayList<MenuItem>();
			MenuItem menuContent = new MenuItem();
			menuContent.setImage(R.drawable.icon_menusettings);
			menuContent.setMenuTitle(getResources().getString(R.string.settings));
			menuContent.setMenuSubTitle(" ");
			menuItemList.add(menuContent);
	
			MenuItem menuContent1 = new MenuItem();
			
			menuContent1.setImage(R.drawable.icon_logout);
			if(HomeFragmentActivity.isLogin)
				menuContent1.setMenuTitle(getResources().getString(R.string.logout));
			else
				menuContent1.setMenuTitle(getResources().getString(R.string.login));
			menuContent1.setMenuSubTitle(" ");
			menuItemList.add(menuContent1);
			
			
			MenuItem menuContent2 = new MenuItem();
			
			menuContent2.setImage(R.drawable.drawable_menu_icon_my_news);
			menuContent2.setMenuTitle(getResources().getString(R.string.menu_news));
			menuContent2.setMenuSubTitle(" ");
			menuItemList.add(menuContent2);
			
			MenuItem menuContent3 = new MenuItem();
			menuContent3.setImage(R.drawable.icon_menu_africa);
			menuContent3.setMenuTitle(getResources().getString(R.string.menu_ournetwork));
			menuContent3.setMenuSubTitle(" ");
			menuItemList.add(menuContent3);
			
			MenuItem menuContent4 = new MenuItem();
			menuContent4.setImage(R.drawable.icon_menuscancode);
			menuContent4.setMenuTitle(getResources().getString(R.string.scan_menu));
			menuContent4.setMenuSubTitle(" ");
			menuItemList.add(menuContent4);
			
			MenuItem menuContent5 = new MenuItem();
			menuContent5.setImage(R.drawable.icon_agence);
			menuContent5.setMenuTitle(getResources().getString(R.string.button_agences));
			menuContent5.setMenuSubTitle(" ");
			menuItemList.add(menuContent5);
			
			MenuItem menuContent6 = new MenuItem();
			// An image of 0 makes the adapter hide the icon and centre the empty title. Taps on
			// positions 6 and 7 fall to the default case, so they only close the menu.
			menuContent6.setImage(0);
			menuContent6.setMenuTitle("");
			menuContent6.setMenuSubTitle(" ");
			menuItemList.add(menuContent6);
			
			MenuItem menuContent7 = new MenuItem();
			menuContent7.setImage(0);
			menuContent7.setMenuTitle("");
			menuContent7.setMenuSubTitle(" ");
			menuItemList.add(menuContent7);
			
			final MenuHomeAdapter menuListAdapter=new MenuHomeAdapter(getActivity(), R.layout.cell_menu_list, menuItemList, false);
			menuGridView.setAdapter(menuListAdapter);
			
			
			
			menuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			    @Override
			    public void onItemClick(AdapterView<?> parent, final View view,
			        final int position, long id) {
			    	dismissDialog(false);
			    	// On tablets the scan entry is position 4, which is why this check differs
			    	// from the phone branch.
			    	if(position == 4 && !HomeFragmentActivity.isLogin){
			    		showLoginAlert();
			        }
			    	
			    	Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						

						@Override
						public void run() {
							switch (position) {
							case 0:
								HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.SETTINGS,null);
								break;
							case 1:
								HomeFragmentActivity.defaultInstance().loginStatus.performClick();
								break;
							case 2:
								HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.NEWS_LIST,null);
								
								break;
							case 3:
								Bundle args = new Bundle();
								args.putString("url",Config.URL_OURNETWORK );
								HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.WEBVIEW, args);
								break;
								
							case 4:
								if(HomeFragmentActivity.isLogin)
									changeView();
								break;
								
							case 5:
								HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.AGENCENCY,null);
								break;
								
							default:
								break;
							}
						}
					}, 500L);
			    }
			});
		
	}
		
		return menuView;
	}
	/**
	 * Clears the multi-scan state before opening the scanner, so the scanner starts empty. It sets
	 * Config.isMultiQR, deletes all buffered QR codes through BufferDao, removes the stored
	 * "type", and replaces Config.multiQRCodes with a new empty list. It then opens QR_SCANNER
	 * with isMultiQr set to true.
	 */
	private void changeView() {
		
		
		Config.isMultiQR = true;
		BufferDao bufferDao = new BufferDao(HomeFragmentActivity.defaultInstance());
		bufferDao.qrDeleteAll();
		
		// Mode 0 is Context.MODE_PRIVATE. commit writes synchronously, so the key is gone before
		// the scanner fragment is requested; its boolean result is ignored.
		SharedPreferences preferences = HomeFragmentActivity.defaultInstance().getSharedPreferences("eventType", 0);
		preferences.edit().remove("type").commit();
		
		
		Config.multiQRCodes = new ArrayList<>();
		
		Bundle bundle = new Bundle();
		bundle.putBoolean("isMultiQr", true);
		
		HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.QR_SCANNER, bundle);
	
		
	}
	/**
	 * Shows a modal alert whose single neutral OK button only dismisses it. It is built from
	 * getActivity, which works after dismissDialog here because popBackStack is enqueued rather
	 * than run at once.
	 */
	public void showLoginAlert(){
    	
    	AlertDialog.Builder loginAlert = new AlertDialog.Builder(getActivity());
    	loginAlert.setTitle(getResources().getString(R.string.alert_dialog_titles));
    	loginAlert.setMessage(getResources().getString(R.string.login_alert_message));
    	
    	loginAlert.setNeutralButton(getResources().getString(R.string.value_ok), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				dialog.dismiss();
				
			}
		});
    	
    	loginAlert.show();
    	
    }
	/**
	 * When isBackPressed is false, it pops the top back stack entry, unchecks homeFragment's
	 * menuButton, and sets homeFragment.isBackPressed to true. When isBackPressed is true, it does
	 * nothing.
	 */
	@SuppressLint("Recycle") public void dismissDialog(boolean isBackPressed){
		if(!isBackPressed){	
			getFragmentManager().popBackStack();
			HomeFragmentActivity.defaultInstance().homeFragment.menuButton.setChecked(false);
			HomeFragmentActivity.defaultInstance().homeFragment.isBackPressed = true;
		}
	}
	/**
	 * Only logs the request code, the result code and the intent's URI (or null) to standard
	 * output.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("xx code1: " + requestCode + " - " + resultCode + " - " + (data != null ? data.toURI() : null));
	}

}
