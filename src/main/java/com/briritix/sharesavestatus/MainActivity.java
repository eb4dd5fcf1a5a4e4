/*
 * Shows status media files in a grid, lets the user build a multi-selection with long presses, and
 * saves or shares the selected files through MediaUtils. On Android 11 and later, onCreate stops
 * after a notice dialog, so the adapter, action bar, permission request and ad setup do not run
 * there. On other versions it asks for storage read permission if needed and, once granted, starts
 * StatusLoader on a background thread with this activity. The selection is held in each item's
 * selected flag plus two parallel lists of paths and positions, which the click listeners, menu,
 * back handler and updateSelectionUi keep in step. Banner and interstitial ads are reloaded on
 * connectivity changes, and the interstitial is shown on some resumes.
 */
package com.briritix.sharesavestatus;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;

import b.b.k.g;
import b.b.k.h;

import app.share.AndroidElevenNoticeListener;
import app.share.MediaAdapter;
import app.share.MediaItem;
import app.share.MediaType;
import app.share.MediaUtils;
import app.share.StatusLoader;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends h {

    public GridView gridView;
    public TextView emptyText;
    public ProgressBar progressBar;
    /**
     * Backing list shared with the adapter built in onCreate. Grid positions passed to the
     * listeners index straight into it, and its size is the total in the selected/total counter.
     */
    public List<MediaItem> items = new ArrayList<>();
    public MediaAdapter adapter;
    public b.b.k.a actionBar;
    /**
     * Kept in step with selectedPositions: a long press adds or removes the same item's path here
     * and its position there, and onBackPressed clears both together.
     */
    public List<String> selectedPaths = new ArrayList<>();
    public List<Integer> selectedPositions = new ArrayList<>();
    public Context appContext;
    public Menu optionsMenu;
    public File statusDir, saveDir;
    /**
     * True while at least one item is selected. Taps then toggle selection instead of opening a
     * viewer, and back clears the selection instead of closing the activity.
     */
    public boolean selectionMode = false;
    public String statusFolder = "WhatsApp/Media/.Statuses/";
    public boolean newStatusesOnly = true;
    /**
     * adLoaded is set only by the banner listener, so it says nothing about the interstitial.
     * adsDisabled gates setupAds, onResume, the network receiver and the unregister in onDestroy.
     */
    public boolean adLoaded = false, adsDisabled = false;
    public AdView bannerAd;
    public InterstitialAd interstitialAd;
    public InterstitialAd.InterstitialLoadAdConfig interstitialAdConfig;
    public AdView.AdViewLoadConfig bannerAdConfig;
    /**
     * Resume counter used to pace interstitials. Example: starting at 4, resumes 2 and 7 see 5 and
     * 10, the only values below 11 divisible by 5, so at most two interstitials are shown.
     */
    public int launchCount = 4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        gridView = findViewById(R.id.grid_new_status);
        emptyText = findViewById(R.id.txt_no_new);
        progressBar = findViewById(R.id.progress_bar);
        appContext = this;

        boolean isNeedToShowAndroid11Notice = false;

        // From API 30 up, a notice dialog wired to AndroidElevenNoticeListener is shown, and the
        // flag it sets triggers the early return below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            g.a builder = new g.a(this);
            AlertController.b params = builder.a;
            params.h = "Due to new permission restriction of android 11+" +
                    " this app will no longer can access to your status media.\n\n" +
                    "But still you can use split & share option when sharing.\n\n" +
                    "Using your file manager you will be able to find status media files in " +
                    "Android/media/... You have to enable show hidden files feature of your file manager";
            params.i = "OK";
            params.j = new AndroidElevenNoticeListener(this);
            params.o = false;
            builder.a().show();
            isNeedToShowAndroid11Notice = true;
        }

        // Everything after this is skipped on Android 11 and later, so adapter, actionBar and the
        // ad objects stay null there.
        if (isNeedToShowAndroid11Notice) return;
        adapter = new MediaAdapter(this, items);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(itemClickListener);
        gridView.setOnItemLongClickListener(itemLongClickListener);
        actionBar = p();

        boolean wehavePermission = true;
        // Runtime permissions exist only from API 23. Below that, or when the permission is
        // already granted, loading starts at once. Request code 1 is matched in
        // onRequestPermissionsResult, which starts the same loader when the permission is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            Log.d("permission", "permission denied to READ_EXTERNAL_STORAGE - requesting it");
            String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
            requestPermissions(permissions, 1);
            wehavePermission = false;
        }
        if (wehavePermission) {
            Thread statusLoader = new Thread(new StatusLoader(this));
            statusLoader.start();
        }

        // Runs whether or not permission was granted, so ads and the network receiver are set up
        // even while the permission prompt is open.
        setupAds();
    }

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapter, View v, int position, long arg3) {
            // Outside selection mode, a tap opens the item's path as a Uri in the image viewer for
            // Image items and in the video viewer for every other type, passing newStatusesOnly as
            // the isNew extra.
            if (!selectionMode) {
                MediaItem item = items.get(position);
                Uri uri = Uri.parse(item.path);
                Intent viewActivity;
                if (item.type == MediaType.Image) {
                    viewActivity = new Intent(appContext, ViewImageActivity.class);
                } else {
                    viewActivity = new Intent(appContext, ViewVideoActivity.class);
                }
                viewActivity.setData(uri);
                viewActivity.putExtra("isNew", newStatusesOnly);
                appContext.startActivity(viewActivity);
            } else {
                // In selection mode, a tap behaves exactly like a long press and toggles the item.
                itemLongClickListener.onItemLongClick(adapter, v, position, arg3);
            }
        }
    };

    public AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapter, View v, int position, long arg3) {
            MediaItem item = items.get(position);

            // The flag lives on the MediaItem; onBackPressed later finds and resets it through
            // selectedPositions.
            item.selected = !item.selected;

            if (item.selected) {
                v.setBackgroundColor(MediaUtils.accentColor);
                selectedPaths.add(item.path);
                selectedPositions.add(position);
                // The first selection switches into selection mode and reveals the share and save
                // menu items; later selections only refresh the counter.
                if (!selectionMode) {
                    selectionMode = true;
                    actionBar.h(true);
                    optionsMenu.findItem(R.id.menu_itm_share).setVisible(true);
                    optionsMenu.findItem(R.id.menu_itm_save).setVisible(true);
                }
                // Counter text such as 3/12 for three selected out of twelve items.
                actionBar.j("" + selectedPositions.size() + "/" + items.size());
            } else {
                v.setBackgroundColor(Color.TRANSPARENT);
                selectedPaths.remove(item.path);
                // Boxing to Integer makes List.remove drop the matching value; with a plain int it
                // would remove the element at that index instead.
                selectedPositions.remove((Integer) position);
                // When this was the last selected item, updateSelectionUi leaves selection mode.
                updateSelectionUi();
            }
            return true;
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
        menu.findItem(R.id.menu_itm_view).setVisible(true);
        // Kept so the long-press listener and updateSelectionUi can show and hide the share and
        // save items later.
        optionsMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_itm_save:
                if (selectionMode) {
                    // MediaUtils keeps a static context, which is set before the save task starts.
                    MediaUtils.appContext = appContext;
                    // Each entry pairs a selected file with its target in the save folder.
                    List<File[]> copyPairs = new ArrayList<>();
                    for (String path : selectedPaths) {
                        File source = new File(path);
                        copyPairs.add(new File[]{source, new File(MediaUtils.saveDir, source.getName())});
                    }
                    // The array is sized to the selection, so toArray fills it in place. Each row
                    // is {source, target}; for example, .../a.jpg is paired with saveDir/a.jpg.
                    File[][] files = copyPairs.toArray(new File[copyPairs.size()][2]);
                    new MediaUtils.SaveTask().execute(files);
                } else
                    MediaUtils.showToast(appContext, "Select before save\nLong tap to select media");
                break;
            case R.id.menu_itm_share:
                if (selectionMode)
                    MediaUtils.promptAndShareMultiple(appContext, selectedPaths);
                else
                    MediaUtils.showToast(appContext, "Select before share\nLong tap to select media");
                break;
            case R.id.menu_itm_view:
                MediaUtils.openSavedView(appContext);
                break;
            // The Up arrow reuses the back logic, so in selection mode it clears the selection
            // rather than leaving.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // Every case breaks out to here, so the superclass also sees each item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (selectionMode) {
            // Positions are used to reach each selected MediaItem and clear its flag before the
            // lists are emptied. notifyDataSetChanged then redraws the grid without highlights.
            for (int i : selectedPositions)
                items.get(i).selected = false;
            selectedPaths.clear();
            selectedPositions.clear();
            updateSelectionUi();
            adapter.notifyDataSetChanged();
        } else
            super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // An empty result array counts as a denial, and the activity closes after the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Thread statusLoader = new Thread(new StatusLoader(this));
                statusLoader.start();
            } else {
                MediaUtils.showToast(appContext, "Unable to grant permission");
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!adsDisabled) {
            // The first resume only counts; later ones may show the interstitial on every fifth, up to the tenth.
            if (launchCount != 4) {
                // On Android 11 and later, onCreate never called setupAds, so the first counted
                // resume sets ads up and returns before launchCount is incremented.
                if (interstitialAd == null) {
                    setupAds();
                    return;
                }
                // If the interstitial is not ready, this resume only starts a load and still
                // counts, so a due slot at 5 or 10 can pass without a show.
                if (interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                    if (launchCount < 11 && launchCount % 5 == 0) {
                        interstitialAd.show();
                    }
                } else {
                    interstitialAd.loadAd(interstitialAdConfig);
                }
            }
            launchCount++;
        }
    }

    /**
     * Registers the connectivity receiver that performs the actual ad loads, then builds the
     * banner and interstitial objects and their load configs; nothing is loaded directly here. The
     * receiver reads bannerAd, interstitialAd and both configs, which are assigned further down in
     * this method.
     */
    public void setupAds() {
        if (adsDisabled) return;
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);

        AudienceNetworkAds.initialize(this);
        bannerAd = new AdView(this, getString(R.string.fb_banner_id_home), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(bannerAd);

        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                Log.d("add_error", error.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Only a successful load marks the banner as loaded. After an error, adLoaded
                // stays false, so the next connectivity change retries.
                adLoaded = true;
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        bannerAdConfig =
                bannerAd
                        .buildLoadAdConfig()
                        .withAdListener(adListener)
                        .build();

        interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial_id));

        InterstitialAdListener interAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("INT_AD", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Reloading after dismissal keeps an interstitial ready for the next eligible
                // resume.
                interstitialAd.loadAd(interstitialAdConfig);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("ad_err", adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

        };
        interstitialAdConfig = interstitialAd.buildLoadAdConfig()
                .withAdListener(interAdListener)
                .build();
    }

    /**
     * While anything is selected, this only refreshes the counter. At zero it leaves selection
     * mode, passes the app name to the action bar and hides the share and save items.
     */
    public void updateSelectionUi() {
        int selectedPositionsCount = selectedPositions.size();
        if (selectedPositionsCount > 0)
            actionBar.j("" + selectedPositionsCount + "/" + items.size());
        else {
            selectionMode = false;
            actionBar.h(false);
            actionBar.j(getString(R.string.app_name));
            optionsMenu.findItem(R.id.menu_itm_share).setVisible(false);
            optionsMenu.findItem(R.id.menu_itm_save).setVisible(false);
        }
    }

    public final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected() && !adsDisabled) {
                // The banner reloads when it never finished loading or its ad was invalidated, and
                // the interstitial likewise when it is not loaded or invalidated. Broadcasts
                // without a connected network do nothing.
                if (!adLoaded || bannerAd.isAdInvalidated()) {
                    bannerAd.loadAd(bannerAdConfig);
                }
                if (!interstitialAd.isAdLoaded() || interstitialAd.isAdInvalidated()) {
                    interstitialAd.loadAd(interstitialAdConfig);
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        // Mirrors setupAds, which registers the receiver only when ads are not disabled and then
        // creates interstitialAd; on Android 11+ it may never have run.
        if (!adsDisabled && interstitialAd != null) {
            unregisterReceiver(networkReceiver);
        }
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

}
