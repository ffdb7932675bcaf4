/*
 * Plain holder of six share strings with getters and setters. Nothing is validated or defaulted,
 * so any field the caller never set reads back as null.
 */
package cn.jj.rn.discovery.model;

/**
 * 分享名片的参数，转成 json 交给 RN
 */
public class ShareModel {
    private String shareType;
    private String url;
    private String description;
    private String content;
    private String from;
    private String imageUrl;

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
