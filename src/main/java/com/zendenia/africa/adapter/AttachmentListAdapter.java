/*
 * Renders document attachments as rows with a name, a code, a format icon and, on tablets, a date.
 * Rows alternate darker and lighter gray backgrounds by position. Recycled rows reuse the holder
 * stored in the view tag. Tablet mode is read from HomeFragmentActivity.defaultInstance() on each
 * use and decides whether the date view is looked up and filled.
 */
package com.zendenia.africa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendenia.africa.R;
import com.zendenia.africa.bean.shipment.DocumentData;
import com.zendenia.africa.v2.HomeFragmentActivity;

import java.util.List;

public class AttachmentListAdapter extends ArrayAdapter<DocumentData> {

	Context context;
	int resource;
	List<DocumentData> attachmentDetails;
	
	public AttachmentListAdapter(Context context, int viewResource, List<DocumentData> itemsList) {
		super(context, viewResource, itemsList);
		this.context = context;
		this.resource = viewResource;
		this.attachmentDetails = itemsList;
	}

	@Override
	public int getCount() {
		
		// Counts the list given at construction, which is also the base ArrayAdapter's list.
		return attachmentDetails.size();
	}

	@Override
	public View getView(int pos, View theView, ViewGroup parent) {
		
		View rowView = theView;
		AttachmentListHolder holder = null;
		
		if(rowView == null){
			LayoutInflater inflater = LayoutInflater.from(context);
			rowView = inflater.inflate(resource, parent, false);
			
			holder = new AttachmentListHolder();
			holder.attachmentName = (TextView) rowView.findViewById(R.id.tv_att_name);
			holder.attachmentType = (TextView) rowView.findViewById(R.id.tv_att_type);
			holder.attachmentImage = (ImageView) rowView.findViewById(R.id.iv_att_img);
			holder.imageLayout = (LinearLayout) rowView.findViewById(R.id.ll_att_img_layout);
			
			// On phones attachmentDate stays null; every later use sits behind the same isTablette
			// check.
			if(HomeFragmentActivity.defaultInstance().isTablette()){
				holder.attachmentDate = (TextView) rowView.findViewById(R.id.tv_att_date);
			}
			
			rowView.setTag(holder);
		}else{
			holder = (AttachmentListHolder) rowView.getTag();
		}
		
		// Even positions are dark and odd ones light, e.g. rows 0 and 2 dark, row 1 light; both
		// branches set every background, so a recycled row is always repainted.
		if(pos%2 == 0){
			holder.attachmentName.setBackgroundResource(R.drawable.bg_darkergray);
			holder.attachmentType.setBackgroundResource(R.drawable.bg_darkergray);
			holder.imageLayout.setBackgroundResource(R.drawable.bg_darkergray);
			
			if(HomeFragmentActivity.defaultInstance().isTablette()){
				holder.attachmentDate.setBackgroundResource(R.drawable.bg_darkergray);
			}			
		}
		else{
			holder.attachmentName.setBackgroundResource(R.drawable.bg_lightgray);
			holder.attachmentType.setBackgroundResource(R.drawable.bg_lightgray);
			holder.imageLayout.setBackgroundResource(R.drawable.bg_lightgray);
			
			if(HomeFragmentActivity.defaultInstance().isTablette()){
				holder.attachmentDate.setBackgroundResource(R.drawable.bg_lightgray);
			}			
		}
		
		DocumentData attData = attachmentDetails.get(pos);
		
		// format codes: 1 doc, 2 xls, 3 pdf, 4 image
		switch(attData.getFormat()){
			case 1:
									holder.attachmentImage.setImageResource(R.drawable.icon_doc);
									break;
			case 2: holder.attachmentImage.setImageResource(R.drawable.icon_xls);
			 						break;
			case 3:
									holder.attachmentImage.setImageResource(R.drawable.icon_pdf);
									break;
			case 4:
									holder.attachmentImage.setImageResource(R.drawable.icon_img);
									break;
			// Any other format code sets no icon, so a recycled row keeps the icon of the item it
			// showed before.
			default: break;
		}
		
		holder.attachmentName.setText(attData.getName());
		// The type column shows the document's code value.
		holder.attachmentType.setText(attData.getCode());
		
		if(HomeFragmentActivity.defaultInstance().isTablette()){
			holder.attachmentDate.setText(attData.getDate());
		}		
		
		return rowView;
	}
	
	
	class AttachmentListHolder{
		
		TextView attachmentName;
		TextView attachmentType;
		ImageView attachmentImage;
		LinearLayout imageLayout;
		TextView attachmentDate;
	}
}
