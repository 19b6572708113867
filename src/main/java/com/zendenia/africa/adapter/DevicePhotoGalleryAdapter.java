/*
 * Shows device photos, given as file paths, as downsampled thumbnails that each carry a checkbox,
 * and lets the user select at most three of them. getView decodes each path through decodeFile,
 * restores the checkbox from checkedPos, and makes a tap on the row open the image-zoom fragment
 * with the path in a Bundle. Checkbox changes go through toggle and then setChecked. setChecked
 * keeps mCheckStates, checkedPos, selectCount and the shared Config.selectedPhotoPath list in
 * step. calculateInSampleSize and decodeSampledBitmapFromResource form a separate static decode
 * path that is sized to a requested width and height.
 */
package com.zendenia.africa.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zendenia.africa.R;
import com.zendenia.africa.utils.Config;
import com.zendenia.africa.v2.HomeFragmentActivity;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter to set bitmap images sampling in the list
 * */
@SuppressLint("NewApi")
public class DevicePhotoGalleryAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {

    /* variables for adapter of type list */
    Context context;
    List<String> imagePaths;
    boolean isFromAnomaly;
    /**
     * Positions whose selection was accepted. getView reads this list to restore the state of
     * recycled checkboxes.
     */
    ArrayList<Integer> checkedPos = new ArrayList<Integer>();
    /**
     * Number of selections accepted through setChecked. It is capped at 3, and the size of
     * Config.selectedPhotoPath is checked against the same cap.
     */
    int selectCount = 0;

    /**
     * Checked flag for each position, read by isChecked so that toggle knows which state to
     * request. A position that was never stored reads as false.
     */
    private SparseBooleanArray mCheckStates;

    /**
     * constructor to set adapter initially
     */

    public DevicePhotoGalleryAdapter(Context c, List<String> paths) {
        context = c;
        imagePaths = paths;
        isFromAnomaly = isFromAnomaly;
        // The argument is only an initial capacity, so the array starts empty.
        mCheckStates = new SparseBooleanArray(paths.size());

    }

    /**
     * This method handles image sampling size
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        // Reads the bounds that an earlier inJustDecodeBounds pass filled in, and returns the
        // smaller of the rounded height and width ratios. Example: 4000x3000 against 800x600 gives
        // ratios 5 and 5, so 5. A 1000-wide, 300-high image against 500x500 gives a width ratio of
        // 2 and a height ratio of round(0.6) = 1, so 1.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image that already fits the requested size keeps a sample size of 1, which means full
        // resolution.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = Math.round((float) height / (float) reqHeight);
            final int halfWidth = Math.round((float) width / (float) reqWidth);

            // Taking the smaller ratio keeps the image from being reduced below the requested size
            // on the side that needs less reduction.
            inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;
        }

        return inSampleSize;
    }

    /**
     * This method controls decoding of selected image for sampling
     */
    public static Bitmap decodeSampledBitmapFromResource(String imagePath, int reqWidth, int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // In this first pass the file is only measured: with inJustDecodeBounds set, decodeFile
        // fills outWidth and outHeight and returns no bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // The flag has to be cleared before the second pass, otherwise that call would again
        // return no bitmap.
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(imagePath, options);

    }

    /**
     * Thumbnail decoder used by getView. It measures the file, then decodes it with a power-of-two
     * sample size. b is only assigned by the second decode, so an IOException at any point makes
     * the method return null.
     */
    private Bitmap decodeFile(String f) {
        Bitmap b = null;

        try {

            // Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;

            FileInputStream fis = new FileInputStream(f);
            BitmapFactory.decodeStream(fis, null, o);
            fis.close();

            // Double the scale while the halved image stays at least 100px in both dimensions
            int scale = 1;
            while (true) {
                // Example: a 3000x2000 image goes to scale 2, 4, 8 and then 16. At 16 the next
                // halving would give 93x62, so the loop stops there and the result is about
                // 187x125. A side under 200px keeps the scale at 1.
                if (o.outWidth / scale / 2 >= 100 && o.outHeight / scale / 2 >= 100) {
                    scale *= 2;
                } else {
                    break;
                }
            }

            // Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            // The file is reopened because the bounds pass consumed the first stream. o2 leaves
            // inJustDecodeBounds at its default of false, so this call returns a bitmap.
            fis = new FileInputStream(f);
            b = BitmapFactory.decodeStream(fis, null, o2);
            fis.close();

        } catch (IOException e) {
        }

        return b;
    }

    @Override
    public int getCount() {

        return imagePaths.size();
    }

    @Override
    public Object getItem(int position) {

        return imagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(final int position, View child, ViewGroup parent) {

        final ViewHolder holder;

        // A new row inflates the layout and caches its children in a ViewHolder tag. A recycled
        // row reuses that holder.
        if (child == null) {

            holder = new ViewHolder();

            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            child = mInflater.inflate(R.layout.custom_gallery_child, null);
            holder.viewLayout = (RelativeLayout) child.findViewById(R.id.root_view);
            holder.imgViewFlag = (ImageView) child.findViewById(R.id.imageView1);
            holder.chSelect = (CheckBox) child.findViewById(R.id.ch_img_select);

            child.setTag(holder);
        }
        else {
            holder = (ViewHolder) child.getTag();
        }

        holder.imgViewFlag.measure(0, 0);
        // The listener is removed before the checked state is restored. This keeps the setChecked
        // calls below from running toggle and changing the selection for a row that is only being
        // rebound.
        holder.chSelect.setOnCheckedChangeListener(null);

        // The state shown comes from checkedPos, which holds only accepted selections.
        if (checkedPos.contains(position)) {
            holder.chSelect.setChecked(true);

        }
        else {
            holder.chSelect.setChecked(false);
        }

        // The file is decoded again on every bind, with no caching. A null result leaves the image
        // view without a bitmap.
        final Bitmap bitmap = decodeFile(imagePaths.get(position));
        holder.imgViewFlag.setImageBitmap(bitmap);

        holder.viewLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String imagePath = imagePaths.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("imagepath", imagePath);
                // Opens the zoom fragment through the activity's shared instance, passing the path
                // under the key "imagepath".
                HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.IMAGE_ZOOM, bundle);
            }
        });

        holder.chSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                // Each user change goes through toggle, which works out the new state from
                // mCheckStates and does not use arg1.
                toggle(position, holder.chSelect);

            }
        });

        return child;
    }

    public boolean isChecked(int position) {
        return mCheckStates.get(position, false);
    }

    public void setChecked(int position, boolean isChecked, CheckBox view) {
        // The value is stored before the limit check, and the rejection branch below puts it back
        // to false.
        mCheckStates.put(position, isChecked);

        String imageId = imagePaths.get(position);

        // A check is accepted only when the position is not already selected and both selectCount
        // and the shared path list are below 3. Example: with three accepted, a fourth check shows
        // the toast and the box is forced back off.
        if (isChecked) {
            // At most 3 photos can be selected
            if ((checkedPos.contains(position) == false) && selectCount < 3 && Config.selectedPhotoPath.size() < 3) {
                selectCount++;
                view.setChecked(true);
                checkedPos.add(position);
                Config.selectedPhotoPath.add(imagePaths.get(position));
            }
            else {

                Toast.makeText(context, "Maximum Upload Reached", Toast.LENGTH_SHORT).show();
                // This is reset before the box is unchecked, because unchecking fires the listener
                // again and toggle then reads this flag.
                mCheckStates.put(position, false);
                view.setChecked(false);
            }

        }
        else {
            // Unchecking lowers the count and removes the position and its path from both lists.
            selectCount--;
            view.setChecked(false);
            // Boxing the position makes List.remove match by value, so position is not treated as
            // an index.
            checkedPos.remove(new Integer(position));
            Config.selectedPhotoPath.remove(imagePaths.get(position));

        }
    }

    public void toggle(int position, CheckBox view) {
        // Requests the opposite of the stored flag. The stored flag is the source of truth, not
        // the checkbox.
        setChecked(position, !isChecked(position), view);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The button's tag must be an Integer position, or the cast fails.
        mCheckStates.put((Integer) buttonView.getTag(), isChecked);
    }

    class ViewHolder {

        RelativeLayout viewLayout;
        ImageView imgViewFlag;
        CheckBox chSelect;

    }

}
