/*
 * Hosts a plain ListView created in code. setAdapter fills it with one SegmentsView row per map
 * entry and uses only each entry's AndroidSectionVO value, ignoring the key.
 */
package com.evrerel.posttv.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evrerel.posttv.view.SegmentsView;
import com.evrerel.posttv.vo.AndroidSectionVO;

import java.util.List;
import java.util.Map;

/**
 * The channel list of TopicsListActivity: one SegmentsView row for each section, with its headline
 * and a gallery of its videos.
 */
public class ListOfSegmentsFragment extends Fragment {

    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        return listView;
    }

    /**
     * Must be called after onCreateView, since listView is null before then.
     */
    public void setAdapter(List<Map.Entry<String, AndroidSectionVO>> items) {
        // Resource id 0 is passed because getView is overridden and never inflates a resource.
        listView.setAdapter(new ArrayAdapter<Map.Entry<String, AndroidSectionVO>>(getActivity(), 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Every row this adapter makes is a SegmentsView, so a recycled convertView can be
                // cast directly; the headline and gallery are both set on every call so a recycled
                // row is refilled for its new position.
                SegmentsView row = convertView != null ? (SegmentsView) convertView : new SegmentsView(getContext(), null);
                AndroidSectionVO section = getItem(position).getValue();
                row.setChannelName(section.getSectionHeadline());
                row.configureGallery(section.getVideoList(), section.getSectionCode());
                return row;
            }
        });
    }

    /**
     * Like setAdapter, this needs onCreateView to have run first.
     */
    public void requestFocus() {
        listView.requestFocus();
    }
}
