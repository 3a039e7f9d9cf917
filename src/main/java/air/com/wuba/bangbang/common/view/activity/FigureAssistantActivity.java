package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.orm.ImageAssistant;
import air.com.wuba.bangbang.common.proxy.FigureAssistantProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片助手：选一张相册图片上传，列出已上传的图片及结果
 */
public class FigureAssistantActivity extends BaseActivity {
	/**
	 * Request code matched in onActivityResult.
	 */
	private static final int PICK_IMAGE = 1;
	private FigureAssistantProxy mFigureProxy;
	private ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_figure_assistant_activity);
		mFigureProxy = new FigureAssistantProxy(getProxyCallbackHandler(), this);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		((ListView) findViewById(R.id.common_figure_assistant_list)).setAdapter(mAdapter);
		findViewById(R.id.common_figure_assistant_add).setOnClickListener(this);
		refresh();
	}

	private void refresh() {
		mAdapter.clear();
		// The list is rebuilt from getFigure each time. The adapter holds only the display
		// strings.
		List<ImageAssistant> figures = mFigureProxy.getFigure();
		for (ImageAssistant figure : figures) {
			// A status equal to FIGURE_SEND_SUCCESS shows the path alone. Any other status gets
			// the failure tip appended. Comparing from the constant's side never calls equals on
			// the status.
			mAdapter.add(figure.getImg() + (Integer.valueOf(FigureAssistantProxy.FIGURE_SEND_SUCCESS).equals(figure.getStatus())
					? "" : " " + getString(R.string.house_upload_pic_fail_tip)));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.common_figure_assistant_add) {
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
		} else {
			super.onClick(v);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and results without a URI are ignored.
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			String path = pathOf(data.getData());
			if (path != null) {
				mFigureProxy.uploadFigure(path);
			}
		}
	}

	/**
	 * Turns the picked URI into a file path through the DATA column. With no cursor, the URI's own
	 * path is used. An empty cursor gives null, and then nothing is uploaded.
	 */
	private String pathOf(Uri uri) {
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return uri.getPath();
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			// Closed in finally so the cursor is released even if reading it throws.
			cursor.close();
		}
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		if (FigureAssistantProxy.SEND_FIGURE.equals(entity.getAction())) {
			// Only the send action redraws the list.
			refresh();
		}
	}
}
