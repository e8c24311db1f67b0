/*
 * Lists face names from external storage according to "source" and shows each one in a grid as a
 * Picasso thumbnail. Thumbnails resolve through previewPath, whose rule keys on "jpg" in the name,
 * so listing and loading agree on which folder a name comes from. A pick stores the name for page
 * set ref, posts a timestamped "updateface" with ref to SetPieFragment, and closes the screen.
 */
package com.ralnerel.swapps.launcherwear;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Grid of watch-face previews to show behind the panels of page set "ref". "source" "watchmaker"
 * lists the .jpg files of /BeautifulWatches/preview/, "facer" the /Facer/ folders that hold a
 * preview.png. A pick is stored as "facefilename"+ref and the editor is told "updateface".
 */
public class SelectFaceBackgroundActivity extends Activity {

    static Context appContext;
    String ref;
    String source;
    ArrayList faces = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getBaseContext();
        setContentView(R.layout.grid_backgrounds);

        // getExtras returns null when the intent carries no extras, so the caller must supply both
        // "ref" and "source".
        Bundle b = getIntent().getExtras();
        ref = b.getString("ref");
        source = b.getString("source");

        faces = listFaces();
        GridView gridView = (GridView) findViewById(R.id.gridView);
        gridView.setAdapter(new ArrayAdapter(this, R.layout.row_grid_backgrounds, faces) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused and only a missing one is inflated; Picasso then loads
                // the new preview into its ImageView.
                View row = convertView;
                if (row == null) {
                    row = LayoutInflater.from(getContext()).inflate(R.layout.row_grid_backgrounds, parent, false);
                }
                // Each preview is decoded at 256 by 256 pixels, whatever the file's own size.
                Picasso.with(getContext()).load(new File(previewPath((String) faces.get(position)))).resize(256, 256).into((ImageView) row.findViewById(R.id.icone));
                return row;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                PrefsHelper.putString(appContext, "facefilename" + ref, (String) faces.get(position));
                // A fresh timestamp makes each pick's id differ, and "reftoupdate" carries which
                // page set changed.
                PrefsHelper.sendLocalMessage(appContext, "SetPieFragment", "Message", "updateface", "id", PrefsHelper.getTimestamp(), "reftoupdate", ref);
                finish();
            }
        });
    }

    /**
     * The same paths ItemPageSet.getFaceBitmap reads: a .jpg name is a WatchMaker preview, any
     * other name a Facer folder.
     */
    String previewPath(String face) {
        // The test is for "jpg" without the dot. "sun.jpg" maps to
        // /BeautifulWatches/preview/sun.jpg, and a folder "Clock1" maps to
        // /Facer/Clock1/preview.png.
        if (face.contains("jpg")) {
            return Environment.getExternalStorageDirectory() + "/BeautifulWatches/preview/" + face;
        }
        return Environment.getExternalStorageDirectory() + "/Facer/" + face + "/preview.png";
    }

    private ArrayList listFaces() {
        ArrayList result = new ArrayList();
        // Any source other than "facer" lists the WatchMaker folder; a null source throws here.
        boolean facer = source.equals("facer");
        File folder = new File(Environment.getExternalStorageDirectory() + (facer ? "/Facer" : "/BeautifulWatches/preview"));
        File[] files = folder.listFiles();
        // listFiles returns null for a missing or unreadable folder, which leaves the grid empty.
        if (files != null) {
            for (File file : files) {
                // A Facer entry counts only if its folder holds preview.png; a WatchMaker entry
                // counts if ".jpg" appears anywhere in its name.
                if (facer ? new File(file, "preview.png").exists() : file.getName().contains(".jpg")) {
                    result.add(file.getName());
                }
            }
        }
        // Ignoring case, "alpha.jpg" comes before "Beta.jpg", although plain string order would
        // put "Beta.jpg" first.
        Collections.sort(result, String.CASE_INSENSITIVE_ORDER);
        return result;
    }
}
