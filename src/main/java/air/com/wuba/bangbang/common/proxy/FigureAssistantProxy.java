/*
 * Shrinks a local image to fit 300 by 400, caches it in memory and on disk under the MD5 of its
 * JPEG bytes, and POSTs those bytes on a background thread. The upload outcome becomes the
 * record's status, is saved to a local table held near 20 rows, and goes to the handler as a
 * SEND_FIGURE entity whose data is FIGURE_SEND_SUCCESS or FIGURE_SEND_FAIL. getFigure reads every
 * saved record back. mUid comes from the User singleton at construction and is used as both the
 * sid and the did in the upload query.
 */
package air.com.wuba.bangbang.common.proxy;

import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.config.Config;
import air.com.wuba.bangbang.common.model.orm.ImageAssistant;
import air.com.wuba.bangbang.common.utils.CompressUtils;
import air.com.wuba.bangbang.common.utils.FileUtil;
import air.com.wuba.bangbang.common.utils.load.ImageManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * 图片助手
 */
public class FigureAssistantProxy extends BaseProxy {

    public final static String SEND_FIGURE = "SEND_FIGURE";
	
    public static final int FIGURE_SEND_SUCCESS = 1;
	
    public static final int FIGURE_SEND_FAIL = 2;
	
    /**
     * Row count at or above which handelDataToDB deletes one row before writing.
     */
    private static final int triggerImagesAccount = 20;
	
    private long mUid;

    public FigureAssistantProxy(Handler proxyCallbackHandler, Context context) {
	super(proxyCallbackHandler, context);
	mContext = context;
	User user = User.getInstance();
	if (user != null) {
	    mUid = user.getUid();
	}
    }

    /**
     * 获取本地保存的图片记录
     */
    public List<ImageAssistant> getFigure() {
	return mUserDaoMgr.getmImageAssistantDao().loadAll();
    }

    private void cacheDbAndCallback(final String action, final int data, final ImageAssistant ia) {
	// Runs on the upload thread: it stores the status in ia, persists ia, and then posts the same
	// status as the entity's data.
	ia.setStatus(data);

	handelDataToDB(ia);

	ProxyEntity proxyEntity = new ProxyEntity();
	proxyEntity.setAction(action);
	proxyEntity.setData(data);
	callback(proxyEntity);

    }

    private void handelDataToDB(ImageAssistant ia) {
	// With 20 or more rows stored, the first row returned by the unordered query is deleted before
	// ia is written, so a fresh insert at 20 rows leaves the count at 20.
	if (mUserDaoMgr.getmImageAssistantDao().count() >= triggerImagesAccount) {
	    QueryBuilder<ImageAssistant> qb = mUserDaoMgr.getmImageAssistantDao().queryBuilder();
	    qb.offset(0).limit(1);
	    List<ImageAssistant> list = qb.list();
	    mUserDaoMgr.getmImageAssistantDao().deleteInTx(list);
	}
	mUserDaoMgr.getmImageAssistantDao().insertOrReplace(ia);
    }

    public void uploadFigure(final String path) {
	Bitmap bp = BitmapFactory.decodeFile(path);
	if (bp == null) {
	    return;
	}
	// Only a side past its limit is capped. A 600x300 image is requested as 300 by 300, keeping
	// its own height, and a 200x800 image as 200 by 400.
	if (bp.getWidth() > 300 && bp.getHeight() > 400) {
	    bp = CompressUtils.getCompressedBitmap(path, (float) 300, (float) 400);
	} else if (bp.getWidth() > 300) {
	    bp = CompressUtils.getCompressedBitmap(path, (float) 300, (float) bp.getHeight());
	} else if (bp.getHeight() > 400) {
	    bp = CompressUtils.getCompressedBitmap(path, (float) bp.getWidth(), (float) 400);
	}

	// If compression yields no bitmap, nothing is cached, written or uploaded.
	if (bp != null) {
	    ByteArrayOutputStream stream = new ByteArrayOutputStream();
	    // JPEG quality is 80. These bytes, not the original file, are hashed, written and
	    // uploaded, so the MD5 names the compressed data.
	    bp.compress(Bitmap.CompressFormat.JPEG, 80, stream);
	    final byte[] datas = stream.toByteArray();

	    /**
	     * 以图片数据的md5作为文件名
	     */
	    String md5 = FileUtil.getMD5(datas);
	    ImageManager.getInstance().putBitmapToChat(md5, bp);
	    File imgPath = new File(Config.getDir(Config.DIR_IMAGE), md5);
	    FileUtil.writeBytesToFile(imgPath, datas);
	    final ImageAssistant ia = new ImageAssistant();
	    ia.setTime(System.currentTimeMillis());
	    ia.setMd5(md5);
	    ia.setUid(mUid);
	    ia.setImg(imgPath.getAbsolutePath());

	    new Thread() {
		public void run() {
		    try {
			URL newUrl = new URL("http://pic.app.example/upload?sid=" + mUid + "&did=" + mUid + "&dtp=1&tm="
				+ System.currentTimeMillis() + "&md5=" + md5 + "&name=" + md5 + ".jpg&len=" + datas.length);
			HttpURLConnection conn = (HttpURLConnection) newUrl.openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			OutputStream outputStream = conn.getOutputStream();
			outputStream.write(datas);

			// Any status other than 200 is saved and reported as a failure, as is an IOException.
			// A MalformedURLException only prints its trace, with no record and no callback.
			if (conn.getResponseCode() == 200) {
			    cacheDbAndCallback(SEND_FIGURE, FIGURE_SEND_SUCCESS, ia);
			} else {
			    cacheDbAndCallback(SEND_FIGURE, FIGURE_SEND_FAIL, ia);
			}
		    } catch (MalformedURLException e) {
			e.printStackTrace();
		    } catch (IOException e) {
			cacheDbAndCallback(SEND_FIGURE, FIGURE_SEND_FAIL, ia);
		    }
		};
	    }.start();

	}

    }

}
