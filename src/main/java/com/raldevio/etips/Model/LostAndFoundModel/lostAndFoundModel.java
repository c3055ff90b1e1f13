/*
 * Contract for posting a lost-and-found item with or without an image, and for fetching one page
 * of the item list by type.
 */
package com.raldevio.etips.Model.LostAndFoundModel;

import android.app.Activity;

import java.io.File;

public interface lostAndFoundModel {
    void postToServer(String detail, File image, final String type, Activity context);
    void postToServer(String detail, final String type, Activity context);
    void getListJson(final String page, final String type);

}
