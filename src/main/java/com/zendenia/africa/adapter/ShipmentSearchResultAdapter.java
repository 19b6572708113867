/*
 * Binds shipment search results to list rows, one ItemSearchObject per row. The constructor turns
 * the integer search type into a code, SHP, PO or TR, which getView then uses to choose label
 * texts. getView reuses a view holder kept in the row tag and fills the date, place, transport and
 * reference fields, with empty text or "-" for missing values. It also picks a status indicator
 * and a transport pictogram. When the shared activity reports a tablet, it further fills the
 * departure and arrival date, origin, destination, count and weight columns.
 */
package com.zendenia.africa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendenia.africa.ActivityExpeditions;
import com.zendenia.africa.R;
import com.zendenia.africa.bean.ItemSearchObject;
import com.zendenia.africa.utils.Utils;
import com.zendenia.africa.v2.HomeFragmentActivity;

import java.util.ArrayList;

public class ShipmentSearchResultAdapter extends ArrayAdapter<ItemSearchObject>
{

	Context context;
	int resource;
	/**
	 * Raw type passed to the constructor; stype holds its text code.
	 */
	int type;
	/**
	 * Set by shipmentType to "SHP", "PO" or "TR"; the label logic in getView compares against
	 * these exact strings.
	 */
	String stype="";

	/**
	 * View holder caching a row's widgets so findViewById runs once per inflated row.
	 */
	class ItemSearchHolder
	{
		TextView field1;
		TextView field2;
		TextView field3;
		TextView field4;
		TextView field5;
		TextView field6;

		// shown on tablets only
		TextView field7;
		TextView field8;
		TextView field9;
		TextView field10;
		/**
		 * Label shown before the shipment reference; its text depends on stype and the pictogram.
		 */
		TextView textViewBlLta;
		TextView field11;
		TextView field12;
		TextView field13;
		ImageView statutItem;
		ImageView idPicto;
		/**
		 * Label whose text is chosen from stype alone, not from item data.
		 */
		TextView shipperRef;
	}

	/**
	 * Same list handed to the superclass; getCount and getView index it directly.
	 */
	ArrayList<ItemSearchObject> itemSearchValues;

	/**
	 * Type 0, 1 and 2 map to SHP, PO and TR; any other value falls back to SHP.
	 */
	public ShipmentSearchResultAdapter(Context context, int simpleSpinnerItem, ArrayList<ItemSearchObject> itemSearchArray, int type)
	{
		super(context, simpleSpinnerItem, itemSearchArray);
		this.context = context;
		this.resource = simpleSpinnerItem;
		this.itemSearchValues = itemSearchArray;
		this.type=type;
		shipmentType(type);	
	}

	@Override
	public int getCount()
	{
		return itemSearchValues.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView;

		ItemSearchHolder holder = null;

		if (row == null)
		{
			LayoutInflater inflater = LayoutInflater.from(context);
			// Inflated without a parent, so the layout parameters on the row's XML root are not
			// applied.
			row = inflater.inflate(resource, null);
			holder = new ItemSearchHolder();
			holder.field1 = (TextView) row.findViewById(R.id.idTextViewField1);
			holder.field2 = (TextView) row.findViewById(R.id.idTextViewField2);
			holder.field3 = (TextView) row.findViewById(R.id.idTextViewField3);
			holder.field4 = (TextView) row.findViewById(R.id.idTextViewField4);
			holder.field5 = (TextView) row.findViewById(R.id.idTextViewField5);
			holder.field6 = (TextView) row.findViewById(R.id.idTextViewField6);
			holder.field7 = (TextView) row.findViewById(R.id.idTextViewField7);
			holder.field8 = (TextView) row.findViewById(R.id.idTextViewField8);
			holder.field9 = (TextView) row.findViewById(R.id.idTextViewField9);
			holder.field10 = (TextView) row.findViewById(R.id.idTextViewField10);
			holder.field11 = (TextView) row.findViewById(R.id.idTextViewField11);
			holder.field12 = (TextView) row.findViewById(R.id.idTextViewField12);
			holder.field13 = (TextView) row.findViewById(R.id.idTextViewField13);
			holder.textViewBlLta = (TextView) row.findViewById(R.id.idTextViewBlLta);
			holder.statutItem = (ImageView) row.findViewById(R.id.idImageViewStatutItem);
			holder.idPicto = (ImageView) row.findViewById(R.id.idImageViewPicto);
			holder.shipperRef = (TextView) row.findViewById(R.id.idTextViewRefExp);

			row.setTag(holder);
		}
		else
		{
			holder = (ItemSearchHolder) row.getTag();
		}
		
		// departure or arrival
		holder.field1.setText(itemSearchValues.get(position).getDepartOrArrivee() == null ? "" : itemSearchValues.get(position).getDepartOrArrivee());
		// DATE
		if (itemSearchValues.get(position).getDateDepartOrArrivee() != null)
			holder.field2.setText(Utils.formatDate(itemSearchValues.get(position).getDateDepartOrArrivee().split("T")[0], "-"));
		else
			holder.field2.setText("");
		// place
		if (itemSearchValues.get(position).getLieuDepartOrArrivee() != null)
			holder.field3.setText(itemSearchValues.get(position).getLieuDepartOrArrivee());
		else
			holder.field3.setText("");

		// statut
		holder.statutItem.setVisibility(View.VISIBLE);
		// Visibility is restored just above because a recycled row may have had its indicator
		// hidden. Statuses 1, 2 and 3 show the empty, half and full indicators; any other value
		// hides it with INVISIBLE, so it keeps its space in the row.
		switch (itemSearchValues.get(position).getStatutItem())
		{
			case 1:
				holder.statutItem.setBackgroundResource(R.drawable.drawable_default_img_temoin_empty);
				break;
			case 2:
				holder.statutItem.setBackgroundResource(R.drawable.drawable_default_img_temoin_mid);
				break;
			case 3:
				holder.statutItem.setBackgroundResource(R.drawable.drawable_default_img_temoin_full);
				break;
			default:
				holder.statutItem.setVisibility(View.INVISIBLE);
				break;
		}

		// picto
		String pictoString = itemSearchValues.get(position).getIdPicto() + "";

		// The pictogram id is switched on as a string: "1" to "7" pick transport drawables and
		// anything else picks the service drawable. For SHP the label comes from
		// ActivityExpeditions.libelleBLT, keyed by the same digit (or "8" in the default case),
		// with a colon appended. For example, picto 3 on an SHP search shows the cams drawable and
		// libelleBLT(context).get("3") + ":". PO always gets the coll_desc text.
		switch (pictoString)
		{
			case "1":
				holder.idPicto.setBackgroundResource(R.drawable.plan2);
				if(stype.equals("SHP")){
				holder.textViewBlLta.setText((String)ActivityExpeditions.libelleBLT(context).get("1")+":");
				}
				else if(stype.equals("PO"))
					holder.textViewBlLta.setText(context.getResources().getString(R.string.coll_desc));
				else if(stype.equals("TR"))
					holder.textViewBlLta.setText(context.getResources().getString(R.string.expedition_libelle_reference_exp_spinner));
				break;
			case "2":
				holder.idPicto.setBackgroundResource(R.drawable.bateau);
				if(stype.equals("SHP")){
				holder.textViewBlLta.setText((String)ActivityExpeditions.libelleBLT(context).get("2")+":");}
				else if(stype.equals("PO"))
					holder.textViewBlLta.setText(context.getResources().getString(R.string.coll_desc));
				else if(stype.equals("TR"))
					holder.textViewBlLta.setText(context.getResources().getString(R.string.expedition_libelle_reference_exp_spinner));
				break;
			case "3":
				holder.idPicto.setBackgroundResource(R.drawable.cams);
				if(stype.equals("SHP")){
					holder.textViewBlLta.setText((String)ActivityExpeditions.libelleBLT(context).get("3")+":");
					}
					else if(stype.equals("PO"))
						holder.textViewBlLta.setText(context.getResources().getString(R.string.coll_desc));
					else if(stype.equals("TR"))
						holder.textViewBlLta.setText(context.getResources().getString(R.string.expedition_libelle_reference_exp_spinner));
				break;
			case "4":
				holder.idPicto.setBackgroundResource(R.drawable.train);
				if(stype.equals("SHP")){
					holder.textViewBlLta.setText((String)ActivityExpeditions.libelleBLT(context).get("4")+":");
					}
					else if(stype.equals("PO"))
						holder.textViewBlLta.setText(context.getResources().getString(R.string.coll_desc));
					else if(stype.equals("TR"))
						holder.textViewBlLta.setText(context.getResources().getString(R.string.expedition_libelle_reference_exp_spinner));
				break;
			case "5":
				holder.idPicto.setBackgroundResource(R.drawable.contnr);
				if(stype.equals("SHP")){
					holder.textViewBlLta.setText((String)ActivityExpeditions.libelleBLT(context).get("5")+":");
					}
					else if(stype.equals("PO"))
						holder.textViewBlLta.setText(context.getResources().getString(R.string.coll_desc));
					else if(stype.equals("TR"))
						holder.textViewBlLta.setText(context.getResources().getString(R.string.expedition_libelle_reference_exp_spinner));
				break;
			case "6":
				holder.idPicto.setBackgroundResource(R.drawable.colis);
				if(stype.equals("SHP")){
					holder.textViewBlLta.setText((String)ActivityExpeditions.libelleBLT(context).get("6")+":");
					}
					else if(stype.equals("PO"))
						holder.textViewBlLta.setText(context.getResources().getString(R.string.coll_desc));
					else if(stype.equals("TR"))
						holder.textViewBlLta.setText(context.getResources().getString(R.string.expedition_libelle_reference_exp_spinner));
				break;
			case "7":
				holder.idPicto.setBackgroundResource(R.drawable.bateau_avion);
				if(stype.equals("SHP")){
					holder.textViewBlLta.setText((String)ActivityExpeditions.libelleBLT(context).get("7")+":");
					}
					else if(stype.equals("PO"))
						holder.textViewBlLta.setText(context.getResources().getString(R.string.coll_desc));
					else if(stype.equals("TR"))
						holder.textViewBlLta.setText(context.getResources().getString(R.string.expedition_libelle_reference_exp_spinner));
				break;
			default:
				// In this default branch TR gets expedition_libelle_reference_exp rather than the
				// spinner variant used by the numbered cases.
				holder.idPicto.setBackgroundResource(R.drawable.service);
				if(stype.equals("SHP")){
					holder.textViewBlLta.setText((String)ActivityExpeditions.libelleBLT(context).get("8")+":");
					}
					else if(stype.equals("PO"))
						holder.textViewBlLta.setText(context.getResources().getString(R.string.coll_desc));
					else if(stype.equals("TR"))
						holder.textViewBlLta.setText(context.getResources().getString(R.string.expedition_libelle_reference_exp));
				break;
		}
		
		// PO uses a tablet-specific shipper-reference title when the static isTablet(context)
		// check passes and the plain shipper-reference text otherwise; SHP always uses the plain
		// text.
		if(stype.equals("PO")){
			if (!HomeFragmentActivity.isTablet(context)) {
				holder.shipperRef.setText(context.getResources().getString(R.string.expedition_libelle_reference_exp));
			}
			else
				holder.shipperRef.setText(context.getResources().getString(R.string.search_po_field6_title_tab));
		}
		else if(stype.equals("SHP"))
			holder.shipperRef.setText(context.getResources().getString(R.string.expedition_libelle_reference_exp));
		else if(stype.equals("TR")){
			// For TR this overwrites the label the pictogram switch just set, so TR rows always
			// end with expedition_libelle_reference_exp whatever the pictogram.
			holder.textViewBlLta.setText(context.getResources().getString(R.string.expedition_libelle_reference_exp));
			holder.shipperRef.setText(context.getResources().getString(R.string.expedition_libelle_reference_dest));
		}
		// shipment type
		if (itemSearchValues.get(position).getNumTypeTransport() != null)
			holder.field4.setText(itemSearchValues.get(position).getNumTypeTransport());
		else
			holder.field4.setText("");

		
		// shipment ref.
		if (itemSearchValues.get(position).getBlLta() != null && !(itemSearchValues.get(position).getBlLta()).trim().isEmpty())
			holder.field5.setText(itemSearchValues.get(position).getBlLta());
		else
			holder.field5.setText("-");
		// client ref.
		if (itemSearchValues.get(position).getRefClient() != null && !(itemSearchValues.get(position).getRefClient()).trim().isEmpty())
			holder.field6.setText(itemSearchValues.get(position).getRefClient());
		else
			holder.field6.setText("-");
		// The extra columns are filled only when the shared activity's isTablette() returns true,
		// a different check from the isTablet(context) call used for the PO label.
		if (HomeFragmentActivity.defaultInstance().isTablette())
		{
			// A failure while formatting either date is logged and skipped; if the departure date
			// throws, the arrival date is not set on this pass.
			try
			{
				// Only the text before the first "T" is formatted, and here with "/" where the
				// main date column uses "-".
				holder.field7.setText(itemSearchValues.get(position).getDateDepart() == null ? "" : Utils.formatDate(itemSearchValues.get(position).getDateDepart().split("T")[0], "/"));
				holder.field8.setText(itemSearchValues.get(position).getDateArrivee() == null ? "" : Utils.formatDate(itemSearchValues.get(position).getDateArrivee().split("T")[0], "/"));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			if (itemSearchValues.get(position).getOrigine() != null)
				holder.field9.setText(itemSearchValues.get(position).getOrigine());
			else
				holder.field9.setText("");
			if (itemSearchValues.get(position).getDestination() != null)
				holder.field10.setText(itemSearchValues.get(position).getDestination());
			else
				holder.field10.setText("");
			// Counts go through String.valueOf, so a count of 0 shows as "0" rather than empty
			// text.
			holder.field11.setText(String.valueOf(itemSearchValues.get(position).getNombreCOnteneur()));
			holder.field12.setText(String.valueOf(itemSearchValues.get(position).getNombreColis()));
			// Weight is shown exactly as the item returns it, without formatting.
			holder.field13.setText(itemSearchValues.get(position).getPoids());

		}
		return row;
	}

	
	
	/**
	 * The parameter shadows the field, hence this.stype; called once from the constructor, so the
	 * code stays fixed for the adapter's life.
	 */
	private  void shipmentType(int stype){
		switch (stype)
        {
            case 0:
                this.stype="SHP";
                break;
            case 1:
                this.stype="PO";
                break;
            case 2:
                this.stype="TR";
                break;
            default:
                this.stype="SHP";
                break;
        }
	}

}
