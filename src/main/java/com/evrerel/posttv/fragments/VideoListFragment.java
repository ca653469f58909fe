/*
 * Lists the videos of the current channel section and serves as the view half of
 * VideoListPresenter. After the view is inflated and bound, onActivityCreated injects
 * dependencies, registers the presenter for events and asks it to check for new channels. It then
 * builds the adapter before calling presenter.setup. The presenter pushes data back through
 * refreshAdapter, setActionBarTitle and setSelectedItem, while taps go the other way through
 * onVideoSelected. onDestroyView unbinds the views and unregisters the presenter, which pairs with
 * the registration made when the activity was created.
 */
package com.evrerel.posttv.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrerel.posttv.R;
import com.evrerel.posttv.adapter.RecyclerItemClickListener;
import com.evrerel.posttv.adapter.RecyclerViewVideoAdapter;
import com.evrerel.posttv.di.HasComponent;
import com.evrerel.posttv.di.MainActivityComponent;
import com.evrerel.posttv.fragments.presenters.VideoListPresenter;
import com.evrerel.posttv.fragments.views.VideoListView;
import com.evrerel.posttv.model.Video;
import com.evrerel.posttv.util.FileCache;
import com.evrerel.posttv.vo.AndroidSectionVO;

import java.lang.ref.WeakReference;
import java.util.Collections;

import javax.inject.Inject;

import timber.log.Timber;

public class VideoListFragment extends Fragment implements VideoListView {

    @Inject VideoListPresenter presenter;
    @Inject FileCache fileCache;

    @Bind(R.id.channel_name_text) protected TextView channelName;
    @Bind(R.id.recyclerView) protected RecyclerView recyclerView;

    /**
     * Created once per view in setupViews with an empty list, then given data by refreshAdapter;
     * it is null before setup.
     */
    private RecyclerViewVideoAdapter recyclerViewVideoAdapter;

    public VideoListFragment() {
        super();
    }

    public static VideoListFragment newInstance(boolean isGridLayout) {
        VideoListFragment frag = new VideoListFragment();
        Bundle args = new Bundle();
        args.putBoolean("isGridLayout", isGridLayout);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Timber.i("onCreateView()");
        View v = inflater.inflate(R.layout.video_list_layout, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((MainActivityComponent)((HasComponent)getActivity()).getComponent()).inject(this);
        presenter.setView(this);
        // checkForNewChannels runs before setup creates the adapter, so a refreshAdapter call made
        // that early finds no adapter and shouldRefreshAdapter drops it.
        presenter.registerForEvents();
        presenter.checkForNewChannels();
        setup();
    }

    public boolean isGridLayout() {
        return getArguments().getBoolean("isGridLayout", false);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // This unregistration matches registerForEvents in onActivityCreated, so each view
        // lifetime registers the presenter once.
        presenter.unregisterFromEvents();
    }

    public void setup() {
        Timber.i("in the setup() method");
        // Views and adapter come first so that presenter.setup can already push data into them.
        setupViews();
        presenter.setup();
    }

    @Override public void refreshAdapter(final AndroidSectionVO sectionVO) {
        if(shouldRefreshAdapter(sectionVO)) {
            final AndroidSectionVO currentSection = presenter.getCurrentSection();

            // Switching to a different section clears the highlight (-1) and scrolls to the top.
            // The test compares the new headline with the current section code and ignores case,
            // so "News" against "news" counts as the same section and keeps both.
            if(currentSection != null && !sectionVO.getSectionHeadline().equalsIgnoreCase(currentSection.getSectionCode())) {
                recyclerViewVideoAdapter.setSelectedItemPosition(-1);
                recyclerView.getLayoutManager().scrollToPosition(0);
            }

            // Only the first playlist's videos are shown. A null or empty playlist leaves the old
            // rows in place, although the list is still made visible.
            if(sectionVO.getPlaylist() != null && !sectionVO.getPlaylist().isEmpty()) {
                recyclerViewVideoAdapter.refreshData(sectionVO.getPlaylist().get(0).getVideos());
                recyclerViewVideoAdapter.notifyDataSetChanged();
            }

            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private boolean shouldRefreshAdapter(final AndroidSectionVO sectionVO) {
        // False until setupViews has run, and false again once the views are unbound, which drops
        // early and late callbacks.
        return sectionVO != null && recyclerView != null && recyclerViewVideoAdapter != null;
    }

    @Override public void setActionBarTitle(String label) {
        // channelName is null once the views are unbound.
        if(channelName != null) {
            channelName.setText(label);
        }
        // The resource string must parse as an integer. When it equals View.VISIBLE, the action
        // bar's custom view also gets the label.
        if(Integer.parseInt(getActivity().getString(R.string.actionbar_channel_name_visibility)) == View.VISIBLE) {
            final AppCompatActivity activity = (AppCompatActivity) getActivity();
            if (activity != null && activity.getSupportActionBar() != null) {
                ((TextView) activity.getSupportActionBar().getCustomView()).setText(label);
            }
        }
    }

    @Override public void setSelectedItem(final Video video) {
        // Needs the adapter from setupViews; the adapter decides how the video is highlighted.
        recyclerViewVideoAdapter.setSelectedItem(video);
    }

    private void setupViews() {

        recyclerViewVideoAdapter = new RecyclerViewVideoAdapter(Collections.<Video>emptyList(), new WeakReference<Context>(getActivity()),
                fileCache);

        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Added once per created view, since setupViews runs once from onActivityCreated.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView,
                new RecyclerItemClickListener.OnItemClickListener() {

                    @Override public void onItemClick(View view, int position) {
                        if (view != null) {
                            // The tapped child view is mapped back to its holder and the holder's
                            // video is used, instead of looking up the position in a list.
                            RecyclerViewVideoAdapter.ItemViewHolder itemViewHolder = (RecyclerViewVideoAdapter.ItemViewHolder) recyclerView.getChildViewHolder(view);
                            presenter.onVideoSelected(itemViewHolder.video);
                        }
                    }

                    @Override public void onItemLongClick(View view, int position) {

                    }
                }));

        setLayoutManager();

        recyclerView.setAdapter(recyclerViewVideoAdapter);
    }

    private void setLayoutManager() {
        RecyclerView.LayoutManager layoutManager;
        // Two-column grid when the argument asks for it; otherwise a vertical list.
        if(isGridLayout()) {
            layoutManager = new GridLayoutManager(getActivity(), 2);
        } else  {
            layoutManager = new LinearLayoutManager(getActivity());
            ((LinearLayoutManager)layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        }
        layoutManager.scrollToPosition(0);
        recyclerView.setLayoutManager(layoutManager);
    }

}
