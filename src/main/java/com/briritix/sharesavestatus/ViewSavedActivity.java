/*
 * Shows the files in the save folder as a grid, opens one in an image or video viewer, and lets
 * the user long-press to select several for sharing or deleting. It can also start an FTP server
 * on the save folder. A SavedFilesLoader is started on its own thread at creation. Deletes run on
 * a DeleteTask thread, which posts a ResultUpdater back to the main thread to reload the list,
 * refresh the adapter and hide the progress bar. Selection is held in three places that must move
 * together: each MediaItem's selected flag, selectedPaths and selectedPositions; updateSelectionUi
 * syncs the title and menu after changes. Banner loads are driven by a connectivity receiver that
 * exists only while ads are enabled.
 */
package com.briritix.sharesavestatus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import b.b.k.h;

import app.share.AdLoadListener;
import app.share.FtpController;
import app.share.MediaAdapter;
import app.share.MediaItem;
import app.share.MediaType;
import app.share.MediaUtils;
import app.share.SavedFilesLoader;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ViewSavedActivity extends h {
	public GridView statusGrid;
	public MediaAdapter statusAdapter;
	public TextView emptyText;
	public ProgressBar progressBar;

	/**
	 * Backing list of the adapter; grid positions index straight into it, so it must only be
	 * replaced or changed on the main thread.
	 */
	public List<MediaItem> savedFiles = new ArrayList<>();
	/**
	 * Kept in step with selectedPositions and each item's selected flag by the long-click listener
	 * and onBackPressed.
	 */
	public List<String> selectedPaths = new ArrayList<>();
	public List<Integer> selectedPositions = new ArrayList<>();
	/**
	 * Set to this activity in onCreate; used for viewer intents, sharing and result toasts.
	 */
	public static Context appContext;
	public AdView.AdViewLoadConfig adLoadConfig;
	public AdView bannerAd;
	public b.b.k.a actionBar;
	public Menu optionsMenu;

	/**
	 * Turned on by the first selection and off again by updateSelectionUi when the count drops to
	 * zero.
	 */
	public boolean inSelectionMode = false;
	/**
	 * Sent to the viewer as "isNew"; the video viewer shows its delete item only when this is
	 * false.
	 */
	public boolean newItemFlag = false;
	/**
	 * Created on the first FTP menu tap and reused afterwards.
	 */
	public FtpController ftpController = null;

	public boolean adLoaded = false;
	public boolean adsDisabled = false;
	public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
			// Outside selection mode a tap opens the item; inside it, the tap toggles selection
			// exactly like a long press.
			if (!inSelectionMode) {
				MediaItem thisData = savedFiles.get(i);
				Uri thisUri = Uri.parse(thisData.path);
				Intent intent;
				// Only Image goes to the image viewer; every other type opens the video viewer.
				if (thisData.type == MediaType.Image)
					intent = new Intent(appContext, ViewImageActivity.class);
				else
					intent = new Intent(appContext, ViewVideoActivity.class);
				intent.setData(thisUri);
				intent.putExtra("isNew", newItemFlag);
				// Request code 1 is what onActivityResult checks before deleting the returned
				// path.
				startActivityForResult(intent, 1);
			} else
				itemLongClickListener.onItemLongClick(adapterView, view, i, l);
		}
	};

	public AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
			MediaItem thisData = savedFiles.get(i);
			// Toggling means a second long press on the same cell deselects it.
			thisData.selected = !thisData.selected;
			if (thisData.selected) {
				view.setBackgroundColor(MediaUtils.accentColor);
				selectedPaths.add(thisData.path);
				selectedPositions.add(i);
				if (!inSelectionMode) {
					inSelectionMode = true;
					// Share and delete appear only while something is selected; this dereferences
					// optionsMenu, so the menu must already be created.
					optionsMenu.findItem(R.id.menu_itm_share).setVisible(true);
					optionsMenu.findItem(R.id.menu_itm_del).setVisible(true);
				}
				// With 2 of 10 items selected this passes "2/10".
				actionBar.j(selectedPositions.size()+"/"+savedFiles.size());

			} else {
				view.setBackgroundColor(Color.TRANSPARENT);
				selectedPaths.remove(thisData.path);
				// Boxing forces remove(Object); remove(5) would instead drop the entry at index 5,
				// not the value 5.
				selectedPositions.remove(Integer.valueOf(i));
				updateSelectionUi();
			}
			// Returning true consumes the press so a normal click is not also delivered.
			return true;
		}
	};


	public final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Null when no network is active, hence the null check below.
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isConnected() && !adsDisabled) {
				// Loads when no ad has been loaded yet or the current one was invalidated; reuses
				// the config built in onCreate.
				if (!adLoaded || bannerAd.isAdInvalidated())
					bannerAd.loadAd(adLoadConfig);
			}
		}
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_saved);
		statusGrid = findViewById(R.id.grid_saved_status);
		emptyText = findViewById(R.id.txt_no_saved);
		progressBar = findViewById(R.id.progress_bar);
		appContext = this;
		statusAdapter = new MediaAdapter(this, savedFiles);
		statusGrid.setAdapter(statusAdapter);
		statusGrid.setOnItemClickListener(itemClickListener);
		statusGrid.setOnItemLongClickListener(itemLongClickListener);
		actionBar = p();
		actionBar.h(true);
		actionBar.j("Saved Status");

		// Runs off the main thread; the loader receives this activity.
		new Thread(new SavedFilesLoader(this)).start();

		// The same flag guards unregistering in onDestroy, because unregistering a receiver that
		// was never registered throws IllegalArgumentException.
		if(!adsDisabled) {

			IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(networkReceiver, filter);

			// banner ads
			AudienceNetworkAds.initialize(this);
			bannerAd = new AdView(this, getString(R.string.fb_banner_id_saved), AdSize.BANNER_HEIGHT_50);
			LinearLayout adContainer = findViewById(R.id.banner_container);
			adContainer.addView(bannerAd);

			AdLoadListener adListener = new AdLoadListener(this);
			// Stored so every reload from networkReceiver uses the same listener.
			adLoadConfig = bannerAd.buildLoadAdConfig().withAdListener(adListener).build();

		}
	}

	@Override
	public void onDestroy() {
		if(!adsDisabled) {
			unregisterReceiver(networkReceiver);
		}
		// bannerAd stays null when ads are disabled.
		if(bannerAd != null){
			bannerAd.destroy();
		}
		// The server is stopped only if the controller exists and its d_4 flag is set.
		if(ftpController != null && ftpController.server.d_4){
			ftpController.stopServer();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
			case R.id.menu_itm_del:
				// A null path means "delete every selected file".
				deleteStatus(null);
				break;
			case R.id.menu_itm_ftp:
				if(ftpController == null)
					ftpController = new FtpController(MediaUtils.saveDir.getAbsolutePath(), 3333, this);
				ftpController.startServer();
				break;
			case R.id.menu_itm_share:
				MediaUtils.promptAndShareMultiple(appContext, selectedPaths);
		}
		return super.onOptionsItemSelected(item);

	}

	@Override
	public void onBackPressed() {
		// Back first clears an active selection and only leaves the screen when nothing is
		// selected.
		if (inSelectionMode){
			for (int pos : selectedPositions)
				savedFiles.get(pos).selected = false;
			selectedPaths.clear();
			selectedPositions.clear();
			updateSelectionUi();
			// Needed so cells whose flags were just cleared are redrawn.
			statusAdapter.notifyDataSetChanged();
		}
		else
			f.a();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1){
			// The viewer returns RESULT_OK with its launching intent when delete is chosen, so
			// getData holds the file Uri and getPath the file path.
			if (resultCode == RESULT_OK) {
				try {
					deleteStatus(data.getData().getPath());
				} catch (NullPointerException npe) {
					npe.printStackTrace();
				}
			}
			Log.d("ACT", resultCode+"");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		menu.findItem(R.id.menu_itm_ftp).setVisible(true);
		// Saved for the listeners and updateSelectionUi, which show and hide items on it.
		optionsMenu = menu;
		return super.onCreateOptionsMenu(menu);
	}


	public void deleteStatus(String path) {
		boolean isAll = (path == null);
		// Hidden again by ResultUpdater once the delete thread finishes.
		progressBar.setVisibility(View.VISIBLE);
		new Thread(new DeleteTask(this, isAll, path)).start();
	}

	public String loadSavedFiles() {
		// New MediaItems are built, so every selected flag is reset by a reload.
		savedFiles.clear();
		// listFiles returns null if the folder is missing or cannot be read.
		File[] files = MediaUtils.saveDir.listFiles();
		if (files != null) {
			for (File file : files) {
				MediaItem item = new MediaItem(file.getAbsolutePath(), file.lastModified());
				savedFiles.add(item);
			}
			if (savedFiles.isEmpty())
				return "No Saved Status";
			else
				Collections.sort(savedFiles);
		} else
			return "Error accessing saved status directory";
		return null;
	}

	/**
	 * Updates the action bar title and menu items based on the number of selected items,
	 * leaving selection mode when nothing is selected.
	 */
	public void updateSelectionUi() {
		int selected = selectedPositions.size();
			if (selected > 0) {
				actionBar.j(selected + "/" + savedFiles.size());
			} else {
				// Leaving selection mode hides share and delete again.
				inSelectionMode = false;
				actionBar.j("Saved Status");
				optionsMenu.findItem(R.id.menu_itm_share).setVisible(false);
				optionsMenu.findItem(R.id.menu_itm_del).setVisible(false);
			}
	}

	static class DeleteTask implements Runnable {

		final ViewSavedActivity activity;
		final boolean deleteAll;
		final String path;
		// Taken on the main thread, which may change the selection while this runs.
		final List<String> selectedPaths;

		public DeleteTask(ViewSavedActivity activity, boolean deleteAll, String path) {
			this.activity = activity;
			this.deleteAll = deleteAll;
			this.path = path;
			// Copied so the loop below never iterates a list that the main thread is still
			// editing.
			selectedPaths = new ArrayList<>(activity.selectedPaths);
		}

		@Override
		public void run() {
			int result;
			if (deleteAll) {
				// Sums each deleteFile result; ResultUpdater treats a total of 0 as success.
				result = 0;
				for (String selected : selectedPaths) {
					result += MediaUtils.deleteFile(selected);
				}
			} else {
				result = MediaUtils.deleteFile(path);
			}
			// The grid's list and the selection are changed on the main thread alone.
			activity.runOnUiThread(new ResultUpdater(this, result));
		}

		static class ResultUpdater implements Runnable {

			final DeleteTask owner;
			final int result;

			public ResultUpdater(DeleteTask owner, int result) {
				this.owner = owner;
				this.result = result;
			}

			@Override
			public void run() {
				// Reloaded before the selection is cleared.
				String error = owner.activity.loadSavedFiles();
				// Only a bulk delete clears the selection; a single delete comes from the viewer
				// and leaves it as is.
				if (owner.deleteAll) {
					owner.activity.selectedPaths.clear();
					owner.activity.selectedPositions.clear();
					owner.activity.updateSelectionUi();
				}
				owner.activity.statusAdapter.notifyDataSetChanged();
				owner.activity.progressBar.setVisibility(View.GONE);
					if (result == 0) {
						MediaUtils.showToast(ViewSavedActivity.appContext, "Deleted successfully");
					} else {
						MediaUtils.showToast(ViewSavedActivity.appContext, "Deleting error");
					}
					// An error or empty message is shown, but this code never hides the text again
					// after a successful reload.
					if (error != null) {
						owner.activity.emptyText.setText(error);
						owner.activity.emptyText.setVisibility(View.VISIBLE);
					}
			}

		}
	}
}
