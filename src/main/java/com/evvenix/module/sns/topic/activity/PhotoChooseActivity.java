/*
 * Builds a grid of image files gathered from the public Pictures and DCIM folders and lets the
 * user tick some of them. The ticked paths live in one list that the grid adapter, the tap handler
 * and the done button all share. onCreate reads the limit, wires the button, fills and sorts the
 * file list, then attaches the adapter. toggle changes the selection and refreshes both the grid
 * and the button. The done button returns the ticked paths in tap order with RESULT_OK and closes
 * the screen.
 */
package com.evvenix.module.sns.topic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.evvenix.module.sns.R;
import com.evvenix.support.component.util.BitmapUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.ui.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The photo chooser: the pictures in the device's picture folders (Pictures and DCIM), newest
 * first. A tap marks or unmarks one, up to the extra max_pic; the button hands the marked paths
 * back as the string list image_path_array. The extra type "send" labels the button as a send.
 */
public class PhotoChooseActivity extends BaseActivity {
    public static final String KEY_TYPE = "type";
    public static final String KEY_MAX_PIC = "max_pic";
    public static final String KEY_IMAGE_PATH_ARRAY = "image_path_array";

    /**
     * Filled only during onCreate, so grid positions index it directly for the life of the screen.
     */
    private final List<File> pictures = new ArrayList<>();
    /**
     * Paths in the order they were ticked; this same list object is put into the result intent.
     */
    private final ArrayList<String> chosen = new ArrayList<>();
    private int maxPic;
    private Button doneButton;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        setTitle(R.string.photo_choose_title);
        setContentView(R.layout.activity_photo_choose);
        // A missing, zero or negative extra becomes 1, so at least one picture can be ticked.
        maxPic = Math.max(1, getIntent().getIntExtra(KEY_MAX_PIC, 1));
        doneButton = (Button) findViewById(R.id.photo_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(KEY_IMAGE_PATH_ARRAY, chosen));
                finish();
            }
        });
        // Both roots are scanned before sorting, so the grid mixes the two folders into one
        // newest-first order; a missing or unreadable folder adds nothing.
        findPictures(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        findPictures(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        Collections.sort(pictures, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b to a rather than a to b sorts descending, so a file modified at 200
                // comes before one modified at 100.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        GridView grid = (GridView) findViewById(R.id.photo_grid);
        grid.setEmptyView(findViewById(R.id.photo_empty));
        adapter = new PictureAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(pictures.get(position).getPath());
            }
        });
        // Run here so the label shows a count of 0 and the button starts disabled before any tap.
        updateDoneButton();
    }

    private void findPictures(File dir) {
        // listFiles returns null for a path that is not a readable directory, which ends this
        // branch instead of failing.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Lower-casing makes the extension test case-insensitive, so IMG.JPG counts as a
            // picture.
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                // Subfolders are walked depth-first, so pictures in nested folders are included.
                findPictures(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".gif") || name.endsWith(".webp")) {
                pictures.add(file);
            }
        }
    }

    private void toggle(String path) {
        if (chosen.contains(path)) {
            chosen.remove(path);
        } else if (chosen.size() < maxPic) {
            chosen.add(path);
        } else {
            ToastUtil.showToast(this, getString(R.string.photo_choose_max, maxPic));
            // Returning here skips the refresh, since the selection did not change.
            return;
        }
        adapter.notifyDataSetChanged();
        updateDoneButton();
    }

    private void updateDoneButton() {
        // The send string is used only when the type extra is exactly send; any other or absent
        // type uses the done string.
        String action = getString("send".equals(getIntent().getStringExtra(KEY_TYPE)) ? R.string.photo_choose_send : R.string.photo_choose_done);
        // With two ticked out of a limit of 9, this reads as the label followed by (2/9).
        doneButton.setText(action + " (" + chosen.size() + "/" + maxPic + ")");
        // The button is disabled while nothing is ticked, so the result list holds at least one
        // path.
        doneButton.setEnabled(!chosen.isEmpty());
    }

    private class PictureAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public Object getItem(int position) {
            return pictures.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.photo_choose_item, parent, false);
            }
            // The path is the key for both the thumbnail and the tick state; the bitmap is decoded
            // at reduced size, 160 by 160, each time a cell is bound.
            String path = pictures.get(position).getPath();
            ((ImageView) convertView.findViewById(R.id.photo_image)).setImageBitmap(BitmapUtils.decodeSampledBitmap(path, 160, 160));
            ((ImageView) convertView.findViewById(R.id.photo_check)).setImageResource(
                    chosen.contains(path) ? R.drawable.album_photo_select : R.drawable.album_photo_unselect);
            return convertView;
        }
    }
}
