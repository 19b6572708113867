/*
 * Binds a list of EventParamObject entries to list rows, each showing a code in a text field and a
 * sync status indicator. getView reuses recycled rows through a ListHolder kept as the view tag,
 * shows the QR code or, when it is null or empty, the shp value, then picks a red image, a green
 * image or a progress bar from the update status.
 */
package com.zendenia.africa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zendenia.africa.R;
import com.zendenia.africa.bean.EventParamObject;
import com.zendenia.africa.database.agence.dao.BufferDao;

import java.util.List;

public class SyncDataAdapter extends BaseAdapter {

	List<EventParamObject> eventParamObjects;
	Context context;
	View view;

	/**
	 * The list is stored by reference, not copied, so the row count follows the caller's list.
	 */
	public SyncDataAdapter(Context context,
			List<EventParamObject> eventParamObjects) {
		this.eventParamObjects = eventParamObjects;
		this.context = context;

	}

	@Override
	public int getCount() {
		return eventParamObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return eventParamObjects.size();
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		this.view = convertView;

		ListHolder holder = null;
		// Inflate and look up child views only when no recycled row is given; otherwise the holder
		// saved in the tag spares repeated findViewById calls.
		if (view == null) {

			LayoutInflater li = LayoutInflater.from(context);
			view = li.inflate(R.layout.custom_sync_child, parent, false);
			holder = new ListHolder();

			holder.flashCode = (EditText) view.findViewById(R.id.et_qr_code);
			holder.progressBar = (ProgressBar) view
					.findViewById(R.id.pb_flash_code);
			holder.statusImg = (ImageView) view.findViewById(R.id.iv_code_status);
			view.setTag(holder);

		} else {
			holder = (ListHolder) view.getTag();
		}
		EventParamObject data = eventParamObjects.get(position);

		// An empty QR code counts as missing, so a row with qrCode "" shows its shp value instead.
		if (data.getQrCode() != null && !data.getQrCode().equalsIgnoreCase("")) {
			holder.flashCode.setText(data.getQrCode());
		} else {
			holder.flashCode.setText(data.getShp());
		}
		
		holder.statusImg.setVisibility(View.GONE);

		// 0: failed, 1: synced, anything else: still in progress
		if (data.getUpdateStatus() == 0) {

			holder.progressBar.setVisibility(View.GONE);
			holder.statusImg.setVisibility(View.VISIBLE);
			holder.statusImg.setBackgroundResource(R.drawable.red_picto);

		} else if (data.getUpdateStatus() == 1) {

			holder.progressBar.setVisibility(View.GONE);
			holder.statusImg.setVisibility(View.VISIBLE);
			holder.statusImg.setBackgroundResource(R.drawable.green_picto);

		} else {

			// Any status other than 0 or 1, such as 2 or -1, shows the spinner.
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.statusImg.setVisibility(View.GONE);
		}

		BufferDao bufferDao = new BufferDao(context);

		return view;

	}

	/**
	 * Caches a row's child views; one instance lives in each inflated row's tag.
	 */
	public class ListHolder {
		EditText flashCode;
		ImageView statusImg;
		ProgressBar progressBar;
	}

}
