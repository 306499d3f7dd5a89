/*
 * Models a live course series as a nested tree. The root EntityBean holds the series name, date, a
 * double length, agreement text, one protocol object, a teacher list and a chapter list. Each
 * chapter (ListBean) carries progress counts and int flags plus a list of sections; each section
 * holds identifiers, times, statuses, a file list and an untyped list; each file holds a type,
 * host, address, names and a token. Values are stored exactly as set, so nested objects and lists
 * stay null until assigned, and a caller walks entity, list, sectionInfo, then file.
 */
package com.selvobex.entity;

import java.util.List;

public class SeriesBean extends BaseEntity {

    /**
     * Root of the tree; null until setEntity runs, so every chained getter call must check it
     * first.
     */
    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    /**
     * Top-level payload; its String fields read null and length reads 0.0 until set.
     */
    public static class EntityBean {

        private String live_name;
        private String live_date;
        /**
         * The only numeric field at this level, and a double, so fractional lengths are kept; it
         * reads 0.0 when unset.
         */
        private double length;
        private String agreement;
        /**
         * A single object rather than a list; its flags are String values, so testing them means
         * comparing text, not booleans.
         */
        private LiveProtocolBean live_protocol;
        /**
         * The teacher list is separate from each section's teacher_name, and nothing here keeps
         * the two in step.
         */
        private List<TeacherBean> teacher;
        private List<ListBean> list;

        public String getLive_name() {
            return live_name;
        }

        public void setLive_name(String live_name) {
            this.live_name = live_name;
        }

        public String getLive_date() {
            return live_date;
        }

        public void setLive_date(String live_date) {
            this.live_date = live_date;
        }

        public double getLength() {
            return length;
        }

        public void setLength(double length) {
            this.length = length;
        }

        public String getAgreement() {
            return agreement;
        }

        public void setAgreement(String agreement) {
            this.agreement = agreement;
        }

        public LiveProtocolBean getLive_protocol() {
            return live_protocol;
        }

        public void setLive_protocol(LiveProtocolBean live_protocol) {
            this.live_protocol = live_protocol;
        }

        public List<TeacherBean> getTeacher() {
            return teacher;
        }

        public void setTeacher(List<TeacherBean> teacher) {
            this.teacher = teacher;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Protocol state for the series; all five fields are Strings with no defaults, so any
         * unset one reads null.
         */
        public static class LiveProtocolBean {

            /**
             * These three flags are Strings; callers must compare them with equals, since == on
             * Strings compares references.
             */
            private String is_live_protocol;
            private String is_protocol;
            private String is_show_protocol;
            /**
             * The order id and PDF location are plain text; no format check is made when they are
             * set.
             */
            private String order_id;
            private String protocol_pdf;

            public String getIs_live_protocol() {
                return is_live_protocol;
            }

            public void setIs_live_protocol(String is_live_protocol) {
                this.is_live_protocol = is_live_protocol;
            }

            public String getIs_protocol() {
                return is_protocol;
            }

            public void setIs_protocol(String is_protocol) {
                this.is_protocol = is_protocol;
            }

            public String getIs_show_protocol() {
                return is_show_protocol;
            }

            public void setIs_show_protocol(String is_show_protocol) {
                this.is_show_protocol = is_show_protocol;
            }

            public String getOrder_id() {
                return order_id;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public String getProtocol_pdf() {
                return protocol_pdf;
            }

            public void setProtocol_pdf(String protocol_pdf) {
                this.protocol_pdf = protocol_pdf;
            }
        }

        public static class TeacherBean {

            /**
             * Name and image text for one teacher, stored as given.
             */
            private String name;
            private String img;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }
        }

        /**
         * One chapter: text progress counts, int flags and its own sections.
         */
        public static class ListBean {

            private String name;
            /**
             * Learned and total are both text, so a progress ratio such as learned 3 of total 12
             * giving 25% needs both parsed to numbers first, and a total of 0 must be guarded
             * before dividing.
             */
            private String learned;
            private String total;
            /**
             * Int flags read 0 when unset, so an absent flag and an explicit 0 can't be told
             * apart.
             */
            private int is_file;
            private int is_tiku;
            /**
             * Sections of this chapter; null until set, so iteration needs a check.
             */
            private List<SectionInfoBean> sectionInfo;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getLearned() {
                return learned;
            }

            public void setLearned(String learned) {
                this.learned = learned;
            }

            public String getTotal() {
                return total;
            }

            public void setTotal(String total) {
                this.total = total;
            }

            public int getIs_file() {
                return is_file;
            }

            public void setIs_file(int is_file) {
                this.is_file = is_file;
            }

            public int getIs_tiku() {
                return is_tiku;
            }

            public void setIs_tiku(int is_tiku) {
                this.is_tiku = is_tiku;
            }

            public List<SectionInfoBean> getSectionInfo() {
                return sectionInfo;
            }

            public void setSectionInfo(List<SectionInfoBean> sectionInfo) {
                this.sectionInfo = sectionInfo;
            }

            public static class SectionInfoBean {

                private String id;
                /**
                 * Category and live ids are Strings like id, so matching them against other ids is
                 * text equality.
                 */
                private String category_id;
                private String live_id;
                private String name;
                private String teacher_name;
                /**
                 * Start and end times are text; nothing parses them or checks that the start comes
                 * before the end.
                 */
                private String live_start_time;
                private String live_end_time;
                /**
                 * Play and see statuses are held as Strings, so their meaning comes only from the
                 * code that compares them.
                 */
                private String section_play_status;
                private String section_see_status;
                /**
                 * Files attached to this section, each one a FileBean below.
                 */
                private List<FileBean> file;
                /**
                 * Typed as List<Object>, so elements have no declared shape; any use must cast or
                 * inspect each element at runtime.
                 */
                private List<Object> tiku;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getCategory_id() {
                    return category_id;
                }

                public void setCategory_id(String category_id) {
                    this.category_id = category_id;
                }

                public String getLive_id() {
                    return live_id;
                }

                public void setLive_id(String live_id) {
                    this.live_id = live_id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getTeacher_name() {
                    return teacher_name;
                }

                public void setTeacher_name(String teacher_name) {
                    this.teacher_name = teacher_name;
                }

                public String getLive_start_time() {
                    return live_start_time;
                }

                public void setLive_start_time(String live_start_time) {
                    this.live_start_time = live_start_time;
                }

                public String getLive_end_time() {
                    return live_end_time;
                }

                public void setLive_end_time(String live_end_time) {
                    this.live_end_time = live_end_time;
                }

                public String getSection_play_status() {
                    return section_play_status;
                }

                public void setSection_play_status(String section_play_status) {
                    this.section_play_status = section_play_status;
                }

                public String getSection_see_status() {
                    return section_see_status;
                }

                public void setSection_see_status(String section_see_status) {
                    this.section_see_status = section_see_status;
                }

                public List<FileBean> getFile() {
                    return file;
                }

                public void setFile(List<FileBean> file) {
                    this.file = file;
                }

                public List<Object> getTiku() {
                    return tiku;
                }

                public void setTiku(List<Object> tiku) {
                    this.tiku = tiku;
                }

                /**
                 * One attachment; its location is split across the host and file_address fields,
                 * and nothing here joins them into one value.
                 */
                public static class FileBean {

                    /**
                     * Int type reads 0 when unset.
                     */
                    private int is_type;
                    private String host;
                    private String file_address;
                    /**
                     * The two name fields are kept apart, and nothing here derives one from the
                     * other.
                     */
                    private String file_name;
                    private String file_actual_name;
                    /**
                     * Token text is stored as set, with no expiry or format tracked here.
                     */
                    private String token;

                    public int getIs_type() {
                        return is_type;
                    }

                    public void setIs_type(int is_type) {
                        this.is_type = is_type;
                    }

                    public String getHost() {
                        return host;
                    }

                    public void setHost(String host) {
                        this.host = host;
                    }

                    public String getFile_address() {
                        return file_address;
                    }

                    public void setFile_address(String file_address) {
                        this.file_address = file_address;
                    }

                    public String getFile_name() {
                        return file_name;
                    }

                    public void setFile_name(String file_name) {
                        this.file_name = file_name;
                    }

                    public String getFile_actual_name() {
                        return file_actual_name;
                    }

                    public void setFile_actual_name(String file_actual_name) {
                        this.file_actual_name = file_actual_name;
                    }

                    public String getToken() {
                        return token;
                    }

                    public void setToken(String token) {
                        this.token = token;
                    }
                }
            }
        }
    }
}
