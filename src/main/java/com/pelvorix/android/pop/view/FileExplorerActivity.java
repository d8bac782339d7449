package com.pelvorix.android.pop.view;

import android.app.Activity;
import android.os.Bundle;

import com.file.android.filemanager.R;

public class FileExplorerActivity extends Activity {

    private static FileExplorerActivity instance;

    public static FileExplorerActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.file_explorer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }
}
