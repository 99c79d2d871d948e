/*
 * Holds one book's details as returned inside a BaseEntity by BookApi.getBookInfo. It is a plain
 * field-per-property bean with a getter and setter for each field and no other logic.
 */
package com.dravaren.basesdk.network.entity;

public class BookInfoEntity {

    /**
     * id and bookId are separate fields; this class never links them, and each is read and written
     * on its own.
     */
    private int id;
    private String name;
    private int recType;
    private String seriesTitle;
    private String coverImage;
    private String thumbnailCoverImage;
    private String description;
    private String author;
    private String isbn;
    /**
     * The numeric fields are primitives, so a value the response leaves out stays 0 and can't be
     * told apart from a real 0.
     */
    private int totalPage;
    private String publisher;
    private int period;
    private int status;
    private int state;
    /**
     * Image and resource locations are kept as plain strings; nothing here checks or parses them.
     */
    private String resourceDownloadURL;
    private String innerId;
    private int classification;
    private int grade;
    /**
     * Typed as Object, so this field holds whatever value the deserializer builds for it, and
     * callers must check its runtime type before use.
     */
    private Object createdTime;
    private int modelId;
    private int examine;
    private int speaker;
    /**
     * The only long field; its accessors pass the value through unchanged, so values beyond the
     * int range survive.
     */
    private long timestamp;
    private int bookId;

    /**
     * Getters return the fields directly; the string fields are null until set.
     */
    public String getAuthor() {
        return author;
    }

    public int getBookId() {
        return bookId;
    }

    public int getClassification() {
        return classification;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public Object getCreatedTime() {
        return createdTime;
    }

    public String getDescription() {
        return description;
    }

    public int getExamine() {
        return examine;
    }

    public int getGrade() {
        return grade;
    }

    public int getId() {
        return id;
    }

    public String getInnerId() {
        return innerId;
    }

    public String getIsbn() {
        return isbn;
    }

    public int getModelId() {
        return modelId;
    }

    public String getName() {
        return name;
    }

    public int getPeriod() {
        return period;
    }

    public String getPublisher() {
        return publisher;
    }

    public int getRecType() {
        return recType;
    }

    public String getResourceDownloadURL() {
        return resourceDownloadURL;
    }

    public String getSeriesTitle() {
        return seriesTitle;
    }

    public int getSpeaker() {
        return speaker;
    }

    public int getState() {
        return state;
    }

    public int getStatus() {
        return status;
    }

    public String getThumbnailCoverImage() {
        return thumbnailCoverImage;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getTotalPage() {
        return totalPage;
    }

    /**
     * Setters store their argument as given, including null for the string and object fields, with
     * no validation.
     */
    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public void setClassification(int classification) {
        this.classification = classification;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setCreatedTime(Object createdTime) {
        this.createdTime = createdTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExamine(int examine) {
        this.examine = examine;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInnerId(String innerId) {
        this.innerId = innerId;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setRecType(int recType) {
        this.recType = recType;
    }

    public void setResourceDownloadURL(String resourceDownloadURL) {
        this.resourceDownloadURL = resourceDownloadURL;
    }

    public void setSeriesTitle(String seriesTitle) {
        this.seriesTitle = seriesTitle;
    }

    public void setSpeaker(int speaker) {
        this.speaker = speaker;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setThumbnailCoverImage(String thumbnailCoverImage) {
        this.thumbnailCoverImage = thumbnailCoverImage;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * There is no range check, so a zero or negative totalPage is stored as is.
     */
    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
