/*
 * Rebuilds a FileTraversal from a Parcel by reading the folder name first and the path list
 * second, so the writing side must use that same order.
 */
package me.velneto.doctor.activity.chooseimg;

import android.os.Parcel;
import android.os.Parcelable;

final class FileTraversalCreator implements Parcelable.Creator {

	public FileTraversal[] newFileTraversalArray(int size) {
		return null;
	}

	public FileTraversal readFileTraversal(Parcel source) {
		FileTraversal f = new FileTraversal();
		f.folderName = source.readString();
		f.filePaths = source.readArrayList(FileTraversal.class.getClassLoader());
		return f;
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return readFileTraversal(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newFileTraversalArray(size);
	}
}
