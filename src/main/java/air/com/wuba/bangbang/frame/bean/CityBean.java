package air.com.wuba.bangbang.frame.bean;

import java.util.List;

/** The city list of the posting screens: provinces, their cities and their districts, with the list's version. */
public class CityBean {
    private String version;
    private List<CityListBean> cityList;

    public String getVersion() {
        return version;
    }

    public List<CityListBean> getCityList() {
        return cityList;
    }

    /** What every level has: an id and a name. */
    public static class CityBaseBean {
        private int cityId;
        private String cityName;

        public int getCityId() {
            return cityId;
        }

        public String getCityName() {
            return cityName;
        }
    }

    public static class CityListBean extends CityBaseBean {
        private List<SubCityBean> subCity;

        public List<SubCityBean> getSubCity() {
            return subCity;
        }

        public static class SubCityBean extends CityBaseBean {
            /**
             * Districts are SubCityBeans, whose own subCity list lets the type nest to any depth.
             */
            private List<SubCityBean> subCity;

            public List<SubCityBean> getSubCity() {
                return subCity;
            }
        }
    }
}
