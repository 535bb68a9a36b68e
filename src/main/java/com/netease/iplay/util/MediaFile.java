package com.netease.iplay.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;

/**
 * A picture file written through the media store, for when the file can't be written directly.
 */
public class MediaFile {

	private final ContentResolver resolver;
	private final File file;

	public MediaFile(ContentResolver resolver, File file) {
		this.resolver = resolver;
		this.file = file;
	}

	/** Registers the file with the media store and opens it for writing. */
	public OutputStream write() throws FileNotFoundException {
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
		Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		if (uri == null) {
			throw new FileNotFoundException(file.getPath());
		}
		return resolver.openOutputStream(uri);
	}
}
