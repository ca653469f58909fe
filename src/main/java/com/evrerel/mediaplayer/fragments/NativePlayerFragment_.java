/*
 * Subclass of NativePlayerFragment that adds argument injection and view binding through the
 * AndroidAnnotations runtime. In onCreate it installs its own notifier, registers itself with it
 * and copies the Bundle arguments into the inherited fields, all before the parent's onCreate
 * runs. onCreateView keeps the root view so that internalFindViewById can search it. onViewCreated
 * then fires the notifier, which calls onViewChanged to bind wapoVideoView and call setUpPlayer,
 * so setUpPlayer runs only after the arguments are in place. FragmentBuilder_ writes those
 * arguments into a Bundle under the two key constants.
 */
package com.evrerel.mediaplayer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrerel.mediaplayer.R;
import com.evrerel.mediaplayer.model.VideoViewConfig;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NativePlayerFragment_ extends NativePlayerFragment implements HasViews, OnViewChangedListener {

  /**
   * This key and the next are written by FragmentBuilder_ and read back in
   * injectFragmentArguments_, so both sides use the same constants.
   */
  public static final String USE_PROGRESS_BAR_FOR_DWNLOADED_ARG = "useProgressBarForDwnloaded";
  public static final String VIDEO_VIEW_CONFIG_ARG = "videoViewConfig";

  /**
   * Owned by this fragment: it collects the listeners registered while onCreate has it installed,
   * and onViewCreated fires them.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * Root view from onCreateView; until it is set, internalFindViewById returns null for every id.
   */
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This instance's notifier is current while it registers, then the previous one is restored.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Injection comes before super.onCreate, so NativePlayerFragment's own onCreate already sees
    // the argument fields set.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The fragment's own onCreateView inflates fragment_player; the layout is inflated here only
    // if it returns no view.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_player, container, false);
    }
    return contentView_;
  }

  private void init_(Bundle savedInstanceState) {
    // Registers with whichever notifier is current. During onCreate that is
    // onViewChangedNotifier_, which is why init_ is called only from there.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires on each onViewCreated, so a view that is rebuilt later gets wapoVideoView bound and
    // setUpPlayer run again.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static NativePlayerFragment_.FragmentBuilder_ builder() {
    return new NativePlayerFragment_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Binds the player view, then sets it up with the arguments injected in onCreate.
    this.wapoVideoView = hasViews.internalFindViewById(R.id.wapo_player_view);
    setUpPlayer();
  }

  /**
   * Copies each argument the builder set into its field; a missing argument leaves the field's
   * default.
   */
  private void injectFragmentArguments_() {
    // Null when the fragment was made with a constructor rather than the builder; both fields then
    // keep their defaults.
    Bundle args_ = getArguments();
    if (args_ != null) {
      if (args_.containsKey(USE_PROGRESS_BAR_FOR_DWNLOADED_ARG)) {
        this.useProgressBarForDwnloaded = args_.getBoolean(USE_PROGRESS_BAR_FOR_DWNLOADED_ARG);
      }
      if (args_.containsKey(VIDEO_VIEW_CONFIG_ARG)) {
        // A builder call with null still stores the key, so containsKey is true and the field is
        // set to null rather than left at its default.
        this.videoViewConfig = args_.getParcelable(VIDEO_VIEW_CONFIG_ARG);
      }
    }
  }

  public static class FragmentBuilder_ extends FragmentBuilder<NativePlayerFragment_.FragmentBuilder_, NativePlayerFragment> {

    @Override
    public NativePlayerFragment build() {
      // Builds the subclass so that the injection and binding hooks above run, while callers see
      // only NativePlayerFragment.
      NativePlayerFragment_ fragment_ = new NativePlayerFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    /**
     * Setters return the builder for chaining, e.g.
     * builder().videoViewConfig(config).useProgressBarForDwnloaded(true).build(); setting a key
     * twice keeps the last value.
     */
    public NativePlayerFragment_.FragmentBuilder_ useProgressBarForDwnloaded(boolean useProgressBarForDwnloaded) {
      args.putBoolean(USE_PROGRESS_BAR_FOR_DWNLOADED_ARG, useProgressBarForDwnloaded);
      return this;
    }

    public NativePlayerFragment_.FragmentBuilder_ videoViewConfig(VideoViewConfig videoViewConfig) {
      args.putParcelable(VIDEO_VIEW_CONFIG_ARG, videoViewConfig);
      return this;
    }
  }
}
