/*
 * Lets the user replace the profile picture. onClick starts the camera or the gallery with
 * TAKE_PHOTO or PICK_PHOTO. onActivityResult turns the result into a bitmap, cuts it to a
 * PHOTO_SIZE square, encodes it into pic and sends it with message 83. onTaskSuccess stores that
 * same pic in the session only when the server answers "1", then closes the screen.
 */
package com.wellaza.android.bodl.activity.more;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.task.UpdatePersonPhotoTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.ImageHelper;

import java.io.IOException;
import java.io.InputStream;

/**
 * 更换头像: takes a picture with the camera or picks one from the gallery, cuts it to a square and
 * sends it as a Base64 JPEG (UpdatePersonPhotoTask, auth/updatePsnPic); once the server keeps it,
 * it goes into the session (Session.updatePic), where the account, My and More screens read it.
 */
public class PhotoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request codes that tell onActivityResult which source a result came from.
	 */
	private static final int TAKE_PHOTO = 1;
	private static final int PICK_PHOTO = 2;
	/** Side of the stored square picture, in pixels. */
	private static final int PHOTO_SIZE = 200;

	private Button takeBtn;
	private Button pickBtn;
	private Button cancelBtn;
	private UpdatePersonPhotoTask updatePersonPhotoTask;
	/** The picture sent, as a Base64 JPEG. */
	private String pic;

	@Override
	protected void onResume() {
		setTitle("更换头像");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCommonParam(2, R.layout.photo_activity, "更换头像", null, null, null, null);
		takeBtn = (Button) findViewById(R.id.photo_take);
		takeBtn.setOnClickListener(this);
		pickBtn = (Button) findViewById(R.id.photo_pick);
		pickBtn.setOnClickListener(this);
		cancelBtn = (Button) findViewById(R.id.photo_cancel);
		cancelBtn.setOnClickListener(this);
		updatePersonPhotoTask = new UpdatePersonPhotoTask(new LifeHandler(this), this);
	}

	@Override
	public void onClick(View v) {
		try {
			if (v == takeBtn) {
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
			} else if (v == pickBtn) {
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.setType("image/*");
				startActivityForResult(i, PICK_PHOTO);
			} else if (v == cancelBtn) {
				finish();
			}
		} catch (ActivityNotFoundException e) {
			MyToast.getToast(this, "没有可用的相机或相册").show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture or pick, or a result without data, leaves the picture unchanged.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		Bitmap bitmap = null;
		if (requestCode == TAKE_PHOTO && data.getExtras() != null) {
			// without EXTRA_OUTPUT the camera hands back a small picture under "data"
			bitmap = (Bitmap) data.getExtras().get("data");
		} else if (requestCode == PICK_PHOTO && data.getData() != null) {
			bitmap = readPicture(data);
		}
		// bitmap may still be null here, for example for a gallery result without a URI. A square
		// that cannot be made ends below with a toast, and nothing is sent.
		Bitmap square = ImageHelper.cutBitmap(bitmap, PHOTO_SIZE, PHOTO_SIZE);
		if (square == null) {
			MyToast.getToast(this, "图片读取失败，请重新选择").show();
			return;
		}
		try {
			// pic is kept in the field so that the same string goes to the session once the server
			// accepts it.
			pic = ImageHelper.byteToString(ImageHelper.getBitmapByte(square));
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		showProgress();
		updatePersonPhotoTask.setMothed("auth/updatePsnPic");
		updatePersonPhotoTask.setRSA(false);
		updatePersonPhotoTask.setSign(true);
		// The upload is sent with the login session.
		updatePersonPhotoTask.setHasSession(true);
		updatePersonPhotoTask.setResultRSA(false);
		updatePersonPhotoTask.setMessageWhat(83);
		updatePersonPhotoTask.addParam("psnpic", pic);
		TaskManager.getInstance().addTask(updatePersonPhotoTask);
	}

	@Override
	public void onTaskSuccess(Message msg) {
		if (msg.what == 83) {
			hideProgress();
			// Any answer but "1" keeps the screen open so the user can choose another picture.
			if ("1".equals(msg.getData().getString("data"))) {
				session.updatePic(pic);
				MyToast.getToast(this, "头像更换成功").show();
				finish();
			} else {
				MyToast.getToast(this, "头像更换失败，请稍候再试").show();
			}
		}
	}

	/**
	 * Decodes the picked picture, sampled down so that both sides stay at least PHOTO_SIZE.
	 */
	private Bitmap readPicture(Intent data) {
		InputStream in = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first pass reads only the picture's size, without allocating its pixels.
			opts.inJustDecodeBounds = true;
			in = getContentResolver().openInputStream(data.getData());
			BitmapFactory.decodeStream(in, null, opts);
			in.close();
			// The sample size makes the decoder skip pixels: with 4, a 1600×1200 picture decodes
			// at 400×300.
			opts.inSampleSize = ImageHelper.computeSampleSize(opts, PHOTO_SIZE, -1);
			opts.inJustDecodeBounds = false;
			in = getContentResolver().openInputStream(data.getData());
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
			in.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (OutOfMemoryError e) {
			return null;
		} finally {
			// Closes the stream that an exception left open during the decode.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
