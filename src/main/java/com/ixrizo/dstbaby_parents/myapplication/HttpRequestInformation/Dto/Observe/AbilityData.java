/*
 * Holds one row of a layered ability tree, each field behind a plain getter and setter. It has
 * Integer ids for levels one to three, a name and an English name for each of levels one to four,
 * plus a post_ability_id and a status. Level four has names but no id field, so a fourth-level
 * entry is identified here only by its text. Nothing ties the levels together: a row may hold
 * three_name with a null ability_class_three_id, or an id whose names are null.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Observe;

public class AbilityData {

    /**
     * Unlike AbilityInfo, which has one class id and one name pair per entry, this class flattens
     * the path from level one to level four into a single object. PostDetail keeps a list of
     * these.
     */
    private Integer ability_class_one_id;
    private Integer ability_class_two_id;
    private String one_name;
    private String one_english_name;
    private String two_name;
    private String two_english_name;
    private Integer ability_class_three_id;
    private String three_name;
    private String three_english_name;
    private String four_name;
    private String four_english_name;
    private Integer post_ability_id;
    /**
     * status is an unchecked Integer that starts null; unboxing it to int before it is set throws
     * NullPointerException.
     */
    private Integer status;

    public Integer getAbility_class_one_id() {
        return ability_class_one_id;
    }

    public void setAbility_class_one_id(Integer ability_class_one_id) {
        this.ability_class_one_id = ability_class_one_id;
    }

    public Integer getAbility_class_two_id() {
        return ability_class_two_id;
    }

    public void setAbility_class_two_id(Integer ability_class_two_id) {
        this.ability_class_two_id = ability_class_two_id;
    }

    public String getOne_name() {
        return one_name;
    }

    public void setOne_name(String one_name) {
        this.one_name = one_name;
    }

    public String getOne_english_name() {
        return one_english_name;
    }

    public void setOne_english_name(String one_english_name) {
        this.one_english_name = one_english_name;
    }

    public String getTwo_name() {
        return two_name;
    }

    public void setTwo_name(String two_name) {
        this.two_name = two_name;
    }

    public String getTwo_english_name() {
        return two_english_name;
    }

    public void setTwo_english_name(String two_english_name) {
        this.two_english_name = two_english_name;
    }

    public Integer getAbility_class_three_id() {
        return ability_class_three_id;
    }

    public void setAbility_class_three_id(Integer ability_class_three_id) {
        this.ability_class_three_id = ability_class_three_id;
    }

    public String getThree_name() {
        return three_name;
    }

    public void setThree_name(String three_name) {
        this.three_name = three_name;
    }

    public String getThree_english_name() {
        return three_english_name;
    }

    public void setThree_english_name(String three_english_name) {
        this.three_english_name = three_english_name;
    }

    public String getFour_name() {
        return four_name;
    }

    public void setFour_name(String four_name) {
        this.four_name = four_name;
    }

    public String getFour_english_name() {
        return four_english_name;
    }

    public void setFour_english_name(String four_english_name) {
        this.four_english_name = four_english_name;
    }

    public Integer getPost_ability_id() {
        return post_ability_id;
    }

    public void setPost_ability_id(Integer post_ability_id) {
        this.post_ability_id = post_ability_id;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
