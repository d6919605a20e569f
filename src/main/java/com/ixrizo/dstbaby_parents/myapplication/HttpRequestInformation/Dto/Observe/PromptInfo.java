/*
 * Holds one record of ability label text, with a getter and setter pair for each field and no
 * other behaviour. The label is given at up to four levels, and most levels keep a Chinese name
 * beside an English one. The adult fields keep Chinese and English text side by side in the same
 * way. Every field starts as null, and each setter stores its argument as given with no checks, so
 * a caller must test for null before using any value.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Observe;

public class PromptInfo {
    //一级能力标签Id
    private Integer ability_class_one_id;
    /**
     * Stored separately from ability_class_one_id, with no link kept between the two. Both are
     * boxed Integer, so reading either into an int while it is still null throws
     * NullPointerException.
     */
    private Integer post_ability_id;

    //一级能力标签中文
    private String one_name;
    //一级能力标签英文
    private String class_english_name;
    //二级能力标签中文
    private String two_name;
    //二级能力标签英文
    private String class_two_english_name;
    //三级能力标签中文
    private String three_name;
    //三级能力标签英文
    private String class_three_english_name;
    //四级能力标签中文
    private String four_name;
    //四级能力标签英文
    private String class_four_english_name;

    /**
     * Chinese text paired with adult_action_english below, matching how the label levels pair a
     * Chinese and an English field. The two are set independently, so nothing keeps them in step.
     */
    private String adult_action;
    private String adult_action_english;
    //大人创造环境
    private String adult_create_environment;
    //大人创造环境英文
    private String adult_create_environment_english;
    /**
     * Unlike the adult fields above, parent_action and parent_create_environment have no English
     * counterpart in this class.
     */
    private String parent_action;
    private String parent_create_environment;

    /**
     * Returns the stored id unchanged, which is null when setAbility_class_one_id has not been
     * called.
     */
    public Integer getAbility_class_one_id() {
        return ability_class_one_id;
    }

    public void setAbility_class_one_id(Integer ability_class_one_id) {
        this.ability_class_one_id = ability_class_one_id;
    }

    public Integer getPost_ability_id() {
        return post_ability_id;
    }

    public void setPost_ability_id(Integer post_ability_id) {
        this.post_ability_id = post_ability_id;
    }

    /**
     * The name getters return the stored string as it is; an empty string and null are both passed
     * through without substitution.
     */
    public String getOne_name() {
        return one_name;
    }

    public void setOne_name(String one_name) {
        this.one_name = one_name;
    }

    public String getClass_english_name() {
        return class_english_name;
    }

    public void setClass_english_name(String class_english_name) {
        this.class_english_name = class_english_name;
    }

    public String getTwo_name() {
        return two_name;
    }

    public void setTwo_name(String two_name) {
        this.two_name = two_name;
    }

    public String getClass_two_english_name() {
        return class_two_english_name;
    }

    public void setClass_two_english_name(String class_two_english_name) {
        this.class_two_english_name = class_two_english_name;
    }

    public String getThree_name() {
        return three_name;
    }

    public void setThree_name(String three_name) {
        this.three_name = three_name;
    }

    public String getClass_three_english_name() {
        return class_three_english_name;
    }

    public void setClass_three_english_name(String class_three_english_name) {
        this.class_three_english_name = class_three_english_name;
    }

    public String getFour_name() {
        return four_name;
    }

    public void setFour_name(String four_name) {
        this.four_name = four_name;
    }

    public String getClass_four_english_name() {
        return class_four_english_name;
    }

    public void setClass_four_english_name(String class_four_english_name) {
        this.class_four_english_name = class_four_english_name;
    }

    public String getAdult_action() {
        return adult_action;
    }

    public void setAdult_action(String adult_action) {
        this.adult_action = adult_action;
    }

    public String getAdult_action_english() {
        return adult_action_english;
    }

    public void setAdult_action_english(String adult_action_english) {
        this.adult_action_english = adult_action_english;
    }

    public String getAdult_create_environment() {
        return adult_create_environment;
    }

    public void setAdult_create_environment(String adult_create_environment) {
        this.adult_create_environment = adult_create_environment;
    }

    public String getAdult_create_environment_english() {
        return adult_create_environment_english;
    }

    public void setAdult_create_environment_english(String adult_create_environment_english) {
        this.adult_create_environment_english = adult_create_environment_english;
    }

    public String getParent_action() {
        return parent_action;
    }

    public void setParent_action(String parent_action) {
        this.parent_action = parent_action;
    }

    public String getParent_create_environment() {
        return parent_create_environment;
    }

    public void setParent_create_environment(String parent_create_environment) {
        this.parent_create_environment = parent_create_environment;
    }
}
