/*
 * Keeps image slots per list position and loads their bitmaps with a fixed number of concurrent
 * tasks, handing each result to the subclass through onImageLoaded. Callers bind requests with
 * updatePosition or loadImage, while the subclass reports the visible range through fillShowRange
 * and supplies urls through getUrls for positions never bound, which lets the loader load ahead
 * around the view. A finishing task stores its bitmap in the matching CacheEntry when that entry
 * still waits for the same url and, unless the loader was stopped, calls scheduleLoads again, so
 * loading runs as a chain until no eligible entry is left. posMap, the task array and the paused
 * and destroyed flags are shared by these calls and the task callbacks; after stop or destroy,
 * start must be called before anything loads again.
 */
package com.dortefen.loginsdk.utils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.model.task.ConcurrentAsyncTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <h1>图片预先加载框架|缓存加载器</h1><br>
 *
 * <ul>
 * <li>{@link #updatePosition(int, LoadRequest...)} 按给定位置绑定图片请求,已有结果的直接回调</li>
 * <li>{@link #scheduleLoads()} 查找空闲下载槽,发起异步下载任务,任务完成后继续调度</li>
 * <li>{@link #findNextEntry(boolean)} 优先查找可视范围内的下载项,其次查找前后各3个位置</li>
 * </ul>
 */
public abstract class PreImageCacheLoader {

    /****************************************************************************************/
    /**
     * log tag*
     */
    private final static String logTag =
            "acme_" + PreImageCacheLoader.class.getSimpleName();

    /**
     * *****************view position*****************
     */
    public static class Range {
        /**
         * Bounds are inclusive: findNextEntry visits start through end.
         */
        public int start;
        public int end;

        public Range(int start, int end) {
            this.start = start;
            this.end = end;
        }

        @Override
        public String toString() {
            return "[" + start + ", " + end + "]";
        }
    }

    /****************************************************************************************/
    /**
     * 框架提供的图像显示范围
     **/
    private final Range mShowRange = new Range(-1, -1);
    /**
     * Scratch range that the subclass fills on each sync; it is copied into mShowRange only when
     * end is at least 0 and not below start, with a negative start raised to 0. A fill of [-2, 4]
     * becomes [0, 4], while [5, 3] or [-1, -1] leaves the last good range in place.
     */
    private final Range mTempShowRange = new Range(-1, -1);

    /**
     * *****************cache entry*****************
     */
    public static class CacheEntry {
        /**
         * 有效状态下请求网络的有效性**
         */
        public ImageState state = ImageState.InValidate;
        /**
         * Owned by the entry: reset and recycleBitmap recycle it, and so does resetting or
         * evicting its slot.
         */
        public Bitmap bitmap;

        /**
         * Position and index within that position's entry list; a finished task uses this pair to
         * find the entry again.
         */
        public int showPos;
        public int slotIndex;

        /**
         * 在有效状态下，url无变化，表示使用的是同一数据**
         */
        public String url;
        /**
         * When false the url is decoded directly as a local file path; when true it goes through
         * the ImageLoaderUtils cache.
         */
        public boolean useCache;
        /**
         * Held weakly so the cache does not keep the callback target alive; delivery is skipped
         * once it is gone or was null.
         */
        public WeakReference<Object> owner;

        /**
         * Returns the entry to its unbound state; owner becomes an empty reference rather than
         * null.
         */
        public void reset() {
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
            showPos = -1;
            slotIndex = -1;
            url = null;
            useCache = true;
            owner = new WeakReference<Object>(null);
            state = ImageState.InValidate;
        }

        /**
         * Drops only the bitmap and state, keeping url, position and owner, so the same request
         * can be picked for loading again.
         */
        public void recycleBitmap() {
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
            state = ImageState.InValidate;
        }

        /**
         * A prior result survives only if the new request has the same non-empty url and the entry
         * did not fail. A delivered result goes back to Success so that rebinding the same url,
         * for example from a reused view, gets the bitmap delivered again.
         */
        public void refresh(LoadRequest request) {
            if (TextUtils.isEmpty(request.url) || !request.url.equals(url)
                    || state == ImageState.Error) {
                reset();
            }
            if (state == ImageState.HasCallback) {
                state = ImageState.Success;
            }
        }

        /**
         * State and bitmap are kept; an empty url is marked Success at once, so its owner is
         * called back with a null bitmap and no load ever starts for it.
         */
        public void bind(int position, int index, LoadRequest content) {
            this.showPos = position;
            this.slotIndex = index;
            url = content.url;
            useCache = content.useCache;
            owner = new WeakReference<Object>(content.owner);
            if (TextUtils.isEmpty(url)) {
                state = ImageState.Success;
            }
        }

    }

    /**
     * Usual path: InValidate, then Loading when a task starts, Success when it returns a bitmap,
     * and HasCallback once delivered; a null result gives Error.
     */
    public enum ImageState {
        /**
         * 无有效的图像请求，可执行有效的图像请求
         **/
        InValidate,
        /**
         * 发起了图像请求，请求有效，等待结果返回
         **/
        Loading,
        /**
         * 获得结果，请求有效，但是没有回调
         **/
        Success,
        /**
         * 获得结果，结果有错误
         **/
        Error,
        /**
         * 获得结果，请求有效，结果返回给调用者
         **/
        HasCallback
    }

    /**
     * *****************position<-->entry*****************
     */
    public static class PositionSlot {
        public int position;
        /**
         * One entry per request in request order; entry i always has slotIndex i.
         */
        public List<CacheEntry> entries = new ArrayList<CacheEntry>();

        public void reset() {
            for (CacheEntry entry : entries) {
                entry.reset();
            }
            entries.clear();
            position = -1;
        }

        /**
         * A null array or a different request count clears the slot so that bindEntries rebuilds
         * it; otherwise each entry is refreshed against the request at its index.
         */
        public void updateEntries(LoadRequest[] contents) {
            if (contents == null || contents.length != entries.size()) {
                reset();
            } else {
                for (int i = 0, len = contents.length; i < len; ++i) {
                    entries.get(i).refresh(contents[i]);
                }
            }
        }

        /**
         * With the same count, entries are rebound in place and keep their state and bitmap; a
         * slot of 2 entries given 3 requests is reset and receives 3 new InValidate entries. A
         * null array leaves the slot as it is.
         */
        public void bindEntries(int position, LoadRequest[] contents) {
            if (contents == null) {
                return;
            }
            if (contents.length == entries.size()) {
                for (int i = 0; i < entries.size(); ++i) {
                    CacheEntry entry = entries.get(i);
                    if (entry != null) {
                        entry.bind(position, i, contents[i]);
                    }
                }
            } else {
                reset();
                for (int i = 0, len = contents.length; i < len; ++i) {
                    CacheEntry entry = new CacheEntry();
                    entry.bind(position, i, contents[i]);
                    entries.add(entry);
                }
            }
        }
    }

    /****************************************************************************************/

    private final ImageLoadTask[] loadTasks;
    /**
     * Extra task used only for entries already in the ImageLoaderUtils cache, so a cached image
     * can be decoded even while every slot in loadTasks is busy.
     */
    private ImageLoadTask pendingTask;

    /**
     * Keyed by list position; holds maxSize slots, evicting the farthest one, or more while every
     * cached position is in the shown range.
     */
    private final HashMap<Integer, PositionSlot> posMap;
    private final int maxSize;
    private final boolean useDefaultConfig;
    private final boolean useImageCache;// 传给解码任务，决定解码的像素上限
    /**
     * While set, finished bitmaps are stored but not delivered, and only entries already cached
     * can be picked for new loads.
     */
    private boolean paused = false;
    /**
     * Set by stop and destroy; it blocks updatePosition and scheduleLoads and makes running tasks
     * drop and recycle their bitmaps.
     */
    private boolean destroyed;

    /**
     * Shared ImageLoaderUtils instance; its cache decides whether a url still needs a download and
     * gives the file path to decode.
     */
    private ImageLoaderUtils imageLoader;

    /**
     * maxSize: 位置缓存的最大数量
     * maxLoadTaskSize: 并发下载任务数
     */
    public PreImageCacheLoader(int maxSize, int maxLoadTaskSize,
                               boolean useDefaultConfig, boolean useImageCache) {

        this.imageLoader = ImageLoaderUtils.getInstance();

        this.maxSize = maxSize;
        posMap = new HashMap<Integer, PositionSlot>();
        this.useDefaultConfig = useDefaultConfig;
        this.useImageCache = useImageCache;

        // A slot holding null or a finished task counts as free.
        loadTasks = new ImageLoadTask[maxLoadTaskSize];
    }

    /**
     * 显示位置变化
     **/
    public abstract void fillShowRange(Range range);

    /**
     * 获取指定位置需要加载的图片地址
     **/
    public abstract String[] getUrls(int position);

    /**
     * 恢复加载
     **/
    public void resume() {
        paused = false;
        // Scheduling here also delivers entries that finished while paused, because findEntryAt
        // hands over Success entries in its search window once paused is false.
        scheduleLoads();
    }

    public void pause() {
        // Running tasks are not cancelled; their results stay in the entries.
        paused = true;
    }

    /**
     * 清除所有Task信息
     **/
    public void clearAll() {
        // Cancelled tasks are removed from the array so their slots can be reused.
        for (int i = 0; i < loadTasks.length; ++i) {
            cancelTask(loadTasks[i]);
            loadTasks[i] = null;
        }
        cancelTask(pendingTask);
        pendingTask = null;
        // Resetting each slot recycles every stored bitmap.
        for (Map.Entry<Integer, PositionSlot> e : posMap.entrySet()) {
            PositionSlot slot = e.getValue();
            slot.reset();
        }
        posMap.clear();
    }

    private void cancelTask(ConcurrentAsyncTask task) {
        if (task != null) {
            task.cancel(true);
        }
    }

    /**
     * 设置开始加载
     **/
    public void start() {
        // posMap is empty after stop or destroy, so scheduling starts from nothing.
        destroyed = false;
        SdkLogger.logTagged(logTag, "start mHasDestoryed=" + destroyed
                + ";  mPosMap.size=" + posMap.size());
        scheduleLoads();
    }

    /**
     * 设置停止加载，取消所有任务
     **/
    public void stop() {
        destroyed = true;
        clearAll();
        SdkLogger.logTagged(logTag, "stop mHasDestoryed=" + destroyed
                + ";  mPosMap.size=" + posMap.size());
    }

    /**
     * 销毁
     **/
    public void destroy() {
        // Same effect as stop without the log line; start can still bring the loader back.
        destroyed = true;
        clearAll();
    }

    /**
     * 为空闲的下载槽分配下载任务
     **/
    protected void scheduleLoads() {
        if (destroyed) {
            return;
        }
        //如果有任务完毕，向框架索取具体图片资源；如果没有有效资源可供请求，空置该slot
        for (int i = 0, len = loadTasks.length; i < len; ++i) {
            ImageLoadTask loadTask = loadTasks[i];
            if (loadTask == null || loadTask.isFinished()) {
                CacheEntry entry = findNextEntry(false);
                if (entry == null) {
                    break;
                }
                // start a task
                entry.state = ImageState.Loading;
                // The entry is marked Loading just above so the next findNextEntry in this loop
                // skips it; the last argument passes useImageCache as the task's largeSize, which
                // only picks the decode limit.
                ImageLoadTask task = new ImageLoadTask(entry.url, entry.showPos,
                        entry.slotIndex, entry.useCache, useDefaultConfig, useImageCache);
                loadTasks[i] = task;
                task.execute(new Void[0]);
            }
        }

        // At most one cache-only task runs at a time.
        if (pendingTask != null && !pendingTask.isFinished()) {
            return;
        }

        // reUseCache true limits the search to entries already in the ImageLoaderUtils cache.
        CacheEntry entry = findNextEntry(true);
        if (entry != null) {
            // start a task to decode
            entry.state = ImageState.Loading;
            pendingTask = new ImageLoadTask(entry.url, entry.showPos,
                    entry.slotIndex, entry.useCache, useDefaultConfig, useImageCache);
            pendingTask.execute(new Void[0]);
        }
    }

    /**
     * 为指定位置请求一张图片
     **/
    public void loadImage(String url, boolean useCache, Object owner, int position) {
        // Single-image shortcut: the position gets exactly one entry.
        updatePosition(position, new LoadRequest(useCache, owner, url));
    }

    /**
     * 绑定指定位置的图片请求，已有结果的直接回调
     **/
    public void updatePosition(int position, LoadRequest... contents) {
        // Ignored after stop or destroy until start is called.
        if (destroyed) {
            return;
        }

        // The visible range is refreshed first so that any eviction in acquireSlot measures
        // distance against the current view.
        syncShowRange();

        SdkLogger.logTagged(logTag, "updateShowRange TempShowRange " + mTempShowRange + "; ShowRange " + mShowRange);

        PositionSlot slot = posMap.get(position);
        if (slot == null) {
            // An evicted slot still holds the old position's entries and bitmaps, which is why it
            // is reset before binding.
            slot = acquireSlot(position);
            posMap.put(position, slot);
            slot.reset();
        } else {
            // Results whose urls are unchanged are kept; see CacheEntry.refresh.
            slot.updateEntries(contents);
        }
        slot.bindEntries(position, contents);

        // Each entry is reported to its owner at once: Success delivers the stored bitmap with
        // useCache true, while InValidate and Loading are reported with useCache false and no
        // bitmap before any task finishes.
        for (CacheEntry entry : slot.entries) {
            if (entry != null) {
                SdkLogger.logTagged(logTag, "loadbitmap [" + position + ", " + entry.url + "]");

                switch (entry.state) {
                    case Success:
                        dispatchEntry(entry, true);
                        break;
                    case Error:
                        // recycleBitmap turns the entry back to InValidate, so it is reported in
                        // that state and becomes eligible to load again.
                        entry.recycleBitmap();
                        loadEntry(entry);
                        break;
                    case InValidate:
                    case Loading:
                        loadEntry(entry);
                        break;
                    default:
                        break;
                }
            }
        }

        // Starts tasks for entries that are still InValidate if slots are free.
        scheduleLoads();
    }

    private void syncShowRange() {
        fillShowRange(mTempShowRange);
        if (mTempShowRange.start <= mTempShowRange.end && mTempShowRange.end >= 0) {
            if (mTempShowRange.start < 0) {
                mTempShowRange.start = 0;
            }
            mShowRange.start = mTempShowRange.start;
            mShowRange.end = mTempShowRange.end;
        }
    }

    private void loadEntry(CacheEntry entry) {
        dispatchEntry(entry, false);
    }

    /**
     * The useCache argument is not the entry's field: it is true only when updatePosition delivers
     * a result that already existed. Only a Success delivery moves the entry to HasCallback; other
     * states are reported unchanged and can be reported again.
     */
    private void dispatchEntry(CacheEntry entry, boolean useCache) {

        // Entries with no live owner, such as those created ahead of time with a null owner, are
        // skipped and keep their state; a later updatePosition with the same urls and an owner
        // then delivers them.
        if (entry == null || entry.owner == null || entry.owner.get() == null) {
            return;
        }

        onImageLoaded(entry.bitmap, entry.url, entry.showPos,
                entry.slotIndex, entry.owner.get(), entry.state, useCache);

        if (entry.state == ImageState.Success) {
            entry.state = ImageState.HasCallback;
        }
    }

    /**
     * 图片状态回调
     **/
    public abstract void onImageLoaded(Bitmap bitmap, String url, int position,
                                       int index, Object owner, ImageState state, boolean useCache);

    /**
     * Below maxSize, or when every cached position is in the shown range, a fresh slot is made;
     * otherwise the slot farthest from the shown range is reused.
     */
    private PositionSlot acquireSlot(int position) {
        PositionSlot slot = null;
        if (posMap.size() < maxSize) {
            slot = new PositionSlot();
        } else {
            // Example with show range [10, 15] and cached keys 3, 12 and 20: 12 lies inside and is
            // skipped, 3 has distance 7 and 20 has 15 subtracted from it plus 1, giving 6, so the
            // slot of 3 is removed and returned.
            Iterator<Integer> keySet = posMap.keySet().iterator();
            //将更新点与现显示线的距离最大值作为条件
            int minpos = -1;
            int maxDistance = -1;
            while (keySet.hasNext()) {
                int pos = keySet.next();
                int distance = 0;
                if (pos < mShowRange.start) {
                    distance = mShowRange.start - pos;
                } else if (pos >= mShowRange.end) {
                    distance = pos - mShowRange.end + 1;
                } else {
                    continue;
                }
                if (distance > maxDistance) {
                    maxDistance = distance;
                    minpos = pos;
                }
            }
            // If every cached position is inside the range, nothing is evicted and a fresh slot
            // is made.
            slot = maxDistance < 0 ? new PositionSlot() : posMap.remove(minpos);
        }
        return slot;
    }

    /**
     * 异步取图片类
     */
    private class ImageLoadTask extends ConcurrentAsyncTask<Void, Void, Bitmap> {

        private final int slotPos; // the position in grids
        private final int entryIndex; // the index in CacheEntry list
        private final boolean useDefaultConfig;
        private final boolean useCache;
        /**
         * Receives useImageCache from the loader and only chooses the decode limit in
         * decodeBitmap.
         */
        private final boolean largeSize;

        private final String url;
        /**
         * Set at the start of onPostExecute; scheduleLoads treats the slot as free once it is set.
         */
        private boolean finished = false;

        public ImageLoadTask(String url, int position, int slotIndex,
                             boolean useCache, boolean useDefaultConfig,
                             boolean largeSize) {
            this.slotPos = position;
            this.entryIndex = slotIndex;
            this.useCache = useCache;
            this.useDefaultConfig = useDefaultConfig;
            this.largeSize = largeSize;
            this.url = url;
            SdkLogger.logTagged(logTag, "createTask [" + position + ", " + url + "]");
        }

        public boolean isFinished() {
            return finished;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // Every failure, including an exception or an image still not cached after
            // requestImage, returns null, which onPostExecute turns into Error.
            Bitmap bitmap = null;
            String path = null;
            try {
                // Without caching, the url itself is decoded as the local path.
                if (!useCache) {
                    path = this.url;
                    bitmap = decodeBitmap(path, useDefaultConfig, largeSize);
                    return bitmap;
                }
                Uri uri = Uri.parse(this.url);
                // An image missing from the cache is requested first; the second isCached check
                // decides whether a file is now there to decode.
                if (!imageLoader.isCached(uri)) {
                    imageLoader.requestImage(uri);
                }
                if (imageLoader.isCached(uri)) {
                    path = imageLoader.getCachedPath(uri);
                    // destroyed is checked before and after decoding so a loader stopped meanwhile
                    // gets nothing, and a bitmap decoded in the meantime is recycled here.
                    if (destroyed) {
                        return null;
                    }
                    bitmap = decodeBitmap(path, useDefaultConfig, largeSize);
                    if (destroyed) {
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                        return null;
                    }
                }
            } catch (Exception e) {
                bitmap = null;
            }

            return bitmap;

        }

        private Bitmap decodeBitmap(String path, boolean mUseDefaultConfig, boolean mLargeSize) {
            Bitmap bitmap;
            // 307200 when largeSize, otherwise 51200, is passed as the third PicUtils argument
            // with -1 as the second; without the default config ARGB_8888 is requested.
            int maxWidth = mLargeSize ? 640 * 480 : 320 * 160;
            if (mUseDefaultConfig) {
                bitmap = PicUtils.decodeBitmap(path, -1, maxWidth);
            } else {
                bitmap = PicUtils.decodeBitmapWithConfig(path, -1, maxWidth, Bitmap.Config.ARGB_8888);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Marked first so the scheduleLoads calls below can reuse this task's slot.
            finished = true;
            if (destroyed) {
                if (bitmap != null) {
                    bitmap.recycle();
                }
                return;
            }
            // The slot may have been evicted, cleared or rebuilt with fewer entries since the task
            // started; the result is then dropped.
            PositionSlot slot = posMap.get(slotPos);
            if (slot == null || entryIndex >= slot.entries.size()) {
                if (bitmap != null) {
                    bitmap.recycle();
                }
                scheduleLoads();
                return;
            }
            CacheEntry entry = slot.entries.get(entryIndex);
            // A result is kept only if the entry is still Loading the same url; any other state
            // means it was reset or rebound meanwhile, so the bitmap is recycled.
            switch (entry.state) {
                case Success:
                case HasCallback:
                case InValidate:
                case Error:
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    bitmap = null;
                    break;
                case Loading:
                    if (!url.equals(entry.url)) {
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                        bitmap = null;
                        break;
                    }
                    // can be null
                    if (bitmap == null) {
                        // The entry is then skipped by findEntryAt until updatePosition binds it
                        // again, since refresh resets failed entries.
                        entry.state = ImageState.Error;
                        SdkLogger.logTagged(logTag, "request ***error [" + slotPos + ", " + url + ", " + entry.state + "]");
                        loadEntry(entry);
                        break;
                    }
                    // The entry now owns the bitmap.
                    entry.bitmap = bitmap;
                    entry.state = ImageState.Success;
                    // While paused the Success result waits in the entry; findEntryAt or
                    // updatePosition can deliver it later.
                    if (!paused) {
                        loadEntry(entry);
                        break;
                    }
                    bitmap = null;
                    break;
                default:
                    break;
            }

            SdkLogger.logTagged(logTag, "request over [" + slotPos + ", " + url + ", " + entry.state + "]");

            // Continues the chain by trying to fill free slots.
            scheduleLoads();
        }

    }

    /**
     * 查找当前有效的下载项
     * 使用显示优先策略：先查找可视范围，再查找前后各3个位置
     */
    private CacheEntry findNextEntry(boolean reUseCache) {

        // With show range [4, 6] positions are tried in the order 4, 5, 6, 7, 3, 8, 2, 9, 1, and
        // the first one with an eligible entry wins; start minus up to 3 can be negative, and such
        // positions are also passed to getUrls.
        syncShowRange();

        //choice show range
        for (int i = mShowRange.start; i <= mShowRange.end; ++i) {
            // The search has side effects: positions without a slot get one from getUrls, and
            // Success entries found on the way are delivered when not paused.
            CacheEntry entry = findEntryAt(i, reUseCache, false);
            if (entry != null) {
                return entry;
            }
        }

        //choice prepared range
        //cache pre 3
        int preSize = 3;
        for (int i = 1; i <= preSize; ++i) {
            CacheEntry entry = findEntryAt(mShowRange.end + i, reUseCache, true);
            if (entry != null) {
                return entry;
            }
            entry = findEntryAt(mShowRange.start - i, reUseCache, true);
            if (entry != null) {
                return entry;
            }
        }

        return null;
    }

    /**
     * 根据位置获取下载项，若该位置尚无数据则通过getUrls创建
     */
    private CacheEntry findEntryAt(int position, boolean reUseCache, boolean mayUseNewCache) {
        PositionSlot slot = posMap.get(position);

        //position has not been set in entries
        if (slot == null) {
            // A position never bound is built from getUrls with caching on and no owner, so it
            // loads ahead but is only delivered after updatePosition binds an owner; no urls means
            // nothing to load.
            String[] urls = getUrls(position);
            if (urls == null || urls.length == 0) {
                return null;
            }
            // Reset for the same reason as in updatePosition: an evicted slot still holds its
            // previous entries.
            slot = acquireSlot(position);
            posMap.put(position, slot);
            slot.reset();
            LoadRequest[] contents = new LoadRequest[urls.length];
            for (int i = 0, len = urls.length; i < len; ++i) {
                contents[i] = new LoadRequest(true, null, urls[i]);
            }
            slot.bindEntries(position, contents);
        }

        List<CacheEntry> entries = slot.entries;
        CacheEntry nextEntry = null;
        for (int j = 0, jLen = entries.size(); j < jLen; ++j) {
            CacheEntry nextIndexEntry = entries.get(j);
            if (nextIndexEntry == null ||
                    nextIndexEntry.state == ImageState.Loading ||
                    nextIndexEntry.state == ImageState.Error ||
                    nextIndexEntry.state == ImageState.HasCallback) {
                continue;
            }
            // A finished result is handed over here when not paused, and the search moves on to
            // the next entry.
            if (nextIndexEntry.state == ImageState.Success) {
                if (!paused) {
                    loadEntry(nextIndexEntry);
                }
                continue;
            }
            // While paused only entries already in the ImageLoaderUtils cache can be chosen, so no
            // new download is requested.
            if (paused) { //no internet loading
                if (!imageLoader.isCached(Uri.parse(nextIndexEntry.url))) {
                    continue;
                }
            }
            // Same as !reUseCache || isCached. Empty urls never reach Uri.parse here because bind
            // marks them Success.
            if (!reUseCache || reUseCache && imageLoader.isCached(Uri.parse(nextIndexEntry.url))) {
                nextEntry = nextIndexEntry;
                break;
            }
        }

        return nextEntry;

    }

    /**
     * 单个图片请求的参数
     */
    public static class LoadRequest {
        public boolean useCache;
        public Object owner;
        public String url;

        public LoadRequest(boolean useCache, Object owner, String url) {
            this.useCache = useCache;
            this.owner = owner;
            this.url = url;
        }
    }

}
