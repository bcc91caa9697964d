/*
 * Fills MainFragment's bound fields from the layout and wires its click listeners; unbind undoes
 * both. The constructor finds each view by id, throws if a required one is absent, and casts it to
 * the field's type. For the five clickable ids it attaches a debouncing listener that forwards to
 * onItemClick or noAdsClick. It keeps its own references to those views so unbind can clear their
 * listeners. Unbind can run once, because a second call finds target null and throws.
 */
package com.smart.cleaner.app.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.smart.cleaner.KeyedStrings;
import com.tool.fast.smart.cleaner.R;

@SuppressWarnings("ALL")
public class MainFragment_ViewBinding implements Unbinder {
	/**
	 * Set to null by unbind, which marks this binding as used up.
	 */
	private MainFragment target;

	/**
	 * Tile views kept only so unbind can remove their listeners.
	 */
	private View actionView1;
	private View actionView2;
	private View actionView3;

	@UiThread
	public MainFragment_ViewBinding(final MainFragment fragment, View source) {
		this.target = fragment;

		View view;
		view = Utils.findRequiredView(source, R.id.pj, KeyedStrings.decrypt(""));
		fragment.mainAnim = Utils.castView(view, R.id.pj, KeyedStrings.decrypt(""), LottieAnimationView.class);
		this.mainAnimView = view;
		// The debouncing listener ignores repeat taps until the main thread re-enables it, so a
		// quick double tap calls onItemClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				fragment.onItemClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.a3u, KeyedStrings.decrypt(""));
		fragment.tv_status = Utils.castView(view, R.id.a3u, KeyedStrings.decrypt(""), TextView.class);
		this.statusView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				fragment.onItemClick(p0);
			}
		});
		fragment.tv_progress = Utils.findRequiredViewAsType(source, R.id.sx, KeyedStrings.decrypt(""), TextView.class);
		fragment.smallBoostImage = Utils.findRequiredViewAsType(source, R.id.yv, KeyedStrings.decrypt(""), ImageView.class);
		fragment.bottomLayout = Utils.findRequiredViewAsType(source, R.id.el, KeyedStrings.decrypt(""), ViewGroup.class);
		fragment.rootLayout = Utils.findRequiredViewAsType(source, R.id.ui, KeyedStrings.decrypt(""), ViewGroup.class);
		fragment.topBg = Utils.findRequiredView(source, R.id.a1s, KeyedStrings.decrypt(""));
		view = Utils.findRequiredView(source, R.id.r6, KeyedStrings.decrypt(""));
		fragment.noAdsBtn = Utils.castView(view, R.id.r6, KeyedStrings.decrypt(""), ImageView.class);
		this.noAdsView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				fragment.noAdsClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.ap, KeyedStrings.decrypt(""));
		this.actionView1 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				fragment.onItemClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.as, KeyedStrings.decrypt(""));
		this.actionView2 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				fragment.onItemClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.av, KeyedStrings.decrypt(""));
		this.actionView3 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				fragment.onItemClick(p0);
			}
		});
		// Looks up the three tiles again as ViewGroups; a required lookup throws before a null
		// could be added, so the array holds all three in ap, as, av order.
		fragment.actionBtn = Utils.arrayFilteringNull(new ViewGroup[]{
				Utils.findRequiredViewAsType(source, R.id.ap, KeyedStrings.decrypt(""), ViewGroup.class),
				Utils.findRequiredViewAsType(source, R.id.as, KeyedStrings.decrypt(""), ViewGroup.class),
				Utils.findRequiredViewAsType(source, R.id.av, KeyedStrings.decrypt(""), ViewGroup.class)});
	}

	private View mainAnimView;

	private View statusView;

	private View noAdsView;

	@Override
	@CallSuper
	public void unbind() {
		MainFragment fragment = this.target;
		if(fragment == null){
			throw new IllegalStateException(KeyedStrings.decrypt(""));
		}

		// Target is cleared before the fields, so a repeated unbind throws instead of clearing
		// twice.
		this.target = null;

		fragment.mainAnim = null;
		fragment.tv_status = null;
		fragment.tv_progress = null;
		fragment.smallBoostImage = null;
		fragment.bottomLayout = null;
		fragment.rootLayout = null;
		fragment.topBg = null;
		fragment.noAdsBtn = null;
		fragment.actionBtn = null;

		// Removing the listeners stops these views from keeping the fragment reachable through
		// their callbacks.
		this.mainAnimView.setOnClickListener(null);
		this.mainAnimView = null;
		this.statusView.setOnClickListener(null);
		this.statusView = null;
		this.noAdsView.setOnClickListener(null);
		this.noAdsView = null;

		this.actionView1.setOnClickListener(null);
		this.actionView1 = null;
		this.actionView2.setOnClickListener(null);
		this.actionView2 = null;
		this.actionView3.setOnClickListener(null);
		this.actionView3 = null;
	}
}
