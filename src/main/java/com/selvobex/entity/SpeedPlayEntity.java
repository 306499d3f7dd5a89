/*
 * Models a video course playback list. One EntityBean holds a name, a watch percentage and child
 * entries; each child holds video ids, times, its own watch percentage, a boolean flag and ad
 * settings. The ad settings group one end ad, one pause ad and a list of scheduled ads, each
 * scheduled ad being just a long time and an int type. Values are stored as set, so nested objects
 * and lists stay null until assigned.
 */
package com.selvobex.entity;

import java.util.List;

public class SpeedPlayEntity extends BaseEntity {

    /**
     * Null until set; the path to any ad is entity, child, recommend_ad, then end_ad, pause_ad or
     * schedule_ad.
     */
    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private String name;
        /**
         * The course-level percentage is text and kept apart from each child's own percentage;
         * nothing here computes one from the others.
         */
        private String watch_percentage;
        private List<ChildBean> child;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getWatch_percentage() {
            return watch_percentage;
        }

        public void setWatch_percentage(String watch_percentage) {
            this.watch_percentage = watch_percentage;
        }

        public List<ChildBean> getChild() {
            return child;
        }

        public void setChild(List<ChildBean> child) {
            this.child = child;
        }

        /**
         * One video entry with its own progress and ad settings.
         */
        public static class ChildBean {

            private String id;
            private String name;
            private String shortname;
            /**
             * The video id is held as text, with no format check.
             */
            private String cc_video_id;
            /**
             * Times, percentage and schedule duration are Strings, so comparing a playback
             * position against them needs parsing first.
             */
            private String times;
            private String watch_percentage;
            private String schedule_duration;
            /**
             * Named boolean_ because boolean is a reserved word; its accessors are isBoolean and
             * setBoolean, and it reads false when unset.
             */
            private boolean boolean_;
            /**
             * Null until set, so a child without ads needs this checked before any ad is read.
             */
            private RecommendAdBean recommend_ad;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getShortname() {
                return shortname;
            }

            public void setShortname(String shortname) {
                this.shortname = shortname;
            }

            public String getCc_video_id() {
                return cc_video_id;
            }

            public void setCc_video_id(String cc_video_id) {
                this.cc_video_id = cc_video_id;
            }

            public String getTimes() {
                return times;
            }

            public void setTimes(String times) {
                this.times = times;
            }

            public String getWatch_percentage() {
                return watch_percentage;
            }

            public void setWatch_percentage(String watch_percentage) {
                this.watch_percentage = watch_percentage;
            }

            public String getSchedule_duration() {
                return schedule_duration;
            }

            public void setSchedule_duration(String schedule_duration) {
                this.schedule_duration = schedule_duration;
            }

            public boolean isBoolean() {
                return boolean_;
            }

            public void setBoolean(boolean boolean_) {
                this.boolean_ = boolean_;
            }

            public RecommendAdBean getRecommend_ad() {
                return recommend_ad;
            }

            public void setRecommend_ad(RecommendAdBean recommend_ad) {
                this.recommend_ad = recommend_ad;
            }

            public static class RecommendAdBean {

                /**
                 * End and pause ads are single objects, while scheduled ads form a list, so a
                 * child can hold several of them.
                 */
                private EndAdBean end_ad;
                private PauseAdBean pause_ad;
                private List<ScheduleAdBean> schedule_ad;

                public EndAdBean getEnd_ad() {
                    return end_ad;
                }

                public void setEnd_ad(EndAdBean end_ad) {
                    this.end_ad = end_ad;
                }

                public PauseAdBean getPause_ad() {
                    return pause_ad;
                }

                public void setPause_ad(PauseAdBean pause_ad) {
                    this.pause_ad = pause_ad;
                }

                public List<ScheduleAdBean> getSchedule_ad() {
                    return schedule_ad;
                }

                public void setSchedule_ad(List<ScheduleAdBean> schedule_ad) {
                    this.schedule_ad = schedule_ad;
                }

                /**
                 * Has the same five fields as PauseAdBean but is a separate class, so one can't be
                 * passed where the other is expected.
                 */
                public static class EndAdBean {

                    private String id;
                    private String image;
                    private String product_name;
                    private String product_type;
                    /**
                     * Int flag reads 0 when unset, so an unset flag and an explicit 0 look alike.
                     */
                    private int is_buy;

                    public String getId() {
                        return id;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    public String getImage() {
                        return image;
                    }

                    public void setImage(String image) {
                        this.image = image;
                    }

                    public String getProduct_name() {
                        return product_name;
                    }

                    public void setProduct_name(String product_name) {
                        this.product_name = product_name;
                    }

                    public String getProduct_type() {
                        return product_type;
                    }

                    public void setProduct_type(String product_type) {
                        this.product_type = product_type;
                    }

                    public int getIs_buy() {
                        return is_buy;
                    }

                    public void setIs_buy(int is_buy) {
                        this.is_buy = is_buy;
                    }
                }

                /**
                 * Holds the same id, image, product and is_buy fields as EndAdBean; changing one
                 * class doesn't change the other.
                 */
                public static class PauseAdBean {

                    private String id;
                    private String image;
                    private String product_name;
                    private String product_type;
                    /**
                     * Reads 0 when never set.
                     */
                    private int is_buy;

                    public String getId() {
                        return id;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    public String getImage() {
                        return image;
                    }

                    public void setImage(String image) {
                        this.image = image;
                    }

                    public String getProduct_name() {
                        return product_name;
                    }

                    public void setProduct_name(String product_name) {
                        this.product_name = product_name;
                    }

                    public String getProduct_type() {
                        return product_type;
                    }

                    public void setProduct_type(String product_type) {
                        this.product_type = product_type;
                    }

                    public int getIs_buy() {
                        return is_buy;
                    }

                    public void setIs_buy(int is_buy) {
                        this.is_buy = is_buy;
                    }
                }

                /**
                 * One timed ad entry; nothing orders the list by time, so a caller looking for the
                 * next ad must check each entry or sort first.
                 */
                public static class ScheduleAdBean {

                    /**
                     * A long rather than an int, so values above 2147483647 fit; it reads 0 when
                     * unset.
                     */
                    private long time;
                    /**
                     * Int type reads 0 when unset, and its values get meaning only from the code
                     * that reads them.
                     */
                    private int type;

                    public long getTime() {
                        return time;
                    }

                    public void setTime(long time) {
                        this.time = time;
                    }

                    public int getType() {
                        return type;
                    }

                    public void setType(int type) {
                        this.type = type;
                    }
                }
            }
        }
    }
}
