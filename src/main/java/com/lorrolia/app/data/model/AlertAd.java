package com.lorrolia.app.data.model;

/** Pop-up ad from the home page; shown once per id. */
public class AlertAd {
    private String id;
    private String img;
    private String url;
    private String type;
    /**
     * Gson fills the private fields directly; there are no setters.
     */
    private boolean show;

    public String getId() { return id; }
    public String getImg() { return img; }
    public String getUrl() { return url; }
    public String getType() { return type; }
    public boolean getShow() { return show; }
}
