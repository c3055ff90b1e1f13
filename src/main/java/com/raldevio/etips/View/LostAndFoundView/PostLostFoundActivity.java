/*
 * Collects a description, a type from lostfoundtype and an optional picture, then hands them to
 * lostAndFoundModelImpl.postToServer. Tapping the image opens a content picker, and
 * onActivityResult copies the chosen content into the cache and keeps it in imageFile. The post
 * button picks the overload with a file when imageFile is set and the one without otherwise, so a
 * failed copy leads to a text-only post.
 */
package com.raldevio.etips.View.LostAndFoundView;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.raldevio.etips.App;
import com.raldevio.etips.Model.LostAndFoundModel.lostAndFoundModelImpl;
import com.raldevio.etips.R;
import com.raldevio.etips.util.StatusBarUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Posts a lost or found item: a description, its type and an optional picture.
 */
public class PostLostFoundActivity extends AppCompatActivity {
    /**
     * Request code that ties the picker's result back to onActivityResult.
     */
    private int SELECT_PHOTO = 1;
    private EditText detail;
    private Spinner type;
    private ImageView image;
    private File imageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getContext().addActivity(this);
        StatusBarUtils.compat(this, getResources().getColor(R.color.colorPrimary));
        setContentView(R.layout.postlostfound);
        detail = (EditText) findViewById(R.id.postdetail);
        type = (Spinner) findViewById(R.id.posttype);
        image = (ImageView) findViewById(R.id.postimg);
        // Spinner entries come from the same lostfoundtype array as the tabs, so the chosen string
        // matches a tab's type.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.lostfoundtype));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        type.setAdapter(adapter);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, SELECT_PHOTO);
            }
        });
        Button post = (Button) findViewById(R.id.postbutton);
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected item is the array string itself, sent as the thing's type.
                String thingtype = (String) type.getSelectedItem();
                if (imageFile != null) {
                    new lostAndFoundModelImpl().postToServer(detail.getText().toString(), imageFile, thingtype, PostLostFoundActivity.this);
                } else {
                    new lostAndFoundModelImpl().postToServer(detail.getText().toString(), thingtype, PostLostFoundActivity.this);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or one without a URI falls through here, and imageFile keeps its
        // earlier value.
        if (requestCode == SELECT_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The multipart body needs a file, so the picked content is copied into the cache.
            File file = new File(getCacheDir(), "lostfound.jpg");
            // try-with-resources closes both streams even when the copy throws.
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                // Copies in 8 KB chunks until read returns -1; each write uses only the bytes
                // actually read, so a short last chunk is not padded.
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                // Set only after the whole copy, so a copy that fails part-way is not posted.
                imageFile = file;
                image.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
            } catch (IOException e) {
                // On failure the picture is dropped and the post goes out without one.
                imageFile = null;
            }
        }
    }
}
