/*
 * Binds an agency cursor to a fast-scrollable ListView. Sections come from an AlphabetIndexer on
 * the nomAgence column. On the first bind after the row count changes, the whole cursor is read
 * into mListAgencesToShow. Each row's click opens ActivityFicheAgence with the agency read at bind
 * time, its index and that full list.
 */
package com.zendenia.africa.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zendenia.africa.ActivityFicheAgence;
import com.zendenia.africa.R;
import com.zendenia.africa.database.agence.bean.TableAgence;
import com.zendenia.africa.database.agence.dao.AgenceDao;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterAlphabeticalAgences extends CursorAdapter implements
		SectionIndexer {
	/**
	 * Indexes by the first letter of nomAgence over space, A–Z and underscore, so the cursor must
	 * be sorted on that column.
	 */
	AlphabetIndexer mAlphabetIndexer;
	ArrayList<TableAgence> mListAgencesToShow;
	private HashMap<TableAgence, Integer> indexInListMap = new HashMap<TableAgence, Integer>();

	/**
	 * Swaps in a new empty list, so an intent that already holds the old list keeps its own
	 * reference.
	 */
	public void resetListAgences(){
		mListAgencesToShow = null;
		mListAgencesToShow = new ArrayList<TableAgence>();
	}

	public AdapterAlphabeticalAgences(Context context, Cursor c,
			boolean autoRequery) {
		super(context, c, autoRequery);

		// Reads the column index from the constructor's cursor, so that cursor must contain
		// nomAgence.
		mAlphabetIndexer = new AlphabetIndexer(c,
				c.getColumnIndex("nomAgence"),
				" ABCDEFGHIJKLMNOPQRSTUVWXYZ_");
		mAlphabetIndexer.setCursor(c);
		mListAgencesToShow = new ArrayList<TableAgence>();
	}

	/**
	 * The three section methods delegate to the indexer and support fast-scroll letter jumps.
	 */
	@Override
	public int getPositionForSection(int section) {
		return mAlphabetIndexer.getPositionForSection(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return mAlphabetIndexer.getSectionForPosition(position);
	}

	@Override
	public Object[] getSections() {
		return mAlphabetIndexer.getSections();
	}
		
	@Override
	public void bindView(View view, final Context context, final Cursor cursor) {

		TextView txtView = (TextView)view.findViewById(R.id.idTextViewDernierEvenement);
		txtView.setText(cursor.getString(cursor.getColumnIndex("nomAgence")));
		txtView.setTextColor(Color.parseColor("#ffffff"));
		
		// add background
		if(cursor.getPosition() % 2 == 0)
			txtView.setBackgroundResource(R.drawable.cell_blue_1);
		else
			txtView.setBackgroundResource(R.drawable.cell_blue_2);
		
		// On garde en mémoire toutes les agences, une fois, dans l'ordre du curseur
		if (mListAgencesToShow.size() != cursor.getCount()) {
			// The loop moves the shared cursor, so its position is saved and restored afterwards,
			// or this row would be bound from the wrong record.
			resetListAgences();
			final int position = cursor.getPosition();
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				mListAgencesToShow.add(AgenceDao.cursorToAgence(cursor));
			}
			cursor.moveToPosition(position);
		}
		// The cursor's position is also this row's index in mListAgencesToShow, because the list
		// was filled in cursor order.
		final int size = cursor.getPosition();
	
		final TableAgence tbAgence = mListAgencesToShow.get(size);
		
		indexInListMap.put(tbAgence, size);
		
		// Passes the whole agency list and this row's index, so the detail screen receives every
		// agency in cursor order.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The cursor has moved since binding, so use the agency read at bind time
				TableAgence tableAgence = tbAgence;
				Intent intent = new Intent(context, ActivityFicheAgence.class);
				intent.putExtra("currentAgence", tableAgence);
				intent.putExtra("indexInList", size);
				// The whole list of the cursor's agencies is passed.
				intent.putParcelableArrayListExtra("listAgences", mListAgencesToShow);
				context.startActivity(intent);
			}
		});
		

	}

	/**
	 * Passes the parent without attaching, so the row keeps its layout parameters; bindView then
	 * fills it.
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View newView = LayoutInflater.from(context).inflate( R.layout.listview_agences, parent, false);

		return newView;
	}

}
