package com.soltara.bandera;

import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.util.Arrays;

/**
 * The bookmarks saved in the external storage's bandera/ folder, by title; a tap opens the saved
 * page. The list is read again on return, so a bookmark deleted there is gone.
 */
public class BookmarkActivity extends RowsActivity {

    @Override
    protected void load() {
        rows.clear();
        File[] files = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/bandera/").listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.getName().endsWith(".txt")) {
                    // Each .txt holds "title<del>link<del>photo" for the .html of the same name.
                    String[] data = Global.ReadFile(file.getAbsolutePath()).split("<del>");
                    rows.add(new String[] {file.getName().replace(".txt", ".html"), data[0],
                            data.length > 1 ? data[1] : ""});
                }
            }
        }
        showRows();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        load();
    }

    @Override
    protected void onRowClick(String[] row) {
        Intent i = new Intent();
        i.putExtra("file", row[0]);
        i.setClassName("com.soltara.bandera", "com.soltara.bandera.WebBookmarkActivity");
        startActivity(i);
    }
}
