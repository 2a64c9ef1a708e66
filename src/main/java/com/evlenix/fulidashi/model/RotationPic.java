/*
 * Holds an image URL, an int flag and a redirect URL for one picture. The three-argument
 * constructor sets all three. The empty constructor leaves both strings null and the flag 0, so
 * the setters must fill them.
 */
package com.evlenix.fulidashi.model;

public class RotationPic {
    private String imgUrl;
    private int inside_out_flag;
    private String redirect_url;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getInside_out_flag() {
        return inside_out_flag;
    }

    public void setInside_out_flag(int inside_out_flag) {
        this.inside_out_flag = inside_out_flag;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    public RotationPic(String imgUrl, int inside_out_flag, String redirect_url) {
        this.imgUrl = imgUrl;
        this.inside_out_flag = inside_out_flag;
        this.redirect_url = redirect_url;
    }

    public RotationPic() {
    }
}
