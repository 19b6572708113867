/*
 * Builds one page per NewsObject for a ViewPager. instantiateItem inflates the layout, fills in
 * the title, date, HTML description and image, styles the page by getPictoId, and adds it to the
 * pager. destroyItem removes the page again. The inflated view itself is the page key, and
 * isViewFromObject compares keys by identity. Releasing a touch on a page opens the news detail
 * fragment with that article's id.
 */
package com.zendenia.africa.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendenia.africa.R;
import com.zendenia.africa.bean.NewsObject;
import com.zendenia.africa.utils.FontManager;
import com.zendenia.africa.v2.HomeFragmentActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NewsPagerAdapter extends PagerAdapter {

    Context context;
    int resource;
    ArrayList<NewsObject> newsList;
    ViewPager newsPager;
    View view;
    /**
     * Decides whether the description colour follows the picto style. It is passed in, not read
     * from the activity.
     */
    boolean isLogged;

    public NewsPagerAdapter(Context context, int resource, ArrayList<NewsObject> news, ViewPager newsPager,
            boolean isLoggedIn) {
        this.context = context;
        this.resource = resource;
        this.newsList = news;
        this.newsPager = newsPager;
        this.isLogged = isLoggedIn;
    }

    /**
     * Holds only the views of the most recently instantiated page. Each instantiateItem overwrites
     * it, so it never refers to several pages.
     */
    private NewsHolder holder;

    @Override
    public Object instantiateItem(View collection, final int position) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent. The view is added to the pager explicitly at the end of
        // instantiateItem.
        View newsView = inflater.inflate(resource, null);

        holder = new NewsHolder();
        holder.newsLayout = (LinearLayout) newsView.findViewById(R.id.ll_news_layout);
        holder.newsPicto = (ImageView) newsView.findViewById(R.id.iv_news_picto);
        holder.newsExpandPicto = (ImageView) newsView.findViewById(R.id.iv_news_sub_picto);
        holder.newsHeader = (TextView) newsView.findViewById(R.id.tv_news_header);
        holder.newsDate = (TextView) newsView.findViewById(R.id.tv_news_date);
        // Title and date use the same condensed font from FontManager.
        holder.newsHeader.setTypeface(FontManager.defaultManager(context).getHelevticaNeueHeavyCond());
        holder.newsDate.setTypeface(FontManager.defaultManager(context).getHelevticaNeueHeavyCond());

        if (!HomeFragmentActivity.isTablet(context)) {
            holder.newsDescription = (TextView) newsView.findViewById(R.id.tv_news_description);
            // Html.fromHtml renders the markup in the article text as styled text.
            holder.newsDescription.setText(Html.fromHtml(newsList.get(position).getText()));
        } else {
            holder.newsDescription = (TextView) newsView.findViewById(R.id.tv_news_description);
            holder.newsDescription.setText(Html.fromHtml(newsList.get(position).getText()));
        }

        // No image load starts for an empty URL, so the freshly inflated layout keeps its own
        // image.
        if (!newsList.get(position).getIurl().equalsIgnoreCase("")) {
            Picasso.with(context).load(newsList.get(position).getIurl()).into(holder.newsPicto);
        }

        String newsHeaderText = new String();
        // Same truncation as the list rows: titles over 61 characters become their first 60 plus
        // "...".
        if (newsList.get(position).getTitre().length() > 61)
            newsHeaderText = newsList.get(position).getTitre().substring(0, 60) + "...";
        else
            newsHeaderText = newsList.get(position).getTitre();
        holder.newsHeader.setText(newsHeaderText);

        String dateText = new String();
        // Dates over 23 characters become their first 22 plus "...".
        if (newsList.get(position).getDate().length() > 23)
            dateText = newsList.get(position).getDate().substring(0, 22) + "...";
        else
            dateText = newsList.get(position).getDate();
        holder.newsDate.setText(dateText);

        int newsPicto = newsList.get(position).getPictoId();
        // Each page is freshly inflated, so ids other than 1 and 2 keep the layout's own colours.
        switch (newsPicto) {
            case 1:

                holder.newsHeader.setTextColor(Color.WHITE);
                holder.newsDate.setTextColor(Color.WHITE);
                if (!isLogged)
                    holder.newsDescription.setTextColor(Color.WHITE);
                holder.newsLayout.setBackgroundResource(R.drawable.drawable_news_img_cell_red);
                holder.newsExpandPicto.setBackgroundResource(R.drawable.icon_newslogo_expand_gray);
                break;

            case 2:
                holder.newsHeader.setTextColor(Color.BLACK);
                holder.newsDate.setTextColor(Color.BLACK);
                if (!isLogged)
                    holder.newsDescription.setTextColor(Color.BLACK);
                holder.newsLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.newsExpandPicto.setBackgroundResource(R.drawable.icon_newslogo_expand);
                break;
        }

        holder.newsLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // DOWN must return true for the layout to receive the later UP. MOVE is consumed
                // as well. Any other action returns false.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        return true;
                    case MotionEvent.ACTION_UP:
                        // Open the news detail on release
                        Bundle bundle = new Bundle();
                        // The id is read when the touch ends, using the position captured when the
                        // page was created.
                        bundle.putString("newsId", newsList.get(position).getIdArticle());
                        HomeFragmentActivity.defaultInstance().changeFragment(
                                HomeFragmentActivity.Fragments.NEWS_DETAIL,
                                bundle);
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        return true;
                }
                return false;
            }
        });

        ((ViewPager) collection).addView(newsView, 0);
        // The returned view is the key that ViewPager later passes to isViewFromObject and
        // destroyItem.
        return newsView;

    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    class NewsHolder {
        TextView newsHeader;
        TextView newsDate;
        TextView newsDescription;
        LinearLayout newsLayout;
        ImageView newsPicto;
        ImageView newsExpandPicto;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // A page matches only its own inflated view, compared by identity.
        return arg0 == ((View) arg1);
    }

    @Override
    public void destroyItem(View arg0, int arg1, Object arg2) {
        ((ViewPager) arg0).removeView((View) arg2);
    }
}
