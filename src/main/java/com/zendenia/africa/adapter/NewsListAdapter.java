/*
 * Binds NewsObject items into rows of the given layout. getPictoId selects the background, text
 * colours and sub-icon. The image is loaded from getIurl with Picasso, and the title and date are
 * shortened with an ellipsis. Rows are recycled through a NewsListHolder tag.
 */
package com.zendenia.africa.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendenia.africa.R;
import com.zendenia.africa.bean.NewsObject;
import com.zendenia.africa.v2.HomeFragmentActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NewsListAdapter extends ArrayAdapter<NewsObject> {

    Context context;
    int resource;
    ArrayList<NewsObject> values;

    public NewsListAdapter(Context context, int resource, ArrayList<NewsObject> values) {
        super(context, resource, values);
        this.context = context;
        this.resource = resource;
        this.values = values;
    }

    @Override
    public int getCount() {
        // Counts values, the same list that was passed to the ArrayAdapter superclass.
        return values.size();
    }

    class NewsListHolder {
        TextView newsHeader;
        TextView newsDate;
        TextView newsDescription;
        LinearLayout newsBg;
        ImageView newsPicto;
        ImageView newsSubPicto;
        ImageView nextButton;
    }

    @Override
    public View getView(final int position, View layout, ViewGroup parent) {
        NewsListHolder holder;
        if (layout == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            layout = inflater.inflate(resource, parent, false);
            holder = new NewsListHolder();

            holder.newsBg = (LinearLayout) layout.findViewById(R.id.rl_newsview);
            holder.newsPicto = (ImageView) layout.findViewById(R.id.iv_news_picto);
            holder.newsSubPicto = (ImageView) layout.findViewById(R.id.iv_news_sub_picto);
            holder.nextButton = (ImageView) layout.findViewById(R.id.iv_newsdetails);
            holder.newsHeader = (TextView) layout.findViewById(R.id.tv_news_header);
            holder.newsDate = (TextView) layout.findViewById(R.id.tv_news_date);
            holder.newsDescription = (TextView) layout.findViewById(R.id.tv_news_description);
            layout.setTag(holder);

        } else {
            holder = (NewsListHolder) layout.getTag();
        }

        int newsPicto = values.get(position).getPictoId();
        // Only ids 1 and 2 change the styling. Any other id leaves the colours and backgrounds
        // that a recycled row already had.
        switch (newsPicto) {
            case 1:
                holder.newsHeader.setTextColor(Color.WHITE);
                holder.newsDate.setTextColor(Color.WHITE);
                // The description colour is set only when HomeFragmentActivity.isLogin is false.
                // Otherwise it keeps its previous colour.
                if (!HomeFragmentActivity.isLogin)
                    holder.newsDescription.setTextColor(Color.WHITE);
                holder.newsBg.setBackgroundResource(R.drawable.drawable_news_img_cell_red);
                holder.newsSubPicto.setBackgroundResource(R.drawable.drawable_news_btn_voir_grey);
                break;

            case 2:
                holder.newsHeader.setTextColor(Color.BLACK);
                holder.newsDate.setTextColor(Color.BLACK);
                if (!HomeFragmentActivity.isLogin)
                    holder.newsDescription.setTextColor(Color.BLACK);
                holder.newsBg.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.newsSubPicto.setBackgroundResource(R.drawable.drawable_news_btn_voir_blue);
                break;
        }

        String newsImgUrl = values.get(position).getIurl();
        // No load starts for an empty URL, so the image view keeps whatever it showed before.
        if (!newsImgUrl.equalsIgnoreCase("")) {
            Picasso.with(context).load(newsImgUrl).into(holder.newsPicto);
        }

        String newsHeaderText = new String();
        // A title longer than 61 characters is cut to its first 60 plus "...". A title of exactly
        // 61 characters is kept whole. Example: a 70-character title becomes 63 characters.
        if (values.get(position).getTitre().length() > 61)
            newsHeaderText = values.get(position).getTitre().substring(0, 60) + "...";
        else
            newsHeaderText = values.get(position).getTitre();
        holder.newsHeader.setText(newsHeaderText);

        String newsDateText = new String();
        // A date longer than 23 characters becomes its first 22 characters plus "...". Example: 30
        // characters become 25.
        if (values.get(position).getDate().length() > 23)
            newsDateText = values.get(position).getDate().substring(0, 22) + "...";
        else
            newsDateText = values.get(position).getDate();

        holder.newsDate.setText(newsDateText);

        return layout;
    }
}
