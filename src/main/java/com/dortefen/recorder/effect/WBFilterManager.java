package com.dortefen.recorder.effect;

import android.content.Context;

import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.FilterManager;
import com.dortefen.api.filter.filters.LensFilter;
import com.dortefen.video.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The editor's filters in two groups, named from com.dortefen.video.R: the scenes (ids from 1100)
 * and the filters (ids 1000 to 1016, the plain lens first), and the order the user prefers them
 * in, kept by PreferFilterDao.
 */
public class WBFilterManager {
    /**
     * Scene i gets id 1100 + i.
     */
    private static final int[] SCENES = {R.string.wbvs_filter_scene1, R.string.wbvs_filter_scene2, R.string.wbvs_filter_scene3,
            R.string.wbvs_filter_scene4, R.string.wbvs_filter_scene5, R.string.wbvs_filter_scene6};
    /**
     * Each row holds a name and a description; row i gets id 1001 + i, after the plain lens at
     * list position 0.
     */
    private static final int[][] FILTERS = {{R.string.wbvs_filter_abao, R.string.wbvs_filter_abao_des},
            {R.string.wbvs_filter_beauty_Skin, R.string.wbvs_filter_beauty_Skin_des},
            {R.string.wbvs_filter_portray_classical, R.string.wbvs_filter_portray_classical_des},
            {R.string.wbvs_filter_portray_elegant, R.string.wbvs_filter_portray_elegant_des},
            {R.string.wbvs_filter_portray_fantasy, R.string.wbvs_filter_portray_fantasy_des},
            {R.string.wbvs_filter_portray_fashion, R.string.wbvs_filter_portray_fashion_des},
            {R.string.wbvs_filter_lomo_twilight, R.string.wbvs_filter_lomo_twilight_des},
            {R.string.wbvs_filter_beauty_filter1, R.string.wbvs_filter_beauty_filter1_des},
            {R.string.wbvs_filter_beauty_fresh, R.string.wbvs_filter_beauty_fresh_des},
            {R.string.wbvs_filter_beauty_sunshine, R.string.wbvs_filter_beauty_sunshine_des},
            {R.string.wbvs_filter_beauty_warm, R.string.wbvs_filter_beauty_warm_des},
            {R.string.wbvs_filter_beauty_sweet, R.string.wbvs_filter_beauty_sweet_des},
            {R.string.wbvs_filter_beauty_tender, R.string.wbvs_filter_beauty_tender_des},
            {R.string.wbvs_filter_beauty_smallfresh, R.string.wbvs_filter_beauty_smallfresh_des},
            {R.string.wbvs_filter_beauty_filter4, R.string.wbvs_filter_beauty_filter4_des},
            {R.string.wbvs_filter_beauty_smoothskin, R.string.wbvs_filter_beauty_smoothskin_des}};

    /**
     * Read by updatePreferFilters, so initializeTools must run first.
     */
    private static Context context;
    private static FilterResourceID iconId;
    private static List<FilterGroup> groups;

    public static class FilterGroup {
        public Vector<BaseFilterDes> mFilterList = new Vector<>();

        void add(Context c, int id, int label, int description) {
            // The resource entry name becomes the filter's name, which the stored order is matched
            // on; a description id of 0 means none.
            mFilterList.add(new BaseFilterDes(id, c.getResources().getResourceEntryName(label), c.getString(label),
                    description == 0 ? null : c.getString(description)));
        }
    }

    public static void setIconId(FilterResourceID id) {
        iconId = id;
    }

    public static void initializeTools(Context c) {
        // Must run before getFilterGroupList and updatePreferFilters, which read context and
        // groups.
        context = c;
        FilterManager.SetContext(c);
        FilterGroup scenes = new FilterGroup();
        for (int i = 0; i < SCENES.length; i++) {
            scenes.add(c, 1100 + i, SCENES[i], 0);
        }
        FilterGroup filters = new FilterGroup();
        LensFilter lens = new LensFilter();
        lens.label = c.getString(R.string.wbvs_filter_none);
        filters.mFilterList.add(lens);
        for (int i = 0; i < FILTERS.length; i++) {
            filters.add(c, 1001 + i, FILTERS[i][0], FILTERS[i][1]);
        }
        // A new list, so each call rebuilds every filter and replaces the old groups.
        groups = new ArrayList<>();
        groups.add(scenes);
        groups.add(filters);
    }

    public static List<FilterGroup> getFilterGroupList() {
        // Null before initializeTools and after release.
        return groups;
    }

    /** The filters in the stored order, the ones not stored yet after them; the order is stored again. */
    public static Vector<BaseFilterDes> updatePreferFilters() {
        PreferFilterDao dao = new PreferFilterDao(context);
        // Index 1 is the filter group; the scenes are never reordered.
        Vector<BaseFilterDes> all = groups.get(1).mFilterList;
        Vector<BaseFilterDes> prefer = new Vector<>();
        // Stored names in stored order: a name that matches no filter is skipped, and a repeated
        // name adds its filter once.
        for (PreferFilterDao.PreferFilter stored : dao.getAllPreferFilters()) {
            for (BaseFilterDes des : all) {
                if (des.getName().equals(stored.name) && !prefer.contains(des)) {
                    prefer.add(des);
                }
            }
        }
        // Filters not yet stored follow in their group order.
        for (BaseFilterDes des : all) {
            if (!prefer.contains(des)) {
                prefer.add(des);
            }
        }
        // Writes the merged order back, so the new filters are stored from now on.
        dao.setPreferFilters(prefer);
        // Closes the dao's database; the dao isn't used after this.
        dao.database.close();
        return prefer;
    }

    public static void release() {
        // Only the groups are cleared; context and the icons stay set.
        groups = null;
    }
}
