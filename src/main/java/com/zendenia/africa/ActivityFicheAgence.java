/*
 * Shows the details of one agency from a list passed in the fragment arguments, with a ViewPager
 * to move between agencies and arrow images as shortcuts. onCreateView reads the arguments, fills
 * the pager and wires the contact and mail buttons, and onResume then finds the arrows and wires
 * their clicks. indexCurrentAgence is shared state: the pager's page listener and both arrow
 * handlers write it, and the arrow visibility is derived from it. The contact button inserts a
 * device contact through a ContactsContract batch and shows a dialog whose cancel re-enables the
 * button, while the mail button builds a subject and an HTML-style body for Utils.sendEmail.
 */
package com.zendenia.africa;

import android.app.AlertDialog;
import android.content.ContentProviderOperation;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendenia.africa.adapter.AgenceDetailAdapter;
import com.zendenia.africa.database.agence.bean.TableAgence;
import com.zendenia.africa.utils.LogSdv;
import com.zendenia.africa.utils.Utils;
import com.zendenia.africa.v2.HomeFragmentActivity;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class ActivityFicheAgence extends Fragment {
	View ficheAgenceView;
	TextView adresseAgence;
	TextView faxAgence;
	TextView telAgence;
	TextView MailAgence;
	TextView nomAgence;
	TextView nomAgenceEtablissement;
	ImageView imageAgenceMail;
	ImageButton mapButton;
	ImageButton telButton;
	SQLiteDatabase database;
	TableAgence tableAgence;
	AgenceDetailAdapter agenceDetailAdapter;
	ViewPager agencePager;
	ImageView imageGoNext;
	ImageView imageGoPrev;
	Button contactButton;
	Button mailButton;
	ImageButton imageButtonPrev;
	/**
	 * Agencies shown by the pager, in page order, so a pager position is an index into this list.
	 */
	ArrayList<TableAgence> _agences;
	/**
	 * Mirrors the pager's current item, and onResume reads it to choose which arrows to hide.
	 */
	int indexCurrentAgence = 0;
	/**
	 * Written only by the arrow handlers; the button listeners in onCreateView declare a local of
	 * the same name instead.
	 */
	int currentPage = 0;
	/**
	 * Set in onCreateView when the argument list has at least one entry.
	 */
	boolean bHaveOtherAgence = false;
	/**
	 * Filled by getMailInfo and read straight after by the mail button, so they hold the last
	 * agency mailed.
	 */
	String mailObject = "";
	String mailCorps = "";

	/**
	 * The body begins with the connected user's login followed by the agence_mail_msg text, or
	 * with the anonymous text when no user is connected, then two breaks, and after that one
	 * "<br/>"-separated line per field (establishment, agency, then labelled address, phone, fax
	 * and mail).
	 */
	private void getMailInfo(TableAgence agence) {
		String tmpObject = "";
		if (HomeFragmentActivity.defaultInstance().applicationSdv.getUser_2() != null
				&& HomeFragmentActivity.defaultInstance().applicationSdv.getUser_2().isConnected()) {
			tmpObject = HomeFragmentActivity.defaultInstance().applicationSdv.getUser_2().getLogin();
			tmpObject += " " + getText(R.string.agence_mail_msg) + "<br/><br/>";
		} else {
			tmpObject = getText(R.string.agence_mail_msg_anonimous) + "<br/><br/>";
		}
		// The subject is only the establishment name, while the body repeats it with the other
		// fields.
		mailObject = agence.getNomEtablissement();
		mailCorps = tmpObject + agence.getNomEtablissement() + "<br/>" + agence.getNomAgence() + "<br/>" + getString(R.string.agence_adress) + " " + agence.getAdresse() + "<br/>" + getString(R.string.agence_phone) + " " + agence.getTel() + "<br/>" + getString(R.string.agence_fax) + " " + agence.getFax()+ "<br/>" + getString(R.string.agence_mail) + " " + agence.getMail();
	}

	/**
	 * Puts one agency into the text views and gives the map, mail and phone buttons click handlers
	 * that capture that agency.
	 */
	private void fillData(final TableAgence agence) {

		nomAgence.setText(agence.getNomEtablissement());
		nomAgenceEtablissement.setText(agence.getNomAgence());
		adresseAgence.setText(agence.getAdresse());
		telAgence.setText(agence.getTel());
		faxAgence.setText(agence.getFax());
		MailAgence.setText(agence.getMail());

		mapButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LatLng startLatLng = new LatLng(HomeFragmentActivity.defaultInstance().applicationSdv.getCurrentLatitude(), HomeFragmentActivity.defaultInstance().applicationSdv.getCurrentLongitude());
				double lating = 0.0;
				double loting = 0.0;
				// A value that fails to parse leaves its coordinate at 0.0, so the route then ends
				// at latitude 0, longitude 0 for that axis.
				try {
					lating = Double.parseDouble(agence.getLatitude());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				try {
					loting = Double.parseDouble(agence.getLongitude());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

				LatLng endLatLng = new LatLng(lating, loting);

				Log.i("FicheAgence", "lat " + lating + " lon " + loting);
				// The route URL puts the device's current position as saddr and the agency as
				// daddr, e.g. "saddr=5.3,-4.0&daddr=5.1,-3.9".
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr=" + HomeFragmentActivity.defaultInstance().applicationSdv.getCurrentLatitude() + "," + HomeFragmentActivity.defaultInstance().applicationSdv.getCurrentLongitude() + "&daddr=" + lating + "," + loting));
				// Fixing the class targets the Google Maps app directly, and startActivity throws
				// ActivityNotFoundException when no such activity is installed.
				intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
				startActivity(intent);
			}
		});

		imageAgenceMail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Reads the argument agency held in tableAgence, not the captured agence, and does
				// nothing when its address is null or empty.
				if (tableAgence.getMail() != null && !tableAgence.getMail().equals(""))
					Utils.sendEmail(getActivity(), new String[] { tableAgence.getMail() }, null, null);
			}
		});

		telButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in, so the user still
				// has to place the call.
				String uri = "tel:" + agence.getTel();
				Intent callIntent = new Intent(Intent.ACTION_DIAL);
				callIntent.setData(Uri.parse(uri));
				startActivity(callIntent);
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot is false because the fragment returns the view and the framework adds it to
		// the container.
		ficheAgenceView = inflater.inflate(R.layout.layout_agences_detail, container, false);

		agencePager = (ViewPager) ficheAgenceView.findViewById(R.id.agence_pager);
		contactButton = (Button) ficheAgenceView.findViewById(R.id.idButtonAgencesAjouterContact);
		mailButton = (Button) ficheAgenceView.findViewById(R.id.idButtonAgencesMail);
		// Keys "currentAgence", "listAgences" and "indexInList" must match what the caller put in
		// the arguments.
		Bundle b = getArguments();
		if (b != null) {
			tableAgence = b.getParcelable("currentAgence");
			_agences = b.getParcelableArrayList("listAgences");
			indexCurrentAgence = b.getInt("indexInList");
		}
		if (_agences != null && _agences.size() > 0) {
			bHaveOtherAgence = true;
		}

		// Without agencies no adapter is set and the pager shows no pages.
		if (_agences != null && _agences.size() != 0) {
			agenceDetailAdapter = new AgenceDetailAdapter(getActivity(), R.layout.cell_agence, _agences, indexCurrentAgence, agencePager);
			agencePager.setAdapter(agenceDetailAdapter);
			// The page listener is registered only further down, so this first selection does not
			// reach onPageSelected and onResume sets the initial arrows instead.
			agencePager.setCurrentItem(indexCurrentAgence);
		}

		contactButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the page that is showing, so the contact saved matches the visible agency.
				int currentPage = agencePager.getCurrentItem();
				TableAgence data = _agences.get(currentPage);
				updateOrCreatecontact(data.getNomAgence(), data.getTel(), data.getMail());
				// Stays disabled until the confirmation dialog from setPopupMessage is cancelled,
				// which blocks repeated inserts in the meantime.
				contactButton.setEnabled(false);
			}
		});
		mailButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int currentPage = agencePager.getCurrentItem();
				TableAgence data = _agences.get(currentPage);
				// getMailInfo must run first because sendEmail reads the fields it fills.
				getMailInfo(data);
				Utils.sendEmail(getActivity(), null, mailObject, mailCorps);
			}
		});
		agencePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				indexCurrentAgence = agencePager.getCurrentItem();
				// One agency hides both arrows; otherwise the first page hides prev, the last
				// hides next, and the pages between show both, e.g. with 3 agencies index 0 hides
				// prev, 2 hides next and 1 shows both.
				if (_agences != null && _agences.size() == 1) {

					imageGoNext.setVisibility(View.INVISIBLE);
					imageGoPrev.setVisibility(View.INVISIBLE);
				} else if (_agences != null && _agences.size() > 1) {
					if (indexCurrentAgence == 0) {

						imageGoPrev.setVisibility(View.INVISIBLE);
						imageGoNext.setVisibility(View.VISIBLE);

					} else if (indexCurrentAgence == _agences.size() - 1) {

						imageGoPrev.setVisibility(View.VISIBLE);
						imageGoNext.setVisibility(View.INVISIBLE);
					} else {
						if (imageGoNext != null && imageGoPrev != null) {
							imageGoNext.setVisibility(View.VISIBLE);
							imageGoPrev.setVisibility(View.VISIBLE);
						}
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		return ficheAgenceView;
	}

	/**
	 * The first operation inserts a raw contact with no account, and each data row then uses a
	 * back reference to index 0 to take that raw contact's new id, so that insert must stay first
	 * in the list. Any field passed as null is left out of the batch.
	 */
	private  void addContactToPhone(String name, String phoneNumber, String email) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		int rawContactInsertIndex = ops.size();
		ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI).withValue(RawContacts.ACCOUNT_TYPE, null).withValue(RawContacts.ACCOUNT_NAME, null).build());

		if (name != null)
			ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(StructuredName.RAW_CONTACT_ID, rawContactInsertIndex).withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE).withValue(StructuredName.DISPLAY_NAME, name).build());

		if (phoneNumber != null)
			ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Phone.RAW_CONTACT_ID, rawContactInsertIndex).withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, phoneNumber)
					.withValue(Phone.TYPE, Phone.TYPE_MOBILE).build());
		
		if (email != null)
			ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Email.RAW_CONTACT_ID, rawContactInsertIndex).withValue(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE).withValue(Email.ADDRESS, email)
					.withValue(Email.TYPE, Email.TYPE_WORK).build());

		try {
			// A failed batch is only logged here, so the caller goes on to show its confirmation
			// dialog all the same.
			getActivity().getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
			LogSdv.e("contact ajout\u00d4\u00f8\u03a9", "fdfdf");
		} catch (Exception e) {
			e.printStackTrace();
			LogSdv.e("CONTACT ERROR", e.toString());
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// The arrows are looked up again on each resume from the view inflated in onCreateView, so
		// this depends on onCreateView having run first.
		imageGoNext = (ImageView) ficheAgenceView.findViewById(R.id.idImageViewGoNext);
		imageGoPrev = (ImageView) ficheAgenceView.findViewById(R.id.idImageViewGoPrev);
		// Unlike onPageSelected this only hides arrows on the first or last page of a longer list,
		// and a null or empty list shows both.
		if (_agences != null && _agences.size() == 1) {

			imageGoNext.setVisibility(View.INVISIBLE);
			imageGoPrev.setVisibility(View.INVISIBLE);
		} else if (_agences != null && _agences.size() > 1) {
			if (indexCurrentAgence == 0) {

				imageGoPrev.setVisibility(View.INVISIBLE);

			} else if (indexCurrentAgence == _agences.size() - 1) {

				imageGoNext.setVisibility(View.INVISIBLE);
			}
		} else {
			imageGoNext.setVisibility(View.VISIBLE);
			imageGoPrev.setVisibility(View.VISIBLE);
		}

		imageGoNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Moves on only when a page exists after the current index, counting from the
				// pager's item, e.g. with 3 agencies item 1 becomes 2 and next is hidden.
				if (_agences != null && _agences.size() > indexCurrentAgence + 1) {
					currentPage = agencePager.getCurrentItem();
					indexCurrentAgence = currentPage + 1;
					imageGoPrev.setVisibility(View.VISIBLE);
					if (indexCurrentAgence == _agences.size() - 1) {
						imageGoNext.setVisibility(View.INVISIBLE);
					} else {
						imageGoNext.setVisibility(View.VISIBLE);
					}
					// Passing false jumps without the scroll animation, and the page listener then
					// runs and applies the same visibility again.
					agencePager.setCurrentItem(indexCurrentAgence, false);
				}
			}
		});
		imageGoPrev.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (_agences != null && _agences.size() >= indexCurrentAgence) {
					currentPage = agencePager.getCurrentItem();
					// Steps back one from the pager's item, e.g. item 2 becomes 1 and prev stays
					// visible, and item 1 becomes 0 and prev is hidden.
					indexCurrentAgence = currentPage - 1;
					imageGoNext.setVisibility(View.VISIBLE);
					if (indexCurrentAgence == 0) {
						imageGoPrev.setVisibility(View.INVISIBLE);
					} else {
						imageGoPrev.setVisibility(View.VISIBLE);
					}

					agencePager.setCurrentItem(indexCurrentAgence, false);
				}
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Queries phone numbers for contacts whose display name equals name, which String.valueOf
	 * turns into "null" when name is null, then adds the contact, closes the cursor and shows the
	 * confirmation dialog.
	 */
	public void updateOrCreatecontact(String name, String phoneNumber, String email) {
		String selection = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " = ?";
		String[] selectionArgs = new String[] { String.valueOf(name) };
		String[] projection = new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER };
		Cursor c = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, selection, selectionArgs, null);

		addContactToPhone(name, phoneNumber, email);
		c.close();
		setPopupMessage(getString(R.string.agence_contact)).show();
	}

	/**
	 * contactId is matched against the display name, not a row id; the phone update selects by
	 * display name alone, while the email update also filters on the email MIME type.
	 */
	public void updateContact(String contactId, String newNumber, String newMail) {

		try {
			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

			// Phones ------------------------------------------:
			String selectPhone = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + "=?";
			String[] phoneArgs = new String[] { contactId };
			ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI).withSelection(selectPhone, phoneArgs)
					.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, newNumber).withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
					.withValue(Phone.TYPE, Phone.TYPE_MOBILE).build());

			if (newMail != null)
				ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
						.withSelection(Email.DISPLAY_NAME + "=? AND " + Data.MIMETYPE + "=?", new String[] { contactId, Email.CONTENT_ITEM_TYPE })
						.withValue(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE).withValue(Email.ADDRESS, newMail)
						.withValue(Email.TYPE, Email.TYPE_WORK).build());

			// Both operations go in one applyBatch call, and its failures are only printed.
			getActivity().getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);

		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns the builder so the caller decides when to show it. OK cancels the dialog, and that
	 * cancel, like the back key, runs the listener that enables contactButton again.
	 */
	protected AlertDialog.Builder setPopupMessage(String message) {
		AlertDialog.Builder messageAlert = new AlertDialog.Builder(getActivity());
		messageAlert.setMessage(message);
		messageAlert.setIcon(android.R.drawable.ic_dialog_alert);
		messageAlert.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});
		messageAlert.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				contactButton.setEnabled(true);

			}
		});
		return messageAlert;

	}
}
