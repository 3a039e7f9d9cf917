package air.com.wuba.bangbang.main.wuba.my.bean;

import air.com.wuba.bangbang.base.IBaseBean;
import java.util.List;

/** The school page: the top courses, the notices and the courses by group. */
public class SchoolBean extends IBaseBean {
    /**
     * Everything comes wrapped in a list of ListBean, each holding its own top, notice and course
     * lists.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean extends IBaseBean {
        private List<TopListBean> topList;
        /**
         * Notices are plain strings with no id or address of their own.
         */
        private List<String> noticeList;
        /**
         * Courses come by group: each entry is a group title with its own courseList, so the name
         * courseList appears at two levels.
         */
        private List<CourseListBeanX> courseList;

        public List<TopListBean> getTopList() {
            return topList;
        }

        public void setTopList(List<TopListBean> topList) {
            this.topList = topList;
        }

        public List<String> getNoticeList() {
            return noticeList;
        }

        public void setNoticeList(List<String> noticeList) {
            this.noticeList = noticeList;
        }

        public List<CourseListBeanX> getCourseList() {
            return courseList;
        }

        public void setCourseList(List<CourseListBeanX> courseList) {
            this.courseList = courseList;
        }

        /**
         * A top course. Besides its image it may carry a video address.
         */
        public static class TopListBean extends IBaseBean {
            private String id;
            private String title;
            private String content;
            private String imgUrl;
            private String videoUrl;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public void setVideoUrl(String videoUrl) {
                this.videoUrl = videoUrl;
            }
        }

        /**
         * A group of courses: the group's title and the courses under it.
         */
        public static class CourseListBeanX extends IBaseBean {
            private String title;
            private List<CourseListBean> courseList;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public List<CourseListBean> getCourseList() {
                return courseList;
            }

            public void setCourseList(List<CourseListBean> courseList) {
                this.courseList = courseList;
            }

            /**
             * One course. viewNum is kept as the text the answer sends, not as a number.
             */
            public static class CourseListBean extends IBaseBean {
                private String id;
                private String title;
                private String viewNum;
                private String imgUrl;
                private String videoUrl;
                private String dept;
                /**
                 * groupId and groupTitle have getters but no setters and no constructor. Only
                 * something that fills fields directly, such as a JSON parser, can set them;
                 * otherwise they read null.
                 */
                private String groupId;
                private String groupTitle;

                public String getGroupId() {
                    return groupId;
                }

                public String getGroupTitle() {
                    return groupTitle;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getViewNum() {
                    return viewNum;
                }

                public void setViewNum(String viewNum) {
                    this.viewNum = viewNum;
                }

                public String getImgUrl() {
                    return imgUrl;
                }

                public void setImgUrl(String imgUrl) {
                    this.imgUrl = imgUrl;
                }

                public String getVideoUrl() {
                    return videoUrl;
                }

                public void setVideoUrl(String videoUrl) {
                    this.videoUrl = videoUrl;
                }

                public String getDept() {
                    return dept;
                }

                public void setDept(String dept) {
                    this.dept = dept;
                }
            }
        }
    }
}
