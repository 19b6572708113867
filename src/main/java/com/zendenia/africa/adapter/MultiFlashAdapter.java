/*
 * Lists scanned or typed codes, one editable row per code, each with a delete button and a status
 * icon. getView treats an empty string as the open entry row and a non-empty string as a locked
 * row. For a locked row it picks the icon from Config.flashEventUpdate at the same index. Delete
 * removes the database entries through BufferDao, using the id in Config.multiFlashId. It then
 * drops that index from this adapter's list and from the other Config lists, so all of these lists
 * must stay aligned by index. Typing in the last row flags the multi-flash fragment as manual
 * entry and stores the text in manualCode.
 */
package com.zendenia.africa.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zendenia.africa.R;
import com.zendenia.africa.database.agence.dao.BufferDao;
import com.zendenia.africa.utils.Config;
import com.zendenia.africa.v2.HomeFragmentActivity;

import java.util.List;

/**
 * Adapter used to show the qr code number and status
 */
public class MultiFlashAdapter extends BaseAdapter {

    List<String> flashCode;
    Context context;
    View view;
    List<Integer> flashCodeStatus;

    public MultiFlashAdapter(Context context, List<String> code, List<Integer> flashCodeStatus) {
        flashCode = code;
        this.context = context;
        this.flashCodeStatus = flashCodeStatus;
    }

    @Override
    public int getCount() {
        return flashCode.size();
    }

    @Override
    public Object getItem(int position) {
        return flashCode.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ListHolder {
        EditText flashCode;
        ImageButton deleteCode;
        ProgressBar progressBar;
        ImageView statusImg;
        /**
         * The holder keeps the current watcher so that getView can detach it before the view is
         * rebound to another position.
         */
        TextWatcher watcher;
    }

    /**
     * Set only by the watcher of the last row.
     */
    public String manualCode;

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        view = v;
        ListHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.custom_multi_scaner_child, parent, false);
            holder = new ListHolder();

            holder.flashCode = (EditText) view.findViewById(R.id.et_qr_code);
            holder.deleteCode = (ImageButton) view.findViewById(R.id.ib_delete);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.pb_flash_code);
            holder.statusImg = (ImageView) view.findViewById(R.id.iv_code_status);
            view.setTag(holder);
        } else {
            holder = (ListHolder) view.getTag();
        }

        // Without this removal, a recycled view would collect watchers, and each of them would
        // still fire for the position it was created with.
        if (holder.watcher != null) {
            holder.flashCode.removeTextChangedListener(holder.watcher);
        }
        // The text is set while no watcher is attached, so rebinding does not count as manual
        // entry.
        holder.flashCode.setText(flashCode.get(position));
        holder.deleteCode.setVisibility(View.VISIBLE);
        holder.statusImg.setVisibility(View.GONE);
        System.out.println("xx position: " + position);

        // An empty string marks the entry row: it is editable and shows no delete button and no
        // progress bar.
        if (flashCode.get(position).equals("")) {
            holder.deleteCode.setVisibility(View.INVISIBLE);
            holder.progressBar.setVisibility(View.GONE);
            holder.flashCode.setEnabled(true);
        } else {
            // The status applies only when flashEventUpdate has an entry for this position. Value
            // 0 shows the red picto, 1 the green one, and 2 or 3 hide both the icon and the
            // progress bar. Any other value leaves the icon hidden and the progress bar unchanged.
            if (Config.flashEventUpdate.size() > position) {
                if (Config.flashEventUpdate.get(position) == 0) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.statusImg.setVisibility(View.VISIBLE);
                    holder.statusImg.setBackgroundResource(R.drawable.red_picto);
                } else if (Config.flashEventUpdate.get(position) == 1) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.statusImg.setVisibility(View.VISIBLE);
                    holder.statusImg.setBackgroundResource(R.drawable.green_picto);
                } else if (Config.flashEventUpdate.get(position) == 2
                        || Config.flashEventUpdate.get(position) == 3) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.statusImg.setVisibility(View.GONE);
                }
            }
            holder.deleteCode.setVisibility(View.VISIBLE);
            holder.flashCode.setEnabled(false);
        }

        holder.deleteCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time. The removals below shift every later index
                // down by one in each list.
                int id = Config.multiFlashId.get(position);
                BufferDao _dao = new BufferDao(context);
                _dao.qrDelete(id);
                _dao.multiQrOffLineDelete(id);
                // With an int argument, remove(position) removes by index.
                flashCode.remove(position);
                Config.flashCodeStatus.remove(position);
                Config.flashEventUpdate.remove(position);
                Config.multiFlashId.remove(position);
                Config.multiQRCodes.remove(position);
                HomeFragmentActivity.defaultInstance().hideKeyBoard();
                // Rebinding gives the remaining rows listeners that hold their new positions.
                MultiFlashAdapter.this.notifyDataSetChanged();

            }
        });

        holder.watcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The typed text is taken as a manual code, and the fragment is flagged, only
                // for the entry row, the last one.
                int lastposition = flashCode.size() - 1;
                if (position == lastposition) {
                    HomeFragmentActivity.defaultInstance().multiFlashFragment.isManualEntry = true;
                    manualCode = s.toString();
                }
            }
        };
        holder.flashCode.addTextChangedListener(holder.watcher);

        return view;
    }

}
