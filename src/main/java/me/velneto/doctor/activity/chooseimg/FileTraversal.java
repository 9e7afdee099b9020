/*
 * Parcelable holder for one image folder: its name and the list of image paths in it.
 * writeToParcel writes the name and then the list, which is the order the creator reads them back.
 */
package me.velneto.doctor.activity.chooseimg;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 一个图片文件夹：名称及其中所有图片的路径
 */
public class FileTraversal implements Parcelable {

	public String folderName;
	public ArrayList<String> filePaths = new ArrayList<String>();

	/**
	 * Parcelable requires this static CREATOR field; FileTraversalCreator builds instances back
	 * from a parcel.
	 */
	public static final Parcelable.Creator CREATOR = new FileTraversalCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Same order as FileTraversalCreator reads: folderName, then filePaths.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(folderName);
		dest.writeList(filePaths);
	}
}
