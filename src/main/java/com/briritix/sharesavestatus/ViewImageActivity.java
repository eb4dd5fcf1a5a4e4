/*
 * Shows one image from the launching intent's data URI with a share item. The "isNew" extra
 * decides whether save and the open-saved-view item are offered, or delete. Delete hands RESULT_OK
 * and the launching intent back to the caller and closes the activity.
 */
package com.briritix.sharesavestatus;

import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

import b.b.k.h;

import app.share.MediaType;
import app.share.MediaUtils;

public class ViewImageActivity extends h {


    public Uri imageUri;
    /**
     * From the "isNew" extra, true when absent; onCreateOptionsMenu reads it to choose between
     * save and delete.
     */
    public boolean isNew;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                // Returns at once, so super is skipped for the home item.
                f.a();
                return true;

            case R.id.menu_itm_view:
                MediaUtils.openSavedView(this);
                break;

            case R.id.menu_itm_del:
                // The launching intent carries the image URI as its data, so the caller receives
                // that URI with the result.
                setResult(RESULT_OK, getIntent());
                finish();
                break;

            case R.id.menu_itm_save:
                MediaUtils.saveMediaToFolder(this, imageUri);
                break;
            case R.id.menu_itm_share:
                MediaUtils.promptAndShare(this, imageUri, MediaType.Image);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);
        imageUri = getIntent().getData();
        isNew = getIntent().getBooleanExtra("isNew", true);
        ImageView imgView = findViewById(R.id.imgView);
        imgView.setImageURI(imageUri);
        p().h(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.main_menu, menu);
        menu.findItem(R.id.menu_itm_share).setVisible(true);
        int saveOrDeleteId = isNew ? R.id.menu_itm_save : R.id.menu_itm_del;
        menu.findItem(saveOrDeleteId).setVisible(true);
        if (isNew)
            menu.findItem(R.id.menu_itm_view).setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }
}
