package com.velrotor.linktop.model;

/**
 * The user that an ECG measurement is for, as the script sends it to startECG: fastjson fills it
 * from the script's JSON, and the SDK reads it when it works out the ECG values.
 */
public class UserProfile {

    private String name;

    /** As the script sends it, e.g. 1 for male. */
    private int gender;

    /** yyyy-MM-dd */
    private String birthday;

    /** cm */
    private int height;

    /** kg */
    private int weight;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
