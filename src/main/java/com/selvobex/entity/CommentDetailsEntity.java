/*
 * Wraps one comment block in an entity object: the block carries a list of label strings and a
 * list of ReplyBean replies, each reply holding role, user_image, user_name, content and like_num
 * strings. Access runs getEntity().getComment() and then getLabel() or getReply(), and any of
 * these may be null until set. DetailsEntity declares the same reply shape again as a separate
 * class, so instances of one cannot be passed where the other is expected.
 */
package com.selvobex.entity;

import java.util.ArrayList;
import java.util.List;

public class CommentDetailsEntity extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private CommentBean comment;

        public CommentBean getComment() {
            return comment;
        }

        public void setComment(CommentBean comment) {
            this.comment = comment;
        }

        public static class CommentBean {

            /**
             * label is typed as ArrayList while reply is typed as List, so setLabel accepts only
             * an ArrayList; widening it would change the setter signature callers compile against.
             */
            private ArrayList<String> label;
            private List<ReplyBean> reply;

            public ArrayList<String> getLabel() {
                return label;
            }

            public void setLabel(ArrayList<String> label) {
                this.label = label;
            }

            public List<ReplyBean> getReply() {
                return reply;
            }

            public void setReply(List<ReplyBean> reply) {
                this.reply = reply;
            }

            public static class ReplyBean {

                private String role;
                private String user_image;
                private String user_name;
                private String content;
                /**
                 * like_num is text, so a caller that wants to add to it must parse it first.
                 */
                private String like_num;

                public String getRole() {
                    return role;
                }

                public void setRole(String role) {
                    this.role = role;
                }

                public String getUser_image() {
                    return user_image;
                }

                public void setUser_image(String user_image) {
                    this.user_image = user_image;
                }

                public String getUser_name() {
                    return user_name;
                }

                public void setUser_name(String user_name) {
                    this.user_name = user_name;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public String getLike_num() {
                    return like_num;
                }

                public void setLike_num(String like_num) {
                    this.like_num = like_num;
                }
            }
        }
    }
}
