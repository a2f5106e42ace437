package com.ao.supermanager.bean.v2;

import java.io.Serializable;
import java.util.List;

/**
 * 智能菜谱识别结果。
 */
public class SmartRecipe implements Serializable {
    private String imgUrl;
    private String cookingMethod;
    private String foods;
    private String remainingTime;
    private String temperature;
    private List<SmartRecipeStep> steps;

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getCookingMethod() {
        return cookingMethod;
    }

    public void setCookingMethod(String cookingMethod) {
        this.cookingMethod = cookingMethod;
    }

    public String getFoods() {
        return foods;
    }

    public void setFoods(String foods) {
        this.foods = foods;
    }

    public String getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(String remainingTime) {
        this.remainingTime = remainingTime;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public List<SmartRecipeStep> getSteps() {
        return steps;
    }

    public void setSteps(List<SmartRecipeStep> steps) {
        this.steps = steps;
    }
}
