// Stand-in for the photo selector library (com.photoselector, not served by any registry).
package com.photoselector.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.obtarel.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.photoselector.model.PhotoModel;

import java.util.ArrayList;

/**
 * Lists the device's pictures, newest first; the user checks some and confirms. The result holds
 * the checked ones as an ArrayList of PhotoModel under the extra "photos".
 */
public class PhotoSelectorActivity2 extends Activity {
	private ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>();
	private PhotoAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photoselector2);
		adapter = new PhotoAdapter();
		GridView gridView = (GridView) findViewById(R.id.gv_photos_ar2);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				photos.get(position).setChecked(!photos.get(position).isChecked());
				adapter.notifyDataSetChanged();
			}
		});
		findViewById(R.id.bv_back_lh2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_right_lh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<PhotoModel> checked = new ArrayList<PhotoModel>();
				for (PhotoModel photo : photos) {
					if (photo.isChecked()) {
						checked.add(photo);
					}
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("photos", checked);
				setResult(RESULT_OK, new Intent().putExtras(bundle));
				finish();
			}
		});
		if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, 0);
		} else {
			loadPhotos();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			loadPhotos();
		}
	}

	private void loadPhotos() {
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " desc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				photos.add(new PhotoModel(cursor.getString(0)));
			}
			cursor.close();
		}
		adapter.update(photos);
	}

	private class PhotoAdapter extends MBaseAdapter<PhotoModel> {

		PhotoAdapter() {
			super(PhotoSelectorActivity2.this, photos);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.layout_photoitem2, parent, false);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.iv_photo_lpsi2);
			ImageLoader.getInstance().displayImage("file://" + models.get(position).getOriginalPath(), image);
			((CheckBox) convertView.findViewById(R.id.cb_photo_lpsi)).setChecked(models.get(position).isChecked());
			return convertView;
		}
	}
}
