/*
 * Shows up to two paired views, cvFirst from list items 0 and 1 and cvSecond from items 2 and 3.
 * While the row is on screen, it advances their pagers every autoPlayDelay milliseconds. A
 * BannerPlayer posts itself to AppExecutor. It is started on attach and resume, discarded on
 * detach and pause, and released on recycle and destroy. setCombineInfo must be called before
 * binding, since both binding and starting read combineInfo.
 */
package com.fn.b2b.main.home.adapter.row;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.home.bean.HomeCombineInfo;

import app.view.binding.HomeCombineBinding;

import lib.core.row.RowAdapter;
import lib.core.utils.StringUtils;

import app.task.AppExecutor;

import app.home.TrackReporter;

/**
 * 联动位 2 合 1
 */

public class CombineRow extends HomeBaseRow {
	/**
	 * 自动滚动间隔
	 */
	private int autoPlayDelay = 3000;

	/**
	 * Set through setCombineInfo. Null or an empty list leaves the bound views untouched.
	 */
	protected HomeCombineInfo combineInfo;

	/**
	 * The last bound holder, which onResume uses to restart play.
	 */
	protected CombineHolder combineHolder;
	/**
	 * Null while not playing. Pausing discards it, so the next start builds a new player and calls
	 * resetPagers again.
	 */
	private BannerPlayer player;

	public CombineRow(RowAdapter adapter, Context context, LifecycleOwner lifecycleOwner, int floorIndex, int floorType) {
		// Passes a null click listener. This row reports only through TrackReporter.
		super(context, lifecycleOwner, adapter, floorIndex, floorType, null);
	}

	@Override
	public int getViewType() {
		// View type that matchesHolder pairs with CombineHolder.
		return 16;
	}

	@Override
	public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
		// The holder is built here from view binding, which is why getLayoutId returns 0 and the
		// no-argument createViewHolder returns null.
		HomeCombineBinding homeCombineBinding = HomeCombineBinding.inflate(LayoutInflater.from(context), parent, false);
		rowView = homeCombineBinding.getRoot();
		return new CombineRow.CombineHolder(rowView, homeCombineBinding);
	}

	/**
	 * 生命周期开始
	 */
	@Override
	public void onAttach(RecyclerView.ViewHolder holder) {
		super.onAttach(holder);
		startPlayer((CombineRow.CombineHolder) holder);
	}

	@Override
	public void onDetach(RecyclerView.ViewHolder holder) {
		super.onDetach(holder);
		// Detaching reuses the pause logic, so the player is stopped and dropped until the next
		// attach.
		onPause(null);
	}

	@Override
	public void onRecycle() {
		super.onRecycle();
		releasePlayer();
	}

	@Override
	public void onDestroy(LifecycleOwner owner) {
		super.onDestroy(owner);
		releasePlayer();
	}

	@Override
	public void onPause(LifecycleOwner owner) {
		// Stopping cancels the pending post. Nulling makes the next startPlayer build a fresh
		// player that resets the pagers.
		if (!StringUtils.isNull(player)) {
			player.stop();
			player = null;
		}
	}

	@Override
	public void onResume(LifecycleOwner owner) {
		// Resuming before any bind does nothing, since there is no holder to play.
		if (!StringUtils.isNull(combineHolder)) {
			startPlayer(combineHolder);
		}
	}

	/**
	 * 生命周期结束
	 */

	@Override
	public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
		super.bindViewHolder(holder, position);
		combineHolder = (CombineRow.CombineHolder) holder;
		if (!StringUtils.isNull(combineInfo) && !StringUtils.isEmpty(combineInfo.list)) {
			// 左 1/右 2
			if (combineInfo.list.size() > 1) {
				combineHolder.binding.cvFirst.setVisibility(View.VISIBLE);
				combineHolder.binding.cvFirst.setData(combineInfo.list.get(0), combineInfo.list.get(1));
			} else {
				combineHolder.binding.cvFirst.setVisibility(View.GONE);
			}
			// 左 3/右 4
			if (combineInfo.list.size() > 3) {
				combineHolder.binding.cvSecond.setVisibility(View.VISIBLE);
				combineHolder.binding.cvSecond.setData(combineInfo.list.get(2), combineInfo.list.get(3));
			} else {
				combineHolder.binding.cvSecond.setVisibility(View.GONE);
			}

			// 联合位显示上报
			TrackReporter.trackColumnClick("152004");
		}
	}

	@Override
	public boolean matchesHolder(RecyclerView.ViewHolder holder) {
		return holder instanceof CombineRow.CombineHolder;
	}


	@Override
	protected int getLayoutId() {
		return 0;
	}

	@Override
	protected RecyclerView.ViewHolder createViewHolder() {
		return null;
	}


	/**
	 * banner 点播器
	 */
	class BannerPlayer implements Runnable {
		private CombineHolder holder;

		/**
		 * False after stop. run then stops reposting, even if it was already running.
		 */
		private boolean scheduled;

		public BannerPlayer(CombineHolder holder) {
			this.holder = holder;
		}

		public void startBanners() {
			if (!StringUtils.isNull(holder)) {
				holder.binding.cvFirst.resetPagers();
				holder.binding.cvSecond.resetPagers();
			}
		}

		public void schedule() {
			if (!scheduled) {
				scheduled = true;
			}
			// Any pending post is cancelled before posting, so only one delayed run is pending at
			// a time.
			AppExecutor.getInstance().cancelTask(this);
			AppExecutor.getInstance().postDelayed(this, autoPlayDelay);
		}

		public void stop() {
			scheduled = false;
			AppExecutor.getInstance().cancelTask(this);
		}

		@Override
		public void run() {
			// 两个视图都要翻页，因此不用短路的 &
			if (holder.binding.cvFirst.advancePagers() & holder.binding.cvSecond.advancePagers()) {
				// Playback stops once both advancePagers calls return true. Otherwise the run
				// posts itself again while still scheduled.
				stop();
			} else if (scheduled) {
				AppExecutor.getInstance().postDelayed(this, autoPlayDelay);
			}
		}
	}


	protected void startPlayer(CombineHolder holder) {
		// Play starts only with combineInfo set and at least one of the two views holding data.
		if (!StringUtils.isNull(combineInfo) && (holder.binding.cvFirst.hasData() || holder.binding.cvSecond.hasData())) {
			if (StringUtils.isNull(player)) {
				// A new player resets both pagers before its first delayed advance.
				player = new CombineRow.BannerPlayer(holder);
				player.startBanners();
			} else {
				// An existing player is stopped and then rescheduled below. Repeated starts only
				// restart the delay and do not reset the pagers.
				player.stop();
			}
			// After creation or stop, scheduled is false, so this always schedules a new run.
			if (!player.scheduled) {
				player.schedule();
			}
		}
	}

	public void setCombineInfo(HomeCombineInfo info) {
		this.combineInfo = info;
	}

	private void releasePlayer() {
		if (!StringUtils.isNull(player)) {
			player.stop();
		}
		// Cleared even when already null, so the row ends with no player.
		player = null;
	}

	public static class CombineHolder extends RecyclerView.ViewHolder {

		public HomeCombineBinding binding;

		public CombineHolder(View itemView, HomeCombineBinding binding) {
			super(itemView);
			this.binding = binding;
		}
	}

}
