package com.rallara.gameplatform.sdklog.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileManager {
	private static File mCacheDir;
	
	/**
	 * The cache directory is chosen on the first save or read and then kept for the process:
	 * "rallara_cache" on external storage when mounted, otherwise the app's files dir.
	 */
	public synchronized static void saveFile(Context context,String fileName,byte[] data){
		if (mCacheDir == null){
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
				mCacheDir = new File(Environment.getExternalStorageDirectory(),"rallara_cache");
			else
				mCacheDir=context.getFilesDir();
		}
		if(!mCacheDir.exists())
			mCacheDir.mkdir();
		
		File file=new File(mCacheDir, fileName);
		if(!file.exists()){
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		FileOutputStream fos;
		try {
			// Opening the stream truncates earlier content; errors are only printed, so a caller
			// cannot tell whether the write happened.
			fos = new FileOutputStream(file);
			fos.write(data);
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	/**
	 * Returns null when the file is absent or reading throws; before any save it chooses the
	 * cache directory as saveFile does, so a new process finds what an earlier one saved.
	 */
	public synchronized static byte[] readFile(Context context,String fileName){
		if (mCacheDir == null){
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
				mCacheDir = new File(Environment.getExternalStorageDirectory(),"rallara_cache");
			else
				mCacheDir=context.getFilesDir();
		}
		File file=new File(mCacheDir, fileName);
		byte[] data = null;
		if(file.exists()){
			try {
				FileInputStream fileInputStream = new FileInputStream(file);
				int length = fileInputStream.available();

				data = new byte[length];
				fileInputStream.read(data);
				fileInputStream.close();
			} catch (Exception e) {
				data = null;
			}
		}

		return data;
	}
}
