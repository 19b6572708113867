/*
 * Feeds an ExpandableListView on a shipment detail screen, with groups at positions 0 to 3 of
 * groupes: a Shipment.Details header that never expands, then events, packages and parties, each
 * backed by data from the Shipment passed in. getGroupView builds the header with its field rows
 * and a tracking timeline of three to five stops. It builds the title rows of the other groups,
 * and getChildView builds the rows under them: a package pager, or a column header row plus one
 * row per list entry. The timeline helpers at the end work through view references and margins
 * kept in fields, and only the header branch of getGroupView assigns those, so the helpers must
 * run after it within the same call.
 */
package com.zendenia.africa.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendenia.africa.ActivityExpeditionsExpandableView;
import com.zendenia.africa.ApplicationSdv;
import com.zendenia.africa.R;
import com.zendenia.africa.bean.shipment.Shipment;
import com.zendenia.africa.bean.shipment.ShipmentColUc;
import com.zendenia.africa.bean.shipment.ShipmentEvent;
import com.zendenia.africa.bean.shipment.ShipmentIntervenant;
import com.zendenia.africa.bean.shipment.ShipmentTimeLine;
import com.zendenia.africa.utils.LogSdv;
import com.zendenia.africa.utils.Utils;
import com.zendenia.africa.v2.HomeFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : Adapteur des elements de la vue expend.</br>
 * <ul>
 * <li>Informations du GROUPE </li>
 * <li>Informations du FILS </li>
 * <li>Informations de l'action du FILS </li>
 * </ul>
 */
public class AdapterExpeditionsExpandableView extends BaseExpandableListAdapter {
	/**
	 * Group positions inside groupes. The entry at each index must match, because getChildrenCount
	 * and getChildView read the list at that index and getGroupView picks the layout by it.
	 */
	public static final int GROUP_EVENT = 1;
	public static final int GROUP_COLLISAGE = 2;
	public static final int GROUP_INTERVENANT = 3;
	/**
	 * Indexed by group position. Entry 0 is cast to Shipment.Details, and the entries at
	 * GROUP_EVENT and GROUP_INTERVENANT are cast to lists of ShipmentEvent and
	 * ShipmentIntervenant; getChildrenCount counts the GROUP_COLLISAGE group without reading its
	 * entry.
	 */
	private ArrayList<Object> groupes;
	/**
	 * Total row width in pixels, split into three equal columns, or two for party rows; a width of
	 * 900 gives columns of 300 or 450.
	 */
	private int layoutWidth;
	private LayoutInflater inflater;
	private Context mCxt;
	private Shipment mShipment;
	private String blLtaText;
	/**
	 * Package rows handed to CollapsePackagePagerAdapter; the pager height comes from the size of
	 * the shipment's own package list, not from this list.
	 */
	ArrayList<ShipmentColUc> collapseValues;
	/**
	 * When false, the parties group row is set to GONE in getGroupView.
	 */
	private boolean mIsUserShipment;
	public AdapterExpeditionsExpandableView(boolean isUserShipment,
			Context context, ArrayList<Object> groupes, int ll,
			Shipment shipment, String textbl,
			ArrayList<ShipmentColUc> collapseValues) {
		// The context is kept for strings, colours, display metrics and starting the email
		// chooser, and the inflater is taken from it once.
		mIsUserShipment = isUserShipment;
		this.groupes = groupes;
		this.layoutWidth = ll;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.blLtaText = textbl;
		this.collapseValues = collapseValues;

		// The application context must be an ApplicationSdv, or this cast throws a
		// ClassCastException.
		ApplicationSdv app = (ApplicationSdv) context.getApplicationContext();
		if (app.getUser_2() != null) {
			boolean connect = app.getUser_2().isConnected();
			if (connect) {
				isConnected = true;
			}
		}

		// The flag is a copy of HomeFragmentActivity's static login flag taken at construction
		// time; later changes to that flag do not reach this adapter.
		isConnected = HomeFragmentActivity.isLogin;
		mCxt = context;

		mShipment = shipment;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public Object getChild(int DipatchPosition, int categoriePosition) {
		if (DipatchPosition == 0) {
			return null;
		} else {
			return (ArrayList) groupes.get(DipatchPosition);
		}
	}

	@Override
	public long getChildId(int DipatchPosition, int categoriePosition) {
		// A child id is its position inside its group, so ids repeat across groups; the list view
		// combines them with the group id.
		return categoriePosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if (groupPosition == 0) {
			return 0;
		}
		if (groupPosition == GROUP_COLLISAGE) {
			return 1;
		}
		ArrayList<Object> list = (ArrayList<Object>) groupes.get(groupPosition);
		if (list == null) {
			return 0;
		}
		return list.size() + 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the raw entry: the Details object at position 0 and a list at the other
		// positions.
		return groupes.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// Counts every entry of groupes, so an entry past position 3 appears as a plain row
		// through the default branch of getGroupView.
		return groupes.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		// convertView is reused when given, so each branch below must set every property it relies
		// on; for that reason the column widths are reset to thirds first.
		View viewFils = convertView;

		if (viewFils == null) {
			viewFils = inflater.inflate(
					R.layout.expandableview_expedition_group_child, null);
		}
		final LinearLayout detailLayout = (LinearLayout) viewFils
				.findViewById(R.id.ll_details);
		ViewPager collapsePager = (ViewPager) viewFils
				.findViewById(R.id.collapsepager);
		TextView evenementOrRefOrRole = (TextView) viewFils
				.findViewById(R.id.idTextViewExpandableViewExpeditionChildEvenementOrRefOrRole);
		TextView dateOrTypeOrLibelle = (TextView) viewFils
				.findViewById(R.id.idTextViewExpandableViewExpeditionChildDateOrTypeOrLibelle);
		TextView lieuOrPoidsOrEmail = (TextView) viewFils
				.findViewById(R.id.idTextViewExpandableViewExpeditionChildLieuOrPoidsOrEmail);
		// Each column starts at a third of the row width; party rows widen the first two to halves
		// later in this same call.
		evenementOrRefOrRole.getLayoutParams().width = layoutWidth / 3;
		dateOrTypeOrLibelle.getLayoutParams().width = layoutWidth / 3;
		lieuOrPoidsOrEmail.getLayoutParams().width = layoutWidth / 3;

		// getChildrenCount gives position 0 no children, so in practice this branch serves only
		// the package group.
		if (groupPosition <= 0 || groupPosition == GROUP_COLLISAGE) {
			detailLayout.setVisibility(View.GONE);

			collapsePager.setVisibility(View.VISIBLE);

			// With no package type, the pager is hidden and the child row stays empty.
			if (mShipment.getTypecolisage() != null) {
				// Set List Items
				int size = mShipment.getListShipmentColUcs().size();
				if (HomeFragmentActivity.isTablet(mCxt)) {
					int sizeFinal = size * 60 + 60;
					int height = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, sizeFinal, mCxt
									.getResources().getDisplayMetrics());

					collapsePager.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, height));
					// The last argument tells the pager adapter whether it is built for a tablet;
					// the layout and the data are the same in both branches.
					CollapsePackagePagerAdapter collapseAdapter = new CollapsePackagePagerAdapter(
							mCxt, R.layout.cell_collapase_package_detail,
							collapseValues, mShipment.getTypecolisage(), true);
					collapsePager.setAdapter(collapseAdapter);
				} else {
					int sizeFinal = size * 40 + 40;
					int height = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, sizeFinal, mCxt
									.getResources().getDisplayMetrics());

					collapsePager.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, height));
					CollapsePackagePagerAdapter collapseAdapter = new CollapsePackagePagerAdapter(
							mCxt, R.layout.cell_collapase_package_detail,
							collapseValues, mShipment.getTypecolisage(), false);
					collapsePager.setAdapter(collapseAdapter);
				}
				// While a finger is down or moving on the pager, the list's parent may not
				// intercept touches and the static expandableList stops acting as a scroll
				// container. Lifting the finger restores both, so horizontal swipes reach the
				// pager instead of scrolling the list.
				collapsePager
						.setOnTouchListener(new ViewPager.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								int action = event.getAction();
								switch (action) {
								case MotionEvent.ACTION_DOWN:
									// Disallow the parent to intercept touch events.
									parent.getParent()
											.requestDisallowInterceptTouchEvent(
													true);
									// Stop the list acting as a scroll
									// container.
									ActivityExpeditionsExpandableView.expandableList.setScrollContainer(false);
									break;

								case MotionEvent.ACTION_UP:
									// Allow the parent to intercept touch events.
									parent.getParent()
											.requestDisallowInterceptTouchEvent(
													false);
									// Let the list act as a scroll container again.
									ActivityExpeditionsExpandableView.expandableList.setScrollContainer(true);
									break;

								case MotionEvent.ACTION_MOVE:
									// Keep the parent disallowed to intercept touch
									// events.
									parent.getParent()
											.requestDisallowInterceptTouchEvent(
													true);
									// Keep the list from acting as a scroll
									// container.
									ActivityExpeditionsExpandableView.expandableList.setScrollContainer(false);
									break;
								}

								// Returning false leaves the event unconsumed, so the pager's own
								// touch handling still turns pages.
								return false;
							}
						});

				// Disable child row click
				viewFils.setFocusableInTouchMode(true);
			} else {
				collapsePager.setVisibility(View.GONE);
			}
		} else {
			// Event and party rows always use the three-column detail layout and never the pager.
			detailLayout.setVisibility(View.VISIBLE);
			collapsePager.setVisibility(View.GONE);

			// Row 0 of each group is its column header, which is why the data rows below read
			// entry childPosition - 1.
			if (childPosition == 0) {
				// set row for list titles in shipment detail

				evenementOrRefOrRole.setTextColor(Color.WHITE);
				dateOrTypeOrLibelle.setTextColor(Color.WHITE);
				lieuOrPoidsOrEmail.setTextColor(Color.WHITE);
				evenementOrRefOrRole
						.setBackgroundColor(mCxt.getResources().getColor(
								R.color.shipment_detail_title));
				dateOrTypeOrLibelle
						.setBackgroundColor(mCxt.getResources().getColor(
								R.color.shipment_detail_title));
				lieuOrPoidsOrEmail
						.setBackgroundColor(mCxt.getResources().getColor(
								R.color.shipment_detail_title));
				// Only events and parties have headings; in any other group the header texts stay
				// as they are.
				switch (groupPosition) {
				case GROUP_EVENT:

					lieuOrPoidsOrEmail.setVisibility(View.VISIBLE);
					evenementOrRefOrRole
							.setText(mCxt
									.getString(R.string.expeditions_libelle_title_events));
					dateOrTypeOrLibelle.setText(mCxt
							.getString(R.string.expedition_libelle_date));
					lieuOrPoidsOrEmail.setText(mCxt
							.getString(R.string.expedition_libelle_lieu));

					break;

				case GROUP_INTERVENANT:

					// Parties use two columns, each half the row width, and drop the third column.
					evenementOrRefOrRole.getLayoutParams().width = layoutWidth / 2;
					dateOrTypeOrLibelle.getLayoutParams().width = layoutWidth / 2;

					lieuOrPoidsOrEmail.setVisibility(View.GONE);
					evenementOrRefOrRole
							.setText(mCxt
									.getString(R.string.expedition_libelle_role));
					dateOrTypeOrLibelle
							.setText(mCxt
									.getString(R.string.expedition_libelle_nom));

					break;

				default:
					break;
				}
			} else {

				// To Set the bg color of list data
				evenementOrRefOrRole
						.setBackgroundColor(mCxt.getResources().getColor(
								R.color.shipment_detail_list));
				dateOrTypeOrLibelle
						.setBackgroundColor(mCxt.getResources().getColor(
								R.color.shipment_detail_list));
				lieuOrPoidsOrEmail
						.setBackgroundColor(mCxt.getResources().getColor(
								R.color.shipment_detail_list));

				switch (groupPosition) {
				case GROUP_EVENT:

					// Entry childPosition - 1 skips the header row, so child 3 shows the event at
					// index 2.
					ArrayList<ShipmentEvent> listEvents = (ArrayList<ShipmentEvent>) groupes
							.get(GROUP_EVENT);
					final ShipmentEvent event = listEvents.get(childPosition - 1);
					lieuOrPoidsOrEmail.setVisibility(View.VISIBLE);
					evenementOrRefOrRole.setText(getShipmentString(event.getName()));
					// The date does not go through getShipmentString, so a null date leaves the
					// column blank instead of showing "-". A failure here is printed, and the
					// other two columns are still filled.
					try {
						dateOrTypeOrLibelle.setText(event.getDate());
					} catch (Exception e) {
						e.printStackTrace();
					}
					lieuOrPoidsOrEmail.setText(getShipmentString(event.getLieu()));
					break;

				case GROUP_INTERVENANT:

					lieuOrPoidsOrEmail.setVisibility(View.GONE);
					evenementOrRefOrRole.getLayoutParams().width = layoutWidth / 2;
					dateOrTypeOrLibelle.getLayoutParams().width = layoutWidth / 2;
					// The cast list must hold ShipmentIntervenant entries; the row shows the role
					// and the libelle, each with "-" for missing values.
					final ShipmentIntervenant intervenant = ((ArrayList<ShipmentIntervenant>) groupes
							.get(GROUP_INTERVENANT)).get(childPosition - 1);
					evenementOrRefOrRole.setText(getShipmentString(intervenant.getRole()));
					dateOrTypeOrLibelle.setText(getShipmentString(intervenant.getLibelle()));

					// Only rows whose email passes Utils.isValidEmail get a click handler. Tapping
					// one opens a chooser for an ACTION_SEND intent addressed to that email, with
					// the shipment's field3 as subject and a fixed HTML body.
					if (Utils.isValidEmail(intervenant.getEmail())) {
						viewFils.setOnClickListener(new ViewGroup.OnClickListener() {
							@Override
							public void onClick(View view) {
								final Intent emailIntent = new Intent(
										android.content.Intent.ACTION_SEND);
								emailIntent.setType("text/html");
								emailIntent.putExtra(
										android.content.Intent.EXTRA_EMAIL,
										new String[]{intervenant.getEmail()});
								emailIntent
										.putExtra(
												android.content.Intent.EXTRA_SUBJECT,
												mShipment.getDetails()
														.getField3());
								emailIntent.putExtra(
										android.content.Intent.EXTRA_TEXT,
										Html.fromHtml("A d\u00d4\u00f8\u03a9finir"));

								mCxt.startActivity(Intent.createChooser(
										emailIntent, mCxt
												.getString(R.string.mail_title_chooser)));
							}
						});
					}

					break;

				default:
					break;
				}

			}
		}

		return viewFils;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		// A new view is inflated on every call and convertView is never used. After the first
		// switch, a second switch sets the arrow or the grey overlay for the three list groups.
		View viewGroupe = convertView;
		// A final copy of the position, so the click listeners below can log this group's child
		// count.
		final int group_position = groupPosition;

		switch (groupPosition) {
		case 0:
			// Details title.

			viewGroupe = inflater.inflate(
					R.layout.expandableview_expedition_group_row_title, null);
			// The parent is cast to ExpandableListView, and group 0 is collapsed every time it is
			// drawn, which keeps the header from expanding.
			ExpandableListView eLV = (ExpandableListView) parent;
			eLV.collapseGroup(groupPosition);

			// Libelles dans la ligne 1

			Shipment.Details details = (Shipment.Details) groupes.get(0);
			// A null details entry returns the bare header layout and skips the timeline and the
			// overlay handling below.
			if (details == null)
				return viewGroupe;
			TextView textDepart = (TextView) viewGroupe
					.findViewById(R.id.idTextViewExpandableViewExpeditionGroupDepart);
			// Each field has its own try block, so a missing view or a failing value only leaves
			// that field unset and logs the message. getShipmentString turns null or blank values
			// into "-".
			try {
				textDepart.setText(getShipmentString(details.getField4()));
			} catch (Exception e) {
				LogSdv.e("AdapterExpeditionsExpandableView",
						"error  " + e.getMessage());
			}
			TextView textArrivee = (TextView) viewGroupe
					.findViewById(R.id.idTextViewExpandableViewExpeditionGroupArrivee);
			try {
				textArrivee.setText(getShipmentString(details.getField6()));
			} catch (Exception e) {
				LogSdv.e("AdapterExpeditionsExpandableView",
						"error  " + e.getMessage());
			}
			TextView blLtATitle = (TextView) viewGroupe
					.findViewById(R.id.idTextViewExpandableViewExpeditionBlltatitle);
			try {
				// field1 selects the label placed before the document number shown next; a null
				// field1 throws inside setField8Title, and the exception is logged here.
				setField8Title(blLtATitle, details.getField1());
			} catch (Exception e) {
				LogSdv.e("AdapterExpeditionsExpandableView",
						"error  " + e.getMessage());
			}
			TextView blLtA = (TextView) viewGroupe
					.findViewById(R.id.idTextViewExpandableViewExpeditionGroupBllta);
			try {
				blLtA.setText(getShipmentString(details.getField8()));
			} catch (Exception e) {
				LogSdv.e("AdapterExpeditionsExpandableView",
						"error  " + e.getMessage());
			}

			TextView hawb = (TextView) viewGroupe
					.findViewById(R.id.idTextViewExpandableViewExpeditionGroupHawb);
			try {
				hawb.setText(getShipmentString(details.getField9()));
			} catch (Exception e) {
				LogSdv.e("AdapterExpeditionsExpandableView",
						"error  " + e.getMessage());
			}

			TextView nbPiece = (TextView) viewGroupe
					.findViewById(R.id.idTextViewExpandableViewExpeditionGroupNbPiece);
			try {
				nbPiece.setText(getShipmentString(details.getField13()));
			} catch (Exception e) {
				LogSdv.e("AdapterExpeditionsExpandableView",
						"error  " + e.getMessage());
			}
			TextView poids = (TextView) viewGroupe
					.findViewById(R.id.idTextViewExpandableViewExpeditionGroupPoids);
			try {
				poids.setText(getShipmentString(details.getField14()));
			} catch (Exception e) {
				LogSdv.e("AdapterExpeditionsExpandableView",
						"error  " + e.getMessage());
			}

			TextView poidsTaxable = (TextView) viewGroupe
					.findViewById(R.id.idTextViewExpandableViewExpeditionGroupPoidsTaxable);
			try {
				poidsTaxable
						.setText(getShipmentString(details.getField15()));
			} catch (Exception e) {
				LogSdv.e("AdapterExpeditionsExpandableView",
						"error  " + e.getMessage());
			}

			TextView volumeM3 = (TextView) viewGroupe
					.findViewById(R.id.idTextViewExpandableViewExpeditionGroupPoidsVolumeM3);
			try {
				volumeM3.setText(getShipmentString(details.getField16()));
			} catch (Exception e) {
				LogSdv.e("AdapterExpeditionsExpandableView",
						"error  " + e.getMessage());
			}

			TextView volumeCO2 = (TextView) viewGroupe
					.findViewById(R.id.idTextViewExpandableViewExpeditionGroupPoidsVolumeCO2);
			try {
				volumeCO2.setText(getShipmentString(details.getField17()));
			} catch (Exception e) {
				LogSdv.e("AdapterExpeditionsExpandableView",
						"error  " + e.getMessage());
			}

            TextView temp = (TextView) viewGroupe
                    .findViewById(R.id.tv_field19);
            try {
                temp.setText(getShipmentString(details.getField19()));
            } catch (Exception e) {
                LogSdv.e("AdapterExpeditionsExpandableView",
                        "error  " + e.getMessage());
            }

            temp = (TextView) viewGroupe
                    .findViewById(R.id.tv_field20);
            try {
                temp.setText(getShipmentString(details.getField20()));
            } catch (Exception e) {
                LogSdv.e("AdapterExpeditionsExpandableView",
                        "error  " + e.getMessage());
            }

            temp = (TextView) viewGroupe
                    .findViewById(R.id.tv_field21);
            try {
                temp.setText(getShipmentString(details.getField21()));
            } catch (Exception e) {
                LogSdv.e("AdapterExpeditionsExpandableView",
                        "error  " + e.getMessage());
            }

            temp = (TextView) viewGroupe
                    .findViewById(R.id.tv_field23);
            try {
                temp.setText(getShipmentString(details.getField23()));
            } catch (Exception e) {
                LogSdv.e("AdapterExpeditionsExpandableView",
                        "error  " + e.getMessage());
            }

            temp = (TextView) viewGroupe
                    .findViewById(R.id.tv_field24);
            try {
                temp.setText(getShipmentString(details.getField24()));
            } catch (Exception e) {
                LogSdv.e("AdapterExpeditionsExpandableView",
                        "error  " + e.getMessage());
            }

            temp = (TextView) viewGroupe
                    .findViewById(R.id.tv_field25);
            try {
                temp.setText(getShipmentString(details.getField25()));
            } catch (Exception e) {
                LogSdv.e("AdapterExpeditionsExpandableView",
                        "error  " + e.getMessage());
            }

            // The two bullets take their status codes from field18 and field22; a null code throws
            // in setBulletImage, is logged, and leaves the bullet as inflated.
            ImageView bullet = (ImageView) viewGroupe.findViewById(R.id.iv_field18);
            try {
                String picto = details.getField18();
                setBulletImage(bullet,picto);
            } catch (Exception e) {
                LogSdv.e("AdapterExpeditionsExpandableView", "error  " + e.getMessage());
            }

            bullet = (ImageView) viewGroupe.findViewById(R.id.iv_field22);
            try {
                String picto = details.getField22();
                setBulletImage(bullet,picto);
            } catch (Exception e) {
                LogSdv.e("AdapterExpeditionsExpandableView", "error  " + e.getMessage());
            }

			// Fields 5, 7, 10, 11 and 12 are filled only when
			// HomeFragmentActivity.defaultInstance().isTablette() is true; on other devices those
			// views keep their inflated content.
			if (HomeFragmentActivity.defaultInstance().isTablette()) {

				TextView dateDepart = (TextView) viewGroupe
						.findViewById(R.id.idTextViewExpandableViewExpeditionGroupDateDepart);
				try {
                    dateDepart.setText(getShipmentString(details.getField5()));
				} catch (Exception e) {
					LogSdv.e("AdapterExpeditionsExpandableView",
							"error  " + e.getMessage());
				}
				TextView dateArrivee = (TextView) viewGroupe
						.findViewById(R.id.idTextViewExpandableViewExpeditionGroupDateArrivee);
				try {
                    dateArrivee.setText(getShipmentString(details.getField7()));
				} catch (Exception e) {
					LogSdv.e("AdapterExpeditionsExpandableView",
							"error  " + e.getMessage());
				}
				TextView expentiture = (TextView) viewGroupe
						.findViewById(R.id.idTextViewExpandableViewExpeditionGroupExpentiture);
				try {
                    expentiture.setText(getShipmentString(details.getField10()));
				} catch (Exception e) {
					LogSdv.e("AdapterExpeditionsExpandableView",
							"error  " + e.getMessage());
				}
				TextView destinataire = (TextView) viewGroupe
						.findViewById(R.id.idTextViewExpandableViewExpeditionGroupDestinataire);
				try {
                    destinataire.setText(getShipmentString(details.getField11()));
				} catch (Exception e) {
					LogSdv.e("AdapterExpeditionsExpandableView",
							"error  " + e.getMessage());
				}

				TextView marchandise = (TextView) viewGroupe
						.findViewById(R.id.idTextViewExpandableViewExpeditionGroupMarchandises);
				try {
                    marchandise.setText(getShipmentString(details.getField12()));
				} catch (Exception e) {
					LogSdv.e("AdapterExpeditionsExpandableView",
							"error  " + e.getMessage());
				}
			}

			// These assignments hand the current header views to the timeline helpers. They are
			// overwritten each time group 0 is drawn, so the helpers always act on the most
			// recently built header.
			llShipmentDetail1 = (LinearLayout) viewGroupe
					.findViewById(R.id.ll_ship_detail1);

			llShipmentDetail3 = (LinearLayout) viewGroupe
					.findViewById(R.id.ll_ship_detail3);

			llTracking = (LinearLayout) viewGroupe
					.findViewById(R.id.ll_tracking_image);

			// tracktimeline containers
			llUpTrack1 = (LinearLayout) viewGroupe
					.findViewById(R.id.ll_up_tracking1);
			llUpTrack2 = (LinearLayout) viewGroupe
					.findViewById(R.id.ll_up_tracking2);
			llUpTrack3 = (LinearLayout) viewGroupe
					.findViewById(R.id.ll_up_tracking3);
			llUpTrack4 = (LinearLayout) viewGroupe
					.findViewById(R.id.ll_up_tracking4);
			llUpTrack5 = (LinearLayout) viewGroupe
					.findViewById(R.id.ll_up_tracking5);
			llDownTrack1 = (LinearLayout) viewGroupe
					.findViewById(R.id.ll_down_tracking1);
			llDownTrack2 = (LinearLayout) viewGroupe
					.findViewById(R.id.ll_down_tracking2);
			llDownTrack3 = (LinearLayout) viewGroupe
					.findViewById(R.id.ll_down_tracking3);
			llDownTrack4 = (LinearLayout) viewGroupe
					.findViewById(R.id.ll_down_tracking4);
			llDownTrack5 = (LinearLayout) viewGroupe
					.findViewById(R.id.ll_down_tracking5);
			llTrack1 = (LinearLayout) viewGroupe.findViewById(R.id.ll_track1);
			llTrack2 = (LinearLayout) viewGroupe.findViewById(R.id.ll_track2);
			llTrack3 = (LinearLayout) viewGroupe.findViewById(R.id.ll_track3);
			llTrack4 = (LinearLayout) viewGroupe.findViewById(R.id.ll_track4);
			llTrack5 = (LinearLayout) viewGroupe.findViewById(R.id.ll_track5);

			// tracktimeline values
			trackingId = (TextView) viewGroupe
					.findViewById(R.id.tv_tracking_id);
			// The reference line is built in three steps: the ship_tracking_ref string, a short
			// suffix, and then field3, which is appended once the timeline data has been read.
			trackingId.setText(mCxt.getResources().getString(
					R.string.ship_tracking_ref));
			trackingId.append("\u00b0 ");
			// dates
			date1 = (TextView) viewGroupe.findViewById(R.id.tv_date1);
			date2 = (TextView) viewGroupe.findViewById(R.id.tv_date2);
			date3 = (TextView) viewGroupe.findViewById(R.id.tv_date3);
			date4 = (TextView) viewGroupe.findViewById(R.id.tv_date4);
			date5 = (TextView) viewGroupe.findViewById(R.id.tv_date5);

			// place's
			place1 = (TextView) viewGroupe.findViewById(R.id.tv_place1);
			place2 = (TextView) viewGroupe.findViewById(R.id.tv_place2);
			place3 = (TextView) viewGroupe.findViewById(R.id.tv_place3);
			place4 = (TextView) viewGroupe.findViewById(R.id.tv_place4);
			place5 = (TextView) viewGroupe.findViewById(R.id.tv_place5);

			status1 = (TextView) viewGroupe.findViewById(R.id.tv_status1);
			status2 = (TextView) viewGroupe.findViewById(R.id.tv_status2);
			status3 = (TextView) viewGroupe.findViewById(R.id.tv_status3);
			status4 = (TextView) viewGroupe.findViewById(R.id.tv_status4);
			status5 = (TextView) viewGroupe.findViewById(R.id.tv_status5);

			arrow1 = (ImageView) viewGroupe.findViewById(R.id.iv_arrow1);
			arrow2 = (ImageView) viewGroupe.findViewById(R.id.iv_arrow2);
			arrow3 = (ImageView) viewGroupe.findViewById(R.id.iv_arrow3);
			arrow4 = (ImageView) viewGroupe.findViewById(R.id.iv_arrow4);
			arrow5 = (ImageView) viewGroupe.findViewById(R.id.iv_arrow5);

			track1 = (ImageView) viewGroupe.findViewById(R.id.iv_track1);
			track2 = (ImageView) viewGroupe.findViewById(R.id.iv_track2);
			track3 = (ImageView) viewGroupe.findViewById(R.id.iv_track3);
			track4 = (ImageView) viewGroupe.findViewById(R.id.iv_track4);
			track5 = (ImageView) viewGroupe.findViewById(R.id.iv_track5);

			viewTimeline = viewGroupe.findViewById(R.id.view_time_line);

			// width is the screen width in pixels, not layoutWidth, and every timeline margin is a
			// fraction of it.
			DisplayMetrics displaymetrics = mCxt.getResources().getDisplayMetrics();

			width = displaymetrics.widthPixels;

			// A null timeline list counts as zero stops.
			timeLineData = mShipment.getListShipmentTimeLines();
			// The count is kept apart from the list so that the size checks below never
			// dereference a null list.
			int timeLine = timeLineData != null ? timeLineData.size() : 0;

			trackingId.append(getShipmentString(details.getField3()));

			// The first three stops are filled only when the timeline list holds at least three
			// entries; a shorter list leaves them as inflated.
			if (timeLineData != null && timeLineData.size() >= 3) {
				date1.setText(timeLineData.get(0).getDate());
				place1.setText(timeLineData.get(0).getLieu());
				setTabletteTimelineTitle(timeLineData.get(0).getLabel(),status1);
				date2.setText(timeLineData.get(1).getDate());
				place2.setText(timeLineData.get(1).getLieu());
				setTabletteTimelineTitle(timeLineData.get(1).getLabel(),status2);

				date3.setText(timeLineData.get(2).getDate());
				place3.setText(timeLineData.get(2).getLieu());
				setTabletteTimelineTitle(timeLineData.get(2).getLabel(),status3);

				// A stop's up and down markers show only when its code is non-null, non-empty and
				// not "N". setTrackingImage then sets the circle, and it also hides stops coded
				// "X".
				picto1 = timeLineData.get(0).getPicto();
				if (picto1 != null && !picto1.equals("")&& !picto1.equals("N")) {
					llUpTrack1.setVisibility(View.VISIBLE);
					llDownTrack1.setVisibility(View.VISIBLE);
				} else {
					llUpTrack1.setVisibility(View.INVISIBLE);
					llDownTrack1.setVisibility(View.INVISIBLE);
				}
				setTrackingImage(track1, picto1);

				picto2 = timeLineData.get(1).getPicto();
				if (picto2 != null && !picto2.equals("")&& !picto2.equals("N")) {
					llUpTrack2.setVisibility(View.VISIBLE);
					llDownTrack2.setVisibility(View.VISIBLE);
				} else {
					llUpTrack2.setVisibility(View.INVISIBLE);
					llDownTrack2.setVisibility(View.INVISIBLE);
				}
				setTrackingImage(track2, picto2);

				picto3 = timeLineData.get(2).getPicto();
				if (picto3 != null && !picto3.equals("")&& !picto3.equals("N")) {
					llUpTrack3.setVisibility(View.VISIBLE);
					llDownTrack3.setVisibility(View.VISIBLE);
				} else {
					llUpTrack3.setVisibility(View.INVISIBLE);
					llDownTrack3.setVisibility(View.INVISIBLE);
				}
				setTrackingImage(track3, picto3);

			}

			// The stop count picks the layout: 3, 4 or 5 stops get a weight sum, margins and
			// marker visibility from the matching helper. Any other count leaves the timeline as
			// inflated, apart from the first three stops when there are more than five.
			if (timeLine == 3) {

				// timeLineThreeX must run before the layout parameters below are built, because it
				// sets timelineMarginLeft and timelineMarginRight, which those parameters read;
				// otherwise margins from an earlier header draw would be used.
				timeLineThreeX();

				// hide up, down and tracklines
				llUpTrack4.setVisibility(View.GONE);
				llUpTrack5.setVisibility(View.GONE);
				llDownTrack4.setVisibility(View.GONE);
				llDownTrack5.setVisibility(View.GONE);
				llTrack4.setVisibility(View.GONE);
				llTrack5.setVisibility(View.GONE);

				// The line is rebuilt one pixel high, full width and vertically centred, inset by
				// the computed margins; with a width of 720 and no "X" end stops, that is 120 px
				// on each side.
				RelativeLayout.LayoutParams newRelativeParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, 1);
				newRelativeParams.addRule(RelativeLayout.CENTER_VERTICAL);
				newRelativeParams.setMargins(timelineMarginLeft, 0,
						timelineMarginRight, 0);
				viewTimeline.setLayoutParams(newRelativeParams);
			} else if (timeLine == 4) {
				// Stop 4's date, place and status are filled inside timeLineFourX, and only when
				// neither end stop is "X".
				picto4 = timeLineData.get(3).getPicto();
				setTrackingImage(track4, picto4);
				timeLineFourX();

				// hide down, up and tracklines
				llUpTrack5.setVisibility(View.GONE);
				llDownTrack5.setVisibility(View.GONE);
				llTrack5.setVisibility(View.GONE);

				RelativeLayout.LayoutParams newRelativeParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, 1);
				newRelativeParams.addRule(RelativeLayout.CENTER_VERTICAL);
				newRelativeParams.setMargins(timelineMarginLeft, 0,
						timelineMarginRight, 0);
				viewTimeline.setLayoutParams(newRelativeParams);

			} else if (timeLine == 5) {

				// For five stops, stop 4 is filled here, while stop 5 is filled by timeLineFiveX
				// only when neither end stop is "X".
				picto4 = timeLineData.get(3).getPicto();
				setTrackingImage(track4, picto4);

				date4.setText(timeLineData.get(3).getDate());
				place4.setText(timeLineData.get(3).getLieu());
				setTabletteTimelineTitle(timeLineData.get(3).getLabel(),status4);

				picto5 = timeLineData.get(4).getPicto();
				setTrackingImage(track5, picto5);

				timeLineFiveX();

				// show down, up and tracklines
				llUpTrack4.setVisibility(View.VISIBLE);
				llDownTrack4.setVisibility(View.VISIBLE);
				llTrack4.setVisibility(View.VISIBLE);

				RelativeLayout.LayoutParams newRelativeParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, 1);
				newRelativeParams.addRule(RelativeLayout.CENTER_VERTICAL);
				newRelativeParams.setMargins(timelineMarginLeft, 0,
						timelineMarginRight, 0);
				viewTimeline.setLayoutParams(newRelativeParams);
			}
			break;
		case GROUP_EVENT:
			// The three list groups share one row layout and differ only in their title text.
			viewGroupe = inflater.inflate(
					R.layout.expandableview_expedition_group_row, null);

			if (viewGroupe != null) {
				TextView textViewGroup = (TextView) viewGroupe
						.findViewById(R.id.idTextViewExpandableViewExpeditionGroup);
				try {
                    textViewGroup.setText(mCxt.getString(R.string.expedition_libelle_evenement));
				} catch (NullPointerException e) {
					Log.e("AdapterExpeditionsExpandableView",
							"error nullpointer " + e.getMessage());
				}

			}

			break;

		case GROUP_COLLISAGE:
			viewGroupe = inflater.inflate(
					R.layout.expandableview_expedition_group_row, null);

			if (viewGroupe != null) {
				TextView textViewGroup = (TextView) viewGroupe
						.findViewById(R.id.idTextViewExpandableViewExpeditionGroup);
				ImageView pictoExpended = (ImageView) viewGroupe
						.findViewById(R.id.idImageViewExpandableViewExpeditionGroupPicto);
				try {
                    textViewGroup.setText(mCxt.getString(R.string.expedition_libelle_details_colisage));
				} catch (NullPointerException e) {
					Log.e("AdapterExpeditionsExpandableView",
							"error nullpointer " + e.getMessage());
				}
			}

			break;

		case GROUP_INTERVENANT:
			viewGroupe = inflater.inflate(
					R.layout.expandableview_expedition_group_row, null);

			if (viewGroupe != null) {
				TextView textViewGroup = (TextView) viewGroupe
						.findViewById(R.id.idTextViewExpandableViewExpeditionGroup);
				try {
					textViewGroup.setText(mCxt
							.getString(R.string.expedition_libelle_details_intervenant));
				} catch (NullPointerException e) {
					Log.e("AdapterExpeditionsExpandableView",
							"error nullpointer " + e.getMessage());
				}
				boolean connected = HomeFragmentActivity.isLogin;
				// Parties are shown only for the user's own shipment; otherwise the row is still
				// returned, but set to GONE.
				if (!mIsUserShipment) {
					viewGroupe.setVisibility(View.GONE);
				}
			}

			break;

		default:
			viewGroupe = inflater.inflate(
					R.layout.expandableview_expedition_group_row, null);
			break;
		}

		// viewgry starts hidden. For the three list groups it is shown over a row whose list is
		// null or empty, the arrow background is cleared, and its click listener only logs the
		// group's child count.
		ImageView pictoExpended = (ImageView) viewGroupe
				.findViewById(R.id.idImageViewExpandableViewExpeditionGroupPicto);
		View viewgry = viewGroupe.findViewById(R.id.viewgry);
		if (viewgry != null) {
			viewgry.setVisibility(View.GONE);
		}

		switch (groupPosition) {
		case GROUP_EVENT:
			if (mShipment.getListShipmentEvents() == null
					|| mShipment.getListShipmentEvents().size() == 0) {
				if (viewgry != null) {
					viewgry.setVisibility(View.VISIBLE);
					pictoExpended.setBackgroundResource(0);
					viewgry.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Log.i("AdapterExpeditionExpandableView",
									"convert view viewgray click "
											+ getChildrenCount(group_position));
						}
					});
				}
			} else {
				if (viewgry != null) {
					viewgry.setVisibility(View.GONE);
				}
				// A group with entries gets its chevron from arrowVisibility, based on isExpanded.
				arrowVisibility(isExpanded, pictoExpended);
			}
			break;
		case GROUP_COLLISAGE:
			if (mShipment.getListShipmentColUcs() == null
					|| mShipment.getListShipmentColUcs().size() == 0) {
				if (viewgry != null) {
					viewgry.setVisibility(View.VISIBLE);
					pictoExpended.setBackgroundResource(0);
					viewgry.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Log.i("AdapterExpeditionExpandableView",
									"convert view viewgray click "
											+ getChildrenCount(group_position));
						}
					});
				}
			} else {
				if (viewgry != null) {
					viewgry.setVisibility(View.GONE);
				}
				arrowVisibility(isExpanded, pictoExpended);
			}
			break;
		case GROUP_INTERVENANT:
			if (mShipment.getListShipmentIntervenants() == null
					|| mShipment.getListShipmentIntervenants().size() == 0) {
				if (viewgry != null) {
					viewgry.setVisibility(View.VISIBLE);
					pictoExpended.setBackgroundResource(0);
					viewgry.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Log.i("AdapterExpeditionExpandableView",
									"convert view viewgray click "
											+ getChildrenCount(group_position));
						}
					});
				}
			} else {
				if (viewgry != null) {
					viewgry.setVisibility(View.GONE);
				}
				arrowVisibility(isExpanded, pictoExpended);
			}
			break;
		}

		return viewGroupe;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, as getGroupId and getChildId return them, and they are declared
		// stable.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int posChild) {
		// Every child is selectable, including the header rows and the package pager row.
		return true;
	}

	public String getShipmentString(String field) {
		// Returns "-" for null, empty or whitespace-only values, and the value unchanged
		// otherwise: "  " gives "-", and "ABC" gives "ABC". Every text field of the header and of
		// the event and party rows goes through it, except the event date.
		if (field == null || field.trim().isEmpty()) {
			return "-";
		} else {
			return field;
		}

	}

	/**
	 * Scratch storage for the symmetric margin that the timeline helpers copy to both sides.
	 */
	private int margin;
	LinearLayout llTracking;
	/**
	 * Starts false; the constructor assigns it and arrowVisibility reads it.
	 */
	private boolean isConnected = false;
	LinearLayout llShipmentDetail1, llShipmentDetail3;

	/**
	 * Per-stop containers of the header timeline, numbered by stop. getGroupView assigns them for
	 * group 0, and the timeLine helpers and llOne to llFive use them, so they are null until the
	 * header has been drawn once.
	 */
	LinearLayout llUpTrack1, llUpTrack2, llUpTrack3, llUpTrack4, llUpTrack5;
	LinearLayout llDownTrack1, llDownTrack2, llDownTrack3, llDownTrack4,
			llDownTrack5;
	LinearLayout llTrack1, llTrack2, llTrack3, llTrack4, llTrack5;

	/**
	 * The shipment's timeline entries, reread on each header draw; timeLineFourX and timeLineFiveX
	 * read entries 3 and 4 from it.
	 */
	private List<ShipmentTimeLine> timeLineData;

	TextView date1, date2, date3, date4, date5;
	TextView place1, place2, place3, place4, place5;
	TextView status1, status2, status3, status4, status5;
	View viewTimeline;
	TextView trackingId;
	ImageView arrow1, arrow2, arrow3, arrow4, arrow5;
	ImageView track1, track2, track3, track4, track5;

	/**
	 * Status codes of stops 1 to 5 from the last header draw; the helpers compare the end stops
	 * with "X" to choose margins.
	 */
	private String picto5;
	private String picto4;
	private String picto3;
	private String picto2;
	private String picto1;
	/**
	 * Screen width in pixels, and the margins derived from it. A timeline helper sets the margins,
	 * then getGroupView applies them to the line view.
	 */
	private int width;
	private int timelineMarginRight;
	private int timelineMarginLeft;

	/**
	 * Shows the image and maps a stop code to its circle: "E" grey, "A" green, "D" red, "P"
	 * partial, while "N" and "X" hide it. Any other code keeps the image visible with its current
	 * background.
	 */
	@SuppressLint("NewApi")
	private void setTrackingImage(ImageView img, String value) {

		img.setVisibility(View.VISIBLE);
		// A null code, like an empty one, leaves the image visible with its background.
		if (value == null)
			return;
		if (value.equals("N")) {
			img.setVisibility(View.INVISIBLE);
		} else if (value.equals("E")) {
			img.setBackgroundResource(R.drawable.img_shipment_circle_gray);
		} else if (value.equals("A")) {
			img.setBackgroundResource(R.drawable.img_shipment_circle_green);
		} else if (value.equals("D")) {
			img.setBackgroundResource(R.drawable.img_shipment_circle_red);
		} else if (value.equals("P")) {
			img.setBackgroundResource(R.drawable.img_shipment_circle_partial);
		} else if (value.equals("X")) {
			img.setVisibility(View.INVISIBLE);
		}
	}

	// setting bullet image to status of the tableview
	private void setBulletImage(ImageView img, String value) {
		// Uses the same mapping as setTrackingImage, except that "X" has no case and stays
		// visible. A null value throws a NullPointerException here, which getGroupView catches.
		img.setVisibility(View.VISIBLE);
		if (value.equals("N")) {
			img.setVisibility(View.INVISIBLE);
		} else if (value.equals("A")) {
			img.setBackgroundResource(R.drawable.img_shipment_circle_green);
		} else if (value.equals("D")) {
			img.setBackgroundResource(R.drawable.img_shipment_circle_red);
		} else if (value.equals("P")) {
			img.setBackgroundResource(R.drawable.img_shipment_circle_partial);
		} else if (value.equals("E")) {
			img.setBackgroundResource(R.drawable.img_shipment_circle_gray);
		}
	}

	/**
	 * Maps a stop label code (PCK, ARR, DEP, LOA, DEL, ULD or POD) to its string resource; an
	 * unknown or null code writes a single space instead.
	 */
	private void setTabletteTimelineTitle(String title, TextView title_id) {
		if(title !=null){
			switch (title) {
				case "PCK":
					title_id.setText(mCxt.getResources().getString(R.string.pck));
					break;
				case "ARR":
					title_id.setText(mCxt.getResources().getString(R.string.arr));
					break;
				case "DEP":
					title_id.setText(mCxt.getResources().getString(R.string.dep));
					break;
				case "LOA":
					title_id.setText(mCxt.getResources().getString(R.string.loa));
					break;
				case "DEL":
					title_id.setText(mCxt.getResources().getString(R.string.del));
					break;
				case "ULD":
					title_id.setText(mCxt.getResources().getString(R.string.uld));
					break;
				case "POD":
					title_id.setText(mCxt.getResources().getString(R.string.pod));
					break;
				default:
					title_id.setText(" ");
					break;
	
			}
		}else{
			title_id.setText(" ");
		}
	}

	/**
	 * Picks the label placed before the document number from field1: "1" lta, "2" bl, "3" cmr, "4"
	 * to "7" the hawb label, "8" a dash, and anything else empty text. A null field1 throws, and
	 * the caller catches it.
	 */
	private void setField8Title(TextView tv, String field1) {

		if (field1.equals("1")) {
			tv.setText(mCxt.getString(R.string.expedition_libelle_lta) + " :");
		} else if (field1.equals("2")) {
			tv.setText(mCxt.getString(R.string.expedition_libelle_bl) + " :");
		} else if (field1.equals("3")) {
			tv.setText(mCxt.getString(R.string.expedition_libelle_cmr) + " :");
		} else if (field1.equals("4")) {
			tv.setText(mCxt.getString(R.string.expedition_libelle_hawb) + " :");
		}
		else if (field1.equals("5")) {
			tv.setText(mCxt.getString(R.string.expedition_libelle_hawb) + " :");
		}
		else if (field1.equals("6")) {
			tv.setText(mCxt.getString(R.string.expedition_libelle_hawb) + " :");
		}
		else if (field1.equals("7")) {
			tv.setText(mCxt.getString(R.string.expedition_libelle_hawb) + " :");
		}
		else if (field1.equals("8")) {
			tv.setText("-");
		}
		else {
			tv.setText("");
		}


	}

	/**
	 * Both isConnected branches set the same drawable, so only isExpanded decides: the up chevron
	 * when expanded, the down chevron when collapsed.
	 */
	private void arrowVisibility(boolean isExpanded, ImageView img) {
		if (isExpanded == true) {
			if (isConnected) {
				img.setBackgroundResource(R.drawable.drawable_default_img_chevron_up);
			} else {
				img.setBackgroundResource(R.drawable.drawable_default_img_chevron_up);
			}

		} else {
			if (isConnected) {
				img.setBackgroundResource(R.drawable.drawable_default_img_chevron_down);
			} else {
				img.setBackgroundResource(R.drawable.drawable_default_img_chevron_down);
			}

		}
	}

	// methods to set timline

	private void timeLineFiveX() {
		// The weight sum is 5, one share per stop. When an end stop is "X", that stop is hidden
		// and the line's margin on that side is widened. With a width of 1080 px, "X" first gives
		// 1080 / 3.5 = 308 left and 1080 / 12 = 90 right. Both "X" give 1080 / 3.4 = 317 on each
		// side, and neither gives 1080 / 9 = 120 on each side.
		llTracking.setWeightSum(5);

		llShipmentDetail1.setWeightSum(5);
		llShipmentDetail3.setWeightSum(5);

		if ("X".equals(picto1) || "X".equals(picto5)) {

			if ("X".equals(picto1) && !"X".equals(picto5)) {

				timelineMarginLeft = (int) (width / 3.5);
				timelineMarginRight = width / 12;
				llOne();
			} else if (!"X".equals(picto1) && "X".equals(picto5)) {
				timelineMarginRight = (int) (width / 3.5);
				timelineMarginLeft = width / 12;
				llFive();
			} else {
				margin = (int) (width / 3.4);
				timelineMarginLeft = margin;
				timelineMarginRight = margin;
				llOne();
				llFive();
			}

		} else {
			// Only when neither end stop is "X" does stop 5 get its date, place, status and
			// markers. With an "X" end, its containers are hidden instead and its text stays as
			// inflated.
			margin = width / 9;
			timelineMarginLeft = margin;
			timelineMarginRight = margin;
			date5.setText(timeLineData.get(4).getDate());
			place5.setText(timeLineData.get(4).getLieu());
			setTabletteTimelineTitle(timeLineData.get(4).getLabel(),status5);
			if (picto5 != null && !picto5.equals("")&& !picto5.equals("N")) {
				llUpTrack5.setVisibility(View.VISIBLE);
				llDownTrack5.setVisibility(View.VISIBLE);
			} else {// not completed
				llUpTrack5.setVisibility(View.INVISIBLE);
				llDownTrack5.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * The same scheme for four stops. With a width of 1080 px, "X" first gives 1080 / 2.7 = 400
	 * left and 1080 / 8 = 135 right. Both "X" give 400 on each side, and neither gives 135 on each
	 * side.
	 */
	private void timeLineFourX() {
		llTracking.setWeightSum(4);

		llShipmentDetail1.setWeightSum(4);
		llShipmentDetail3.setWeightSum(4);

		if ("X".equals(picto1) || "X".equals(picto4)) {

			if ("X".equals(picto1) && !"X".equals(picto4)) {
				timelineMarginLeft = (int) (width / 2.7);
				timelineMarginRight = width / 8;
				llOne();
			} else if (!"X".equals(picto1) && "X".equals(picto4)) {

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

		} else {
			// As in timeLineFiveX, stop 4's texts and markers are filled only when neither end
			// stop is "X".
			margin = width / 8;
			timelineMarginLeft = margin;
			timelineMarginRight = margin;
			date4.setText(timeLineData.get(3).getDate());

			place4.setText(timeLineData.get(3).getLieu());
			System.out.println("xx value: " + timeLineData.get(3).getLabel());
			setTabletteTimelineTitle(timeLineData.get(3).getLabel(),status4);
			if (picto4 != null && !picto4.equals("")&& !picto4.equals("N")) {
				llUpTrack4.setVisibility(View.VISIBLE);
				llDownTrack4.setVisibility(View.VISIBLE);
			} else {// not completed
				llUpTrack4.setVisibility(View.INVISIBLE);
				llDownTrack4.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * The same scheme for three stops. With a width of 1080 px, "X" first gives 540 left and 270
	 * right. Both "X" give 540 on each side, the full width in total, and neither gives 180 on
	 * each side.
	 */
	private void timeLineThreeX() {
		// No stop is filled here, because getGroupView has already filled stops 1 to 3 before
		// calling this.
		llShipmentDetail1.setWeightSum(3);

		llShipmentDetail3.setWeightSum(3);

		llTracking.setWeightSum(3);

		if ("X".equals(picto1) || "X".equals(picto3)) {

			if ("X".equals(picto1) && !"X".equals(picto3)) {
				timelineMarginLeft = width / 2;
				timelineMarginRight = width / 4;
				llOne();

			} else if (!"X".equals(picto1) && "X".equals(picto3)) {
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

		} else {
			margin = width / 6;
			timelineMarginLeft = margin;
			timelineMarginRight = margin;
		}
	}

	/**
	 * Hides stop 1's up, down and track containers with INVISIBLE, which keeps their space, so the
	 * weighted columns of the other stops stay in place.
	 */
	private void llOne() {
		llUpTrack1.setVisibility(View.INVISIBLE);
		llDownTrack1.setVisibility(View.INVISIBLE);
		llTrack1.setVisibility(View.INVISIBLE);
	}

	/**
	 * Hides stop 3's containers the same way, keeping their space.
	 */
	private void llThree() {
		llUpTrack3.setVisibility(View.INVISIBLE);
		llDownTrack3.setVisibility(View.INVISIBLE);
		llTrack3.setVisibility(View.INVISIBLE);
	}

	/**
	 * Hides stop 4's containers the same way, keeping their space.
	 */
	private void llFour() {
		llUpTrack4.setVisibility(View.INVISIBLE);
		llDownTrack4.setVisibility(View.INVISIBLE);
		llTrack4.setVisibility(View.INVISIBLE);
	}

	/**
	 * Hides stop 5's containers the same way, keeping their space.
	 */
	private void llFive() {
		llUpTrack5.setVisibility(View.INVISIBLE);
		llDownTrack5.setVisibility(View.INVISIBLE);
		llTrack5.setVisibility(View.INVISIBLE);
	}

}
