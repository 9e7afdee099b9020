package me.velneto.doctor.bean;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

import me.velneto.doctor.R;
import me.velneto.doctor.base.MyApplication;

/**
 * Data shared between screens: the photos picked for a new post, the screen that asked for them,
 * and the province → city → district data (res/raw/area_data.json).
 */
public class DataModel {

    /**
     * The singleton is created eagerly, and its state lives for the whole process.
     */
    private static final DataModel instance = new DataModel();

    private ArrayList<String> mCurrentPhotoList = new ArrayList<String>();
    private Class<?> currentActivity;

    public static DataModel getInstance() {
        return instance;
    }

    public ArrayList<String> getmCurrentPhotoList() {
        return mCurrentPhotoList;
    }

    public void setmCurrentPhotoList(ArrayList<String> mCurrentPhotoList) {
        // Stores the caller's list itself, so later changes made by the caller show through.
        this.mCurrentPhotoList = mCurrentPhotoList;
    }

    public void setCurrentActivity(Class<?> currentActivity) {
        this.currentActivity = currentActivity;
    }

    /**
     * Returns the area JSON text (name, code, children at each level).
     */
    public String initJsonAreaData() {
        InputStream in = MyApplication.getContext().getResources().openRawResource(R.raw.area_data);
        // With the \A delimiter, next() returns the whole stream as one token; an empty resource
        // gives "".
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        String json = scanner.hasNext() ? scanner.next() : "";
        // Closing the scanner also closes the resource stream.
        scanner.close();
        return json;
    }
}
