/*
 * Plain data holder for a book's synchronized page audio: the book with its ID, a list of pages,
 * and the timestamp at which the returned data was generated. Each page carries its ID and type
 * plus three separate lists for voice, background music and sound effects. Every audio entry has
 * the same shape: a file name, a loop flag, and a start time stored both as an int and as a float.
 * The classes have no logic: values go in through setters and come out through getters, which
 * return the stored list objects themselves, so edits made through a returned list change the
 * bean.
 */
package com.dravaren.vtbrsdk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 音画同步音频接口实体
 */
public class AudioBean {

    /**
     * 书信息
     */
    private BookBean book;
    /**
     * 书页列表
     */
    private List<PagesBean> pages;
    /**
     * 所返回数据的生成时间的时间戳
     */
    private long timestame;

    /**
     * Null until setBook is called, because the field has no default.
     */
    public BookBean getBook() {
        return book;
    }

    public void setBook(BookBean book) {
        this.book = book;
    }

    /**
     * Null until setPages is called, unlike the per-page lists, which start out as empty lists.
     */
    public List<PagesBean> getPages() {
        return pages;
    }

    public void setPages(List<PagesBean> pages) {
        this.pages = pages;
    }

    /**
     * Zero until set, since the field is a primitive long with no initializer.
     */
    public long getTimestame() {
        return timestame;
    }

    public void setTimestame(long timestame) {
        this.timestame = timestame;
    }

    /**
     * Holds only the book ID, which is 0 when never set.
     */
    public static class BookBean {
        /**
         * 书ID
         */
        private int bookId;

        public int getBookId() {
            return bookId;
        }

        public void setBookId(int bookId) {
            this.bookId = bookId;
        }
    }

    /**
     * Audio for one page. Each of the three lists may hold several entries and is empty when the
     * config leaves it out.
     */
    public static class PagesBean {
        /**
         * 书页ID
         */
        private int pageId;
        /**
         * 书页类型
         */
        private int type;
        /**
         * Starting with empty lists lets callers iterate a page's voice, music and effect entries
         * without a null check, as long as no setter is later given null.
         */
        private List<VoiceBean> voice = new ArrayList<>();//语音数据,支持多个
        private List<BgMusicBean> bgMusic = new ArrayList<>();//背景音乐数据,支持多个
        private List<EffectSoundBean> effectSound = new ArrayList<>();//特效音乐数据,支持多个

        public int getPageId() {
            return pageId;
        }

        public void setPageId(int pageId) {
            this.pageId = pageId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<VoiceBean> getVoice() {
            return voice;
        }

        /**
         * Replaces the whole list; passing null here drops the empty-list default that getVoice
         * would otherwise return.
         */
        public void setVoice(List<VoiceBean> voice) {
            this.voice = voice;
        }

        public List<BgMusicBean> getBgMusic() {
            return bgMusic;
        }

        public void setBgMusic(List<BgMusicBean> bgMusic) {
            this.bgMusic = bgMusic;
        }

        public List<EffectSoundBean> getEffectSound() {
            return effectSound;
        }

        public void setEffectSound(List<EffectSoundBean> effectSound) {
            this.effectSound = effectSound;
        }

        /**
         * The loop flag is an int rather than a boolean, so its meaning depends on the value the
         * caller stores. The int and float start times are separate fields, and nothing here keeps
         * them equal.
         */
        public static class VoiceBean {
            /**
             * 音频文件名
             */
            private String fileName;
            /**
             * 是否循环
             */
            private int loop;
            /**
             * 起始时间
             */
            private int startAt;
            /**
             * 起始时间
             */
            private float startAt_f;

            public String getFileName() {
                return fileName;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }

            public int getLoop() {
                return loop;
            }

            public void setLoop(int loop) {
                this.loop = loop;
            }

            public int getStartAt() {
                return startAt;
            }

            public void setStartAt(int startAt) {
                this.startAt = startAt;
            }

            /**
             * Reads only the float field; a value written with setStartAt does not appear here,
             * and the reverse is also true.
             */
            public float getStartAt_f() {
                return startAt_f;
            }

            public void setStartAt_f(float startAt_f) {
                this.startAt_f = startAt_f;
            }
        }

        /**
         * Same fields as VoiceBean, kept as its own type so background music sits in its own list
         * on the page.
         */
        public static class BgMusicBean {
            /**
             * 音频文件名
             */
            private String fileName;
            /**
             * 是否循环
             */
            private int loop;
            /**
             * 起始时间
             */
            private int startAt;
            /**
             * 起始时间
             */
            private float startAt_f;

            public String getFileName() {
                return fileName;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }

            public int getLoop() {
                return loop;
            }

            public void setLoop(int loop) {
                this.loop = loop;
            }

            public int getStartAt() {
                return startAt;
            }

            public void setStartAt(int startAt) {
                this.startAt = startAt;
            }

            public float getStartAt_f() {
                return startAt_f;
            }

            public void setStartAt_f(float startAt_f) {
                this.startAt_f = startAt_f;
            }
        }

        /**
         * Same fields as the other two entry types, used for the sound-effect list.
         */
        public static class EffectSoundBean {
            /**
             * 音频文件名
             */
            private String fileName;
            /**
             * 是否循环
             */
            private int loop;
            /**
             * 起始时间
             */
            private int startAt;
            /**
             * 起始时间
             */
            private float startAt_f;

            public String getFileName() {
                return fileName;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }

            public int getLoop() {
                return loop;
            }

            public void setLoop(int loop) {
                this.loop = loop;
            }

            public int getStartAt() {
                return startAt;
            }

            public void setStartAt(int startAt) {
                this.startAt = startAt;
            }

            public float getStartAt_f() {
                return startAt_f;
            }

            public void setStartAt_f(float startAt_f) {
                this.startAt_f = startAt_f;
            }
        }
    }
}
