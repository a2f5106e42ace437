/*
 * Serializable description of one device linked to a scene, made of four strings. Each starts as
 * "", so the getters return non-null values until a setter stores null.
 */
package com.ao.supermanager.bean.v2;

import java.io.Serializable;

public class SceneLinkDev implements Serializable {
    /**
     * The fields and their accessors keep snake_case names. plc_device_id, product_image_url and
     * product_model carry the same names as the matching fields in SceneBean.
     */
    private String product_major_class_code = "";
    private String plc_device_id = "";
    private String product_image_url = "";
    private String product_model = "";

    public String getProduct_major_class_code() {
        return product_major_class_code;
    }

    public void setProduct_major_class_code(String product_major_class_code) {
        this.product_major_class_code = product_major_class_code;
    }

    public String getPlc_device_id() {
        return plc_device_id;
    }

    public void setPlc_device_id(String plc_device_id) {
        this.plc_device_id = plc_device_id;
    }

    public String getProduct_image_url() {
        return product_image_url;
    }

    public void setProduct_image_url(String product_image_url) {
        this.product_image_url = product_image_url;
    }

    public String getProduct_model() {
        return product_model;
    }

    public void setProduct_model(String product_model) {
        this.product_model = product_model;
    }

    /**
     * This explicit no-argument constructor adds nothing beyond the field initializers, so a new
     * instance holds four empty strings.
     */
    public SceneLinkDev() {
    }
}
