/*
 * Edits the extra details of a car listing (an image, a year-and-month selection, two yes/no
 * choices and two text fields) and returns them to the caller. onCreate builds the views, then
 * initData fills them from a CarPublishDetailVo passed as the "vo" extra. An action sheet launches
 * the camera (request 1) or a gallery picker (request 2), and onActivityResult compresses the
 * chosen image. The compression callback stores the image path in xingshizheng. finish() copies
 * every field back into vo and returns it as the "resultVo" extra with RESULT_OK, so both back
 * navigation and the data-less case end by returning a result.
 */
package air.com.wuba.bangbang.car.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.car.model.vo.CarPublishDetailVo;
import air.com.wuba.bangbang.common.utils.CompressUtils;
import air.com.wuba.bangbang.common.utils.DialogFactory;
import air.com.wuba.bangbang.common.utils.ImageLoaderUtils;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.utils.vo.ShowData;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dortefen.bangbang.uicomponents.IMCheckBox;
import com.dortefen.bangbang.uicomponents.IMEditText;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.other.ActionSheet;
import com.dortefen.bangbang.uicomponents.other.IActionSheetListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The activity is its own click, action-sheet and head-bar back listener, so each callback below
 * is dispatched by view id or button index.
 */
public class CarPublishDetailActivity extends BaseActivity implements
		View.OnClickListener, IActionSheetListener, IMHeadBar.IOnBackClickListener {

	private IMHeadBar mHeadBar;

	private IMEditText mGuanggaoTxt;

	private IMTextView mShangyeXianTxt;

	private IMEditText mKanchedizhiTxt;

	private IMTextView mUploadXsz;

	private ImageView imageView;

	private IMCheckBox baoyangYesChk;
	private IMCheckBox baoyangNoChk;
	private IMCheckBox shiguYesChk;
	private IMCheckBox shiguNoChk;

	/**
	 * Target file for the camera, or the latest compressed image; it must be set before the camera
	 * starts so the request 1 result can find it.
	 */
	private File picFile;

	/**
	 * Path or address of the current image; it stays empty until initData or the compression
	 * callback sets it, and finish() copies it into vo.
	 */
	private String xingshizheng = "";

	private IMLinearLayout mLayout;

	private String[] mActionSheetTitle;
	/**
	 * Starts as an empty object so finish() still has something to return when no "vo" extra was
	 * passed.
	 */
	private CarPublishDetailVo vo = new CarPublishDetailVo();
	private Dialog mDialog;
	/**
	 * Marker value for the wheel entry meaning no insurance; refreshUI compares against it to drop
	 * the month part.
	 */
	private static final String TESHU = "teshu";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_publish_detail_activity);
		init();
	}

	private void init() {
		mHeadBar = (IMHeadBar) findViewById(R.id.car_publish_detail_header);
		mHeadBar.setOnBackClickListener(this);
		mUploadXsz = (IMTextView) findViewById(R.id.car_publish_detail_uploadxsz);
		mLayout = (IMLinearLayout) findViewById(R.id.car_publish_detail_layout);
		mShangyeXianTxt = (IMTextView) findViewById(R.id.car_publish_shangyexian_txt);
		mGuanggaoTxt = (IMEditText) findViewById(R.id.car_publish_guanggao_txt);
		mKanchedizhiTxt = (IMEditText) findViewById(R.id.car_publish_kanchedizhi_txt);
		imageView = (ImageView) findViewById(R.id.car_publish_detail_img);
		baoyangYesChk = (IMCheckBox) findViewById(R.id.car_publish_baoyang_yes_checkbox);
		baoyangNoChk = (IMCheckBox) findViewById(R.id.car_publish_baoyang_no_checkbox);
		shiguYesChk = (IMCheckBox) findViewById(R.id.car_publish_shigu_yes_checkbox);
		shiguNoChk = (IMCheckBox) findViewById(R.id.car_publish_shigu_no_checkbox);

		mUploadXsz.setOnClickListener(this);
		mLayout.setOnClickListener(this);
		mShangyeXianTxt.setOnClickListener(this);

		baoyangYesChk.setOnClickListener(this);
		baoyangNoChk.setOnClickListener(this);
		shiguYesChk.setOnClickListener(this);
		shiguNoChk.setOnClickListener(this);

		// Index 0 is take-photo and index 1 is album; onOtherButtonClick indexes this array with
		// the sheet's button index.
		mActionSheetTitle = new String[] {
				getString(R.string.take_photo),
				getString(R.string.upload_from_album) };

		initData();
	}

	private void initData() {
		if (getIntent() == null) {
			finish();
		} else if (getIntent().hasExtra("vo")) {
			vo = (CarPublishDetailVo) getIntent().getSerializableExtra("vo");
			Logger.d(getTag(), "getting vo data", vo, new Gson().toJson(vo));
			if (!StringUtils.isNullOrEmpty(vo.getXingshizheng())) {
				imageView.setImageURI(Uri.parse(vo.getXingshizheng()));
			}
			if (!StringUtils.isNullOrEmpty(vo.getShangyexian())) {
				mShangyeXianTxt.setText(vo.getShangyexian());
			}
			baoyangYesChk.setChecked(vo.isBaoyang());
			// Each yes/no pair is kept mutually exclusive by hand, so the "no" box is always the
			// inverse of the stored flag.
			baoyangNoChk.setChecked(!vo.isBaoyang());
			shiguYesChk.setChecked(vo.isShigu());
			shiguNoChk.setChecked(!vo.isShigu());
			if (!StringUtils.isNullOrEmpty(vo.getGuanggao())) {
				mGuanggaoTxt.setText(vo.getGuanggao());
			}
			if (!StringUtils.isNullOrEmpty(vo.getKanchedizhi())) {
				mKanchedizhiTxt.setText(vo.getKanchedizhi());
			}

			if (!StringUtils.isNullOrEmpty(vo.getXingshizheng())) {
				String path = vo.getXingshizheng();
				File file = new File(path);
				// 本地文件按路径加载，否则按网络地址加载
				if (file.exists()) {
					ImageLoader.getInstance(). displayImage(
							"file://" + file.getPath(), imageView,
							ImageLoaderUtils.getDefaultOptions());
				} else {
					ImageLoader.getInstance().displayImage(
							path, imageView);
				}
				// Kept so finish() returns the existing image when the user does not pick a new
				// one.
				xingshizheng = vo.getXingshizheng();
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == 1) {
			Logger.d(getTag(), "拍照后返回");
			// A null picFile means there is no target file to compress, so an alert asks the user
			// to retake the photo.
			if (picFile != null) {
				// The busy state is cleared only in compressImageCompleteResult, once the
				// asynchronous compression finishes.
				setOnBusy(true);
				CompressUtils.getCompressedBitmapFileAsyc(picFile.getPath(),
						1024f, 1024f, compressImageCompleteResult);
			} else {
				Crouton.makeText(this, "获取相机照片失败，请重新拍照", Style.ALERT).show();
			}
		} else if (resultCode == RESULT_OK && requestCode == 2) {
			Logger.d(getTag(), "选择后返回");
			Uri originalUri = data.getData();
			Logger.d(getTag(), originalUri.toString());
			Cursor cursor = null;
			try {
				// 获取用户选择的照片的路径
				String[] proj = { MediaStore.Images.Media.DATA };
				// Resolves the picked content URI to a file path through the MediaStore DATA
				// column; a missing column or null result throws and lands in the catch, which
				// shows an alert.
				cursor = this.managedQuery(originalUri, proj, null, null, null);
				int actual_image_column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				String img_path = cursor
						.getString(actual_image_column_index);
				File file = new File(img_path);
				// The gallery image is first scaled synchronously within 1024 by 1024, then
				// written to a file asynchronously; the camera path instead hands the file path
				// straight to the asynchronous call.
				Bitmap bm = CompressUtils.getCompressedBitmap(file.getPath(),
						1024f, 1024f);
				setOnBusy(true);
				CompressUtils.getCompressedBitmapFileAsyc(bm,
						compressImageCompleteResult);
			} catch (Exception e) {
				e.printStackTrace();
				Crouton.makeText(this, "获取相册照片失败，请重新选择", Style.ALERT).show();
				return;
			} finally {
				try {
					// The cursor comes from managedQuery, so it is closed by hand only when the
					// parsed SDK level is below 14; on later levels the activity manages it.
					if (cursor != null
							&& Integer.parseInt(Build.VERSION.SDK) < 14) {
						cursor.close();
					}
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Shared callback for both the camera and gallery paths: it clears the busy state, makes the
	 * compressed file the current image and shows it.
	 */
	private CompressUtils.ICompressImageCompleteResult compressImageCompleteResult = new CompressUtils.ICompressImageCompleteResult() {

		@Override
		public void onResult(File file) {
			setOnBusy(false);
			picFile = file;
			xingshizheng = picFile.getPath();
			Logger.d(getTag(), "压缩后获得图片：", picFile.getPath());
			ImageLoader.getInstance().displayImage("file://"+picFile.getPath(),imageView, ImageLoaderUtils.getDefaultOptions());
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackClick(View v) {
		hideIMSoftKeyboard();
		finish();
	}

	@Override
	public void finish() {
		// The same Intent that started this activity carries the result back, with the edited vo
		// under "resultVo".
		Intent resultIntent = getIntent();
		resultIntent.putExtra("resultVo", vo);
		vo.setGuanggao(mGuanggaoTxt.getText().toString());
		vo.setKanchedizhi(mKanchedizhiTxt.getText().toString());
		vo.setShangyexian(mShangyeXianTxt.getText().toString());
		// Only the "yes" boxes are read; the "no" boxes exist just to show the opposite state.
		vo.setBaoyang(baoyangYesChk.isChecked());
		vo.setShigu(shiguYesChk.isChecked());
		vo.setXingshizheng(xingshizheng);
		setResult(RESULT_OK, resultIntent);
		super.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_publish_detail_layout:
			Logger.d(getTag(), "点击空白区域");
			hideIMSoftKeyboard();
			// Moving focus to the container takes it off the edit texts after the keyboard is
			// hidden.
			mLayout.requestFocus();
			break;
		case R.id.car_publish_detail_uploadxsz:
			ActionSheet
					.createBuilder(this, getSupportFragmentManager())
					.setCancelButtonTitle(getString(R.string.cancel))
					.setOtherButtonTitles(mActionSheetTitle)
					.setCancelableOnTouchOutside(true).setListener(this).show();
			break;
		case R.id.car_publish_shangyexian_txt:
			onShangyeCk();
			break;
		case R.id.car_publish_baoyang_yes_checkbox:
			baoyangYesChk.setChecked(true);
			baoyangNoChk.setChecked(false);
			break;
		case R.id.car_publish_baoyang_no_checkbox:
			baoyangYesChk.setChecked(false);
			baoyangNoChk.setChecked(true);
			break;
		case R.id.car_publish_shigu_yes_checkbox:
			shiguYesChk.setChecked(true);
			shiguNoChk.setChecked(false);
			break;
		case R.id.car_publish_shigu_no_checkbox:
			shiguYesChk.setChecked(false);
			shiguNoChk.setChecked(true);
			break;
		default:
			break;
		}
	}

	private void onShangyeCk() {
		ArrayList<ShowData> arr = new ArrayList<ShowData>();
		// Builds three first-wheel entries: the current year Y, Y+1, and in place of Y+2 a
		// no-insurance label whose value is TESHU. Each entry gets a second wheel of months 1 to
		// 12.
		final int year = Calendar.getInstance().get(Calendar.YEAR);
		for (int i = year; i < year + 3; i++) {
			ShowData data = new ShowData();
			data.mLabel = String.valueOf(i);
			data.mValue = i;
			if (i == year + 2) {
				data.mLabel = getString(R.string.car_without_insurance);
				data.mValue = TESHU;
			}
			ArrayList<ShowData> arr1 = new ArrayList<ShowData>();
			String str = "";
			for (int j = 1; j < 13; j++) {
				ShowData data1 = new ShowData();
				str = String.valueOf(j);
				// Pads to two digits, so month 3 is labelled "03" and month 11 stays "11".
				if (j < 10) {
					str = "0" + str;
				}
				data1.mLabel = str;
				data1.mValue = j;
				arr1.add(data1);
			}
			data.mList = arr1;
			arr.add(data);
		}
		showShuangGunLun(arr, mShangyeXianTxt);

	}

	private void showShuangGunLun(final ArrayList<ShowData> arr,
			final IMTextView txt) {
		// The dialog is built on the first call only, and later calls reopen it with the list it
		// was built with.
		if (mDialog == null) {
			mDialog = DialogFactory.createTwoWheelViewDialog(
					CarPublishDetailActivity.this, arr,
					new DialogFactory.IRefreshUIListener() {

						@Override
						public void refreshUI(String firstWheelData,
								int firstWheelIndex, String secondWheelData,
								int secondWheelIndex) {
							// For the TESHU entry the text shows just its label; otherwise the
							// year and month labels are joined, e.g. year Y with month "03"
							// becomes Y followed by "03".
							if (arr.get(firstWheelIndex).mValue.toString()
									.equals(TESHU)) {
								txt.setText(firstWheelData);
							} else {
								txt.setText(firstWheelData + secondWheelData);
							}
						}

						@Override
						public void refreshThreeUI(String firstWheelData,
								int firstWheelIndex, String secondWheelData,
								int secondWheelIndex, String thirdWheelData,
								int thirdWheelIndex) {

						}
					});
		}
		if (mDialog != null) {
			mDialog.show();
		}
	}

	@Override
	public void onDismiss(Fragment actionSheet, boolean isCancel) {

	}

	@Override
	public void onOtherButtonClick(Fragment actionSheet, int index) {
		String title = mActionSheetTitle[index];
		// The choice is found by comparing the title string, not the index; any title other than
		// take-photo opens the gallery.
		if (title.equals(getString(R.string.take_photo))) {
			File file = new File(
					Environment.getExternalStorageDirectory()+"/58bangbang/images");// 生成在sd卡
			// 打开相机
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The current time in milliseconds names the file, giving each new capture its own
			// file in the images folder on external storage.
			String fileName = String.valueOf(System.currentTimeMillis())
					+ ".jpg";
			Logger.d(getTag(), "拍照前文件路径:", file.getPath());
			Logger.d(getTag(), "拍照前文件名：", fileName);
			picFile = new File(file, fileName);
			// EXTRA_OUTPUT makes the camera write the full image into picFile, which the request 1
			// branch then compresses.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
			startActivityForResult(intent, 1);
		} else {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			// Request code 2 sends the gallery result to the MediaStore lookup branch of
			// onActivityResult.
			startActivityForResult(intent, 2);
		}

	}

}
