/*
 * Keeps a shared list of selected bitmaps in one instance that holds the application context.
 * Callers add, remove and read the live list. recycleBitmap() frees every bitmap and drops the
 * instance, so the next getInstance builds a fresh one.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.manager;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class SelectorBitmapManager {
	private String logTag = "FilterBitmapManager";
	private Context context;
	private static SelectorBitmapManager instance;
	private ArrayList<Bitmap> bitmaps;
	
	private SelectorBitmapManager(Context context){
		this.context = context;
		bitmaps = new ArrayList<Bitmap>();
	}
	
	public static SelectorBitmapManager getInstance(Context context){
		if(instance==null){
			// The application context is stored instead of the caller's, so the instance does not
			// hold on to an activity.
			instance = new SelectorBitmapManager(context.getApplicationContext());
		}
		return instance;
	}
	
	/**
	 * Returns its argument unchanged so a call can wrap the bitmap at the point it is created;
	 * null is accepted into the list.
	 */
	public Bitmap addBitmap(Bitmap bitmap){
		if(bitmaps==null){
			bitmaps = new ArrayList<Bitmap>();
		}
		bitmaps.add(bitmap);
		return bitmap;
	}
	
	/**
	 * Only an empty list is skipped; an index at or past the size still throws, for example
	 * remove(2) on a list of two.
	 */
	public void removeBitmap(int i){
		if(bitmaps!=null&&bitmaps.size()!=0){
			bitmaps.remove(i);
		}
	}
	
	/**
	 * Returns the list itself, so changes the caller makes show up here.
	 */
	public ArrayList<Bitmap> getBitmaps(){
		LogUtil.d(logTag, "size=="+bitmaps.size());
		return bitmaps;
	}
	
	public void recycleBitmap(){
		for(int i=0;i<bitmaps.size();i++){
			Bitmap bitmap = bitmaps.get(i);
			recycleBitmap(bitmap);
		}
		// Clearing the static field makes getInstance build a new manager, while this object keeps
		// a new empty list.
		instance = null;
		bitmaps = new ArrayList<Bitmap>();
	}
	
	public void recycleBitmap(Bitmap bitmap) {
		if(bitmap!=null){
			if(!bitmap.isRecycled()){
				LogUtil.d(logTag, "recycle");
				bitmap.recycle();
				// A collection is requested after each recycle, once for every bitmap freed.
				System.gc();
			}
		}
		
	}
	
	
}
