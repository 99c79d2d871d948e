/*
 * Models the recognition response as a tree of beans. The top level holds two independent parts,
 * brs and fds, each with its own code and msg. Under data, brs carries the matched book and page,
 * a location string with a success flag, a recognition type and timing figures. fds carries a
 * device string, timing values and an x/y prediction. Every class is a plain bean whose accessors
 * pass values through, so a missing branch comes back as null and callers must check each level
 * before walking down.
 */
package com.dravaren.basesdk.network.entity;

import java.util.List;

/**
 * <p>描述：识别结果实体</p>
 */
public class RecognizeEntity {
    /**
     * Either part may be null when the response lacks it, and neither part's code depends on the
     * other or on the outer BaseEntity code.
     */
    private BrsBean brs;
    private FdsBean fds;

    public BrsBean getBrs() {
        return brs;
    }

    /**
     * setBrs and setFds replace the whole part; nothing is merged with the previous value.
     */
    public void setBrs(BrsBean brs) {
        this.brs = brs;
    }

    public FdsBean getFds() {
        return fds;
    }

    public void setFds(FdsBean fds) {
        this.fds = fds;
    }

    /**
     * Result of the book-and-page part. Its code and msg report status separately from the
     * BaseEntity envelope, and data holds the match.
     */
    public static class BrsBean {
        /**
         * A primitive, so it reads 0 when absent. BaseObserver treats 0 as success for the
         * envelope, but nothing here checks this inner code.
         */
        private int code;
        private DataBean data;
        private String msg;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        /**
         * Returns null until data is set, so callers must check it before reading the book or
         * page.
         */
        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        /**
         * Payload of the brs part: the matched book and page, an image id, the location results, a
         * recognition type and performance timings.
         */
        public static class DataBean {
            private BookBean book;
            /**
             * imageId also appears in PageBean; the two are stored separately and nothing keeps
             * them equal.
             */
            private String imageId;
            private PageBean page;
            /**
             * These two fields keep their capitalised names. A deserializer that maps by field
             * name, as Gson does, expects JSON keys spelled the same way, so renaming a field
             * changes what is read.
             */
            private String LocationData;
            /**
             * Defaults to false, so a response without this key reads as unsuccessful.
             */
            private boolean LocationSuccess;
            private PerformanceBean performance;
            /**
             * BookInfoEntity has a recType field too; no conversion between the two is made here.
             */
            private int recType;

            /**
             * getBook and getPage can each be null on their own; a present page does not imply a
             * present book.
             */
            public BookBean getBook() {
                return book;
            }

            public void setBook(BookBean book) {
                this.book = book;
            }

            public String getImageId() {
                return imageId;
            }

            public void setImageId(String imageId) {
                this.imageId = imageId;
            }

            public PageBean getPage() {
                return page;
            }

            public void setPage(PageBean page) {
                this.page = page;
            }

            public String getLocationData() {
                return LocationData;
            }

            public void setLocationData(String LocationData) {
                this.LocationData = LocationData;
            }

            public boolean isLocationSuccess() {
                return LocationSuccess;
            }

            public void setLocationSuccess(boolean LocationSuccess) {
                this.LocationSuccess = LocationSuccess;
            }

            public PerformanceBean getPerformance() {
                return performance;
            }

            public void setPerformance(PerformanceBean performance) {
                this.performance = performance;
            }

            public int getRecType() {
                return recType;
            }

            public void setRecType(int recType) {
                this.recType = recType;
            }

            /**
             * A subset of the book details. It has the same author, isbn, publisher, series and
             * cover fields as BookInfoEntity, but names the book bookName rather than name, and
             * bookId is its only id.
             */
            public static class BookBean {
                private String author;
                private int bookId;
                private String bookName;
                private String description;
                private String isbn;
                private String publisher;
                private String seriesTitle;
                private String thumbnailCoverImage;
                /**
                 * A primitive like bookId, so it is 0 if the response omits it.
                 */
                private int totalPage;

                public String getAuthor() {
                    return author;
                }

                public void setAuthor(String author) {
                    this.author = author;
                }

                public int getBookId() {
                    return bookId;
                }

                public void setBookId(int bookId) {
                    this.bookId = bookId;
                }

                public String getBookName() {
                    return bookName;
                }

                public void setBookName(String bookName) {
                    this.bookName = bookName;
                }

                public String getDescription() {
                    return description;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                public String getIsbn() {
                    return isbn;
                }

                public void setIsbn(String isbn) {
                    this.isbn = isbn;
                }

                public String getPublisher() {
                    return publisher;
                }

                public void setPublisher(String publisher) {
                    this.publisher = publisher;
                }

                public String getSeriesTitle() {
                    return seriesTitle;
                }

                public void setSeriesTitle(String seriesTitle) {
                    this.seriesTitle = seriesTitle;
                }

                public String getThumbnailCoverImage() {
                    return thumbnailCoverImage;
                }

                public void setThumbnailCoverImage(String thumbnailCoverImage) {
                    this.thumbnailCoverImage = thumbnailCoverImage;
                }

                public int getTotalPage() {
                    return totalPage;
                }

                public void setTotalPage(int totalPage) {
                    this.totalPage = totalPage;
                }

                /**
                 * Builds a one-line summary for logging. The fields appear in a fixed order that
                 * differs from the declaration order. Null strings print inside quotes, for
                 * example bookName='null'. The description is included in full, so the text can be
                 * long.
                 */
                @Override
                public String toString() {
                    return "BookBean{" +
                            "thumbnailCoverImage='" + thumbnailCoverImage + '\'' +
                            ", totalPage=" + totalPage +
                            ", bookId=" + bookId +
                            ", bookName='" + bookName + '\'' +
                            ", author='" + author + '\'' +
                            ", publisher='" + publisher + '\'' +
                            ", isbn='" + isbn + '\'' +
                            ", seriesTitle='" + seriesTitle + '\'' +
                            ", description='" + description + '\'' +
                            '}';
                }
            }

            /**
             * Describes the matched page: bookId ties it to a book, while pageId, pagination and
             * physicalIndex are three separate integers that this class never relates to one
             * another.
             */
            public static class PageBean {
                private int bookId;
                private String imageId;
                private int modelId;
                private int pageId;
                private int pagination;
                private int physicalIndex;
                private int type;
                /**
                 * A raw string; any structure inside it is left to the caller to parse.
                 */
                private String extraData;

                public int getBookId() {
                    return bookId;
                }

                public void setBookId(int bookId) {
                    this.bookId = bookId;
                }

                public String getImageId() {
                    return imageId;
                }

                public void setImageId(String imageId) {
                    this.imageId = imageId;
                }

                public int getModelId() {
                    return modelId;
                }

                public void setModelId(int modelId) {
                    this.modelId = modelId;
                }

                public int getPageId() {
                    return pageId;
                }

                public void setPageId(int pageId) {
                    this.pageId = pageId;
                }

                public int getPagination() {
                    return pagination;
                }

                public void setPagination(int pagination) {
                    this.pagination = pagination;
                }

                public int getPhysicalIndex() {
                    return physicalIndex;
                }

                public void setPhysicalIndex(int physicalIndex) {
                    this.physicalIndex = physicalIndex;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                /**
                 * Returns the string as stored, so an empty value and null stay distinct.
                 */
                public String getExtraData() {
                    return extraData;
                }

                public void setExtraData(String extraData) {
                    this.extraData = extraData;
                }

                /**
                 * Audio lists for a page. voice holds VoiceBean items, while bgMusic and
                 * effectSound are wildcard lists whose elements keep whatever type the
                 * deserializer chose and must be cast when read.
                 */
                public static class AudiosBean {
                    private List<VoiceBean> voice;
                    private List<?> bgMusic;
                    private List<?> effectSound;

                    /**
                     * Returns the stored list itself, so changes made through it affect this bean.
                     */
                    public List<VoiceBean> getVoice() {
                        return voice;
                    }

                    public void setVoice(List<VoiceBean> voice) {
                        this.voice = voice;
                    }

                    public List<?> getBgMusic() {
                        return bgMusic;
                    }

                    public void setBgMusic(List<?> bgMusic) {
                        this.bgMusic = bgMusic;
                    }

                    public List<?> getEffectSound() {
                        return effectSound;
                    }

                    /**
                     * Setters accept any list, including null, and keep the reference they are
                     * given.
                     */
                    public void setEffectSound(List<?> effectSound) {
                        this.effectSound = effectSound;
                    }

                    /**
                     * One voice entry with two file-name strings; loop, startAt and type are plain
                     * ints with no unit or range recorded here.
                     */
                    public static class VoiceBean {
                        private String clientFileName;
                        private String fileName;
                        private int loop;
                        private int startAt;
                        private int type;

                        public String getClientFileName() {
                            return clientFileName;
                        }

                        public void setClientFileName(String clientFileName) {
                            this.clientFileName = clientFileName;
                        }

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

                        /**
                         * Stored as an int, not as a long like the startAt fields in the
                         * performance beans.
                         */
                        public int getStartAt() {
                            return startAt;
                        }

                        public void setStartAt(int startAt) {
                            this.startAt = startAt;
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

            /**
             * Timing figures for the recognition. startAt is a long while the cost fields are
             * ints, so only startAt can hold a value above Integer.MAX_VALUE.
             */
            public static class PerformanceBean {
                private long startAt;
                private int sampleLogCost;
                private int recognitionTotal;
                private int imageSize;
                /**
                 * Typed as Object rather than a number, so its runtime type depends on the
                 * deserializer and the response; check it before casting.
                 */
                private Object textFineGrainTime;
                /**
                 * This nested breakdown has its own startAt; the two startAt values are stored
                 * independently.
                 */
                private ImagePerformanceLoggerBean imagePerformanceLogger;
                private int textOCRTime;

                /**
                 * The accessors pass the raw numbers through without unit conversion.
                 */
                public long getStartAt() {
                    return startAt;
                }

                public void setStartAt(long startAt) {
                    this.startAt = startAt;
                }

                public int getSampleLogCost() {
                    return sampleLogCost;
                }

                public void setSampleLogCost(int sampleLogCost) {
                    this.sampleLogCost = sampleLogCost;
                }

                public int getRecognitionTotal() {
                    return recognitionTotal;
                }

                public void setRecognitionTotal(int recognitionTotal) {
                    this.recognitionTotal = recognitionTotal;
                }

                public int getImageSize() {
                    return imageSize;
                }

                public void setImageSize(int imageSize) {
                    this.imageSize = imageSize;
                }

                public Object getTextFineGrainTime() {
                    return textFineGrainTime;
                }

                public void setTextFineGrainTime(Object textFineGrainTime) {
                    this.textFineGrainTime = textFineGrainTime;
                }

                public ImagePerformanceLoggerBean getImagePerformanceLogger() {
                    return imagePerformanceLogger;
                }

                public void setImagePerformanceLogger(ImagePerformanceLoggerBean imagePerformanceLogger) {
                    this.imagePerformanceLogger = imagePerformanceLogger;
                }

                public int getTextOCRTime() {
                    return textOCRTime;
                }

                public void setTextOCRTime(int textOCRTime) {
                    this.textOCRTime = textOCRTime;
                }

                /**
                 * Per-stage image timings, each an int that defaults to 0 when missing.
                 * recognitionTotal in the enclosing bean is not computed from these values here.
                 */
                public static class ImagePerformanceLoggerBean {
                    private long startAt;
                    private int imageTotalCost;
                    private int tempLoad;
                    private int featureCost;
                    private int topKCost;
                    private int queryIdCost;
                    private int imageLocposCost;
                    private int imageFineGrainPost;
                    private int vqCost;
                    /**
                     * The accessors use this exact spelling, so rename the field and its accessors
                     * together.
                     */
                    private int nimageFineGrainedPreprocess;

                    public int getNimageFineGrainedPreprocess() {
                        return nimageFineGrainedPreprocess;
                    }

                    public void setNimageFineGrainedPreprocess(int nimageFineGrainedPreprocess) {
                        this.nimageFineGrainedPreprocess = nimageFineGrainedPreprocess;
                    }

                    /**
                     * This startAt is a long, while every cost in this bean is an int.
                     */
                    public long getStartAt() {
                        return startAt;
                    }

                    public void setStartAt(long startAt) {
                        this.startAt = startAt;
                    }

                    public int getImageTotalCost() {
                        return imageTotalCost;
                    }

                    public void setImageTotalCost(int imageTotalCost) {
                        this.imageTotalCost = imageTotalCost;
                    }

                    public int getTempLoad() {
                        return tempLoad;
                    }

                    public void setTempLoad(int tempLoad) {
                        this.tempLoad = tempLoad;
                    }

                    public int getFeatureCost() {
                        return featureCost;
                    }

                    public void setFeatureCost(int featureCost) {
                        this.featureCost = featureCost;
                    }

                    public int getTopKCost() {
                        return topKCost;
                    }

                    public void setTopKCost(int topKCost) {
                        this.topKCost = topKCost;
                    }

                    public int getQueryIdCost() {
                        return queryIdCost;
                    }

                    public void setQueryIdCost(int queryIdCost) {
                        this.queryIdCost = queryIdCost;
                    }

                    public int getImageLocposCost() {
                        return imageLocposCost;
                    }

                    public void setImageLocposCost(int imageLocposCost) {
                        this.imageLocposCost = imageLocposCost;
                    }

                    public int getImageFineGrainPost() {
                        return imageFineGrainPost;
                    }

                    public void setImageFineGrainPost(int imageFineGrainPost) {
                        this.imageFineGrainPost = imageFineGrainPost;
                    }

                    public int getVqCost() {
                        return vqCost;
                    }

                    public void setVqCost(int vqCost) {
                        this.vqCost = vqCost;
                    }
                }
            }
        }
    }

    /**
     * Result of the second part: its own code, msg and state, alongside a device string, two
     * timing values and a prediction.
     */
    public static class FdsBean {
        private int code;
        private String device;
        private String msg;
        private PredictionBean prediction;
        /**
         * The snake_case names carry into the accessors, such as getPrediction_time. As doubles
         * they keep fractions, so 0.25 stays 0.25 rather than being cut to 0.
         */
        private double prediction_time;
        private double preprocess_time;
        /**
         * state is separate from code, and this class gives neither a fixed set of values.
         */
        private int state;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getDevice() {
            return device;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        /**
         * Null until set, so check it before reading x or y.
         */
        public PredictionBean getPrediction() {
            return prediction;
        }

        public void setPrediction(PredictionBean prediction) {
            this.prediction = prediction;
        }

        public double getPrediction_time() {
            return prediction_time;
        }

        public void setPrediction_time(double prediction_time) {
            this.prediction_time = prediction_time;
        }

        public double getPreprocess_time() {
            return preprocess_time;
        }

        public void setPreprocess_time(double preprocess_time) {
            this.preprocess_time = preprocess_time;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        /**
         * A single integer x and y pair, each 0 until set.
         */
        public static class PredictionBean {
            private int x;
            private int y;

            public int getX() {
                return x;
            }

            /**
             * Setters store values without bounds checks, so negative values are kept as given.
             */
            public void setX(int x) {
                this.x = x;
            }

            public int getY() {
                return y;
            }

            public void setY(int y) {
                this.y = y;
            }
        }
    }
}
