/*
 * Builds the rows of the navigation list. Each row shows a NavigationItem's label in the typeface
 * given to the constructor, with its thumbnail loaded by Picasso. The adapter keeps items in its
 * own list and overrides add, clear, setItems, getCount and getItem to work on that list, and each
 * change calls notifyDataSetChanged so the list redraws. Rows are recycled, and a ViewHolder
 * stored in each row's tag carries its views.
 */
package com.evrerel.posttv.actionbar;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.evrerel.posttv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter which knows how to render a {@link NavigationItem}
 */
public class NavigationItemAdapter extends ArrayAdapter<NavigationItem> {

    /**
     * This list is separate from the one passed to the superclass. Every count, lookup and change
     * in this adapter goes through this field.
     */
    private List<NavigationItem> items = new ArrayList<NavigationItem>();
    private final Typeface tf;
    private LayoutInflater inflater;

    private Drawable placeholder;

    public NavigationItemAdapter(Context context, Typeface tf) {
        super(context, R.layout.navigation_item, R.id.text1, new ArrayList<NavigationItem>());
        this.tf = tf;
        this.inflater = LayoutInflater.from(context);
        // Shown by Picasso in place of the thumbnail when the image fails to load.
        this.placeholder = context.getResources().getDrawable(R.drawable.placeholder_image);
    }

    @Override
    public void add(NavigationItem object) {
        items.add(object);
        notifyDataSetChanged();
    }

    /**
     * Stores the caller's list itself rather than a copy, so later add and clear calls change that
     * same list.
     */
    public void setItems(List<NavigationItem> sections) {
        items = sections;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public NavigationItem getItem(int index) {
        // Any index outside 0 to size minus 1 throws, including every index when the list is
        // empty. For example, with 3 items, index 3 fails the second test because 3 > 2.
        if (index < 0 || index > items.size() - 1) {
            throw new IllegalArgumentException("the index value is invalid");
        }
        return items.get(index);
    }

    @Override
    public View getView(int position, View existingView, ViewGroup parent) {
        ViewHolder holder;
        // A null view means a new row, so the layout is inflated and given a holder. A recycled
        // row already carries its holder in the tag, which saves looking its views up again.
        if (existingView == null) {
            // There is no existing view, inflate a new one, and create it's view
            // holder.
            existingView = this.inflater.inflate(R.layout.navigation_item, parent, false);
            holder = new ViewHolder(existingView, tf);
            existingView.setTag(holder);
        } else {
            // We were provided an existing view, grab it's view holder.
            holder = (ViewHolder) existingView.getTag();
        }
        NavigationItem item = getItem(position);
        holder.titleText.setText(item.getLabel());

        String imageUrl = item.getThumbnailUrl();
        // Picasso loads the URL into the recycled ImageView. The error drawable replaces the image
        // when the load fails.
        Picasso.with(parent.getContext())
                .load(imageUrl)
                .error(placeholder)
                .into(holder.thumbNail);

        return existingView;
    }

    public static class ViewHolder {

        @Bind(R.id.thumbnail) ImageView thumbNail;
        @Bind(R.id.text1) TextView titleText;

        /**
         * The fields are null until ButterKnife.bind fills them, so the typeface can only be set
         * after binding.
         */
        public ViewHolder(View view, Typeface tf) {
            ButterKnife.bind(this, view);
            titleText.setTypeface(tf);
        }
    }
}
