/*
 * Wires ImageEditFragment to its layout. The constructor stores the mine ImageView into the
 * fragment's field. It also attaches a debouncing click listener to each of the six tool views,
 * and every listener forwards to viewClick. Each tool view is kept in its own field so unbind can
 * detach its listener. unbind may run only once per binding.
 */
package com.obvotor.cam.xji.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvotor.cam.xji.R;

public class ImageEditFragment_ViewBinding implements Unbinder {
  private ImageEditFragment target;

  private View meihuaView;

  private View clipView;

  private View pinjieView;

  private View yasuoView;

  private View gifView;

  private View videoView;

  @UiThread
  public ImageEditFragment_ViewBinding(final ImageEditFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if R.id.mine is absent or not an ImageView; the quoted text
    // names the field in that error message.
    target.mine = Utils.findRequiredViewAsType(source, R.id.mine, "field 'mine'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.meihua, "method 'viewClick'");
    meihuaView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous click has been
    // handled, so a quick double tap starts one ad rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clip, "method 'viewClick'");
    clipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pinjie, "method 'viewClick'");
    pinjieView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yasuo, "method 'viewClick'");
    yasuoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gif, "method 'viewClick'");
    gifView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video, "method 'viewClick'");
    videoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageEditFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the views so the null check above catches any later call.
    this.target = null;

    // Dropping the fragment's reference to the ImageView lets the view hierarchy be released after
    // unbinding.
    target.mine = null;

    // Removing each listener breaks the link from the view back to the fragment held by the
    // anonymous listener.
    meihuaView.setOnClickListener(null);
    meihuaView = null;
    clipView.setOnClickListener(null);
    clipView = null;
    pinjieView.setOnClickListener(null);
    pinjieView = null;
    yasuoView.setOnClickListener(null);
    yasuoView = null;
    gifView.setOnClickListener(null);
    gifView = null;
    videoView.setOnClickListener(null);
    videoView = null;
  }
}
