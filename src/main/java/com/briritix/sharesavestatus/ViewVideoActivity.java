/*
 * Plays a video from the intent's Uri with media controls and offers save, open saved, share or
 * delete in the options menu. The "isNew" extra, which defaults to true, shows save and view for
 * new media, and otherwise delete. Delete returns RESULT_OK with the launching intent, so the
 * caller can delete the file at that Uri.
 */
package com.briritix.sharesavestatus;

import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import b.b.k.h;

import app.share.MediaType;
import app.share.MediaUtils;

public class ViewVideoActivity extends h {

	public Uri uri;
	public VideoView videoView;
	public boolean isNew;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Playback is paused before any menu action, including one that leaves the screen.
		videoView.pause();
		switch (item.getItemId()) {
			case R.id.menu_itm_save:
				MediaUtils.saveMediaToFolder(this, uri);
				break;
			case R.id.menu_itm_view:
				MediaUtils.openSavedView(this);
				break;
			case R.id.menu_itm_share:
				MediaUtils.promptAndShare(this, uri, MediaType.Video);
				break;
			case android.R.id.home:
				f.a();
				// Returns early so home is not also passed to the superclass.
				return true;
			case R.id.menu_itm_del:
				// The launching intent is returned unchanged so the caller can read the Uri it
				// sent.
				setResult(RESULT_OK, getIntent());
				finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_video);

		uri = getIntent().getData();
		isNew = getIntent().getBooleanExtra("isNew", true);
		videoView = findViewById(R.id.vidView);
		MediaController mediaController = new MediaController(this);
		mediaController.setAnchorView(videoView);
		videoView.setMediaController(mediaController);
		videoView.setVisibility(View.VISIBLE);
		// Plays from the Uri's path, so the Uri must name a local file.
		videoView.setVideoPath(uri.getPath());
		videoView.start();
		p().h(true);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		menu.findItem(R.id.menu_itm_share).setVisible(true);
		if (isNew) {
			menu.findItem(R.id.menu_itm_save).setVisible(true);
			menu.findItem(R.id.menu_itm_view).setVisible(true);
		} else
			menu.findItem(R.id.menu_itm_del).setVisible(true);
		return super.onCreateOptionsMenu(menu);
	}
}
