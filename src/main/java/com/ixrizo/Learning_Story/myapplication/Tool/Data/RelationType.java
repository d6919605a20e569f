/*
 * Turns a relation code from 0 to 6 into a family-relation label: getType gives the Chinese label
 * and getTypeEn the English one. Both draw on two parallel sets of static strings indexed the same
 * way. The stored relationType field plays no part in these lookups, since both methods take the
 * code as an argument.
 */
package com.ixrizo.Learning_Story.myapplication.Tool.Data;

public class RelationType {

    /**
     * Defaults to 0, the same code that getType maps to the first label. The setter accepts any
     * value with no range check.
     */
    private Integer relationType = 0;

    /**
     * Each Chinese label here pairs with the English string in the same position below, and both
     * switches use the same code for each pair.
     */
    private static String  dad = "爸爸";
    private static String  mam = "妈妈";
    private static String  grandpa = "爷爷";
    private static String  grandma = "奶奶";
    private static String grandfather = "外公";
    private static String grandmother = "外婆";
    private static String other = "其它亲属";
    private static String dadEn = "dad";
    private static String mamEn = "mom";
    private static String grandpaEn = "grandpa";
    private static String grandmaEn = "grandma";
    private static String grandfatherEn = "grandfather";
    private static String grandmotherEn = "grandmother";
    private static String otherEn = "others";


    public Integer getRelationType() {
        return relationType;
    }

    public void setRelationType(Integer relationType) {
        this.relationType = relationType;
    }

    public String getType(Integer relation_type){
        String TypeName = "";
        // Codes outside 0 to 6 match no case, so the empty string from the initialiser is
        // returned; for example, 7 gives "".
        switch(relation_type){
            case 0:
                TypeName = dad;
                break;
            case 1:
                TypeName = mam;
                break;
            case 2:
                TypeName = grandpa;
                break;
            case 3:
                TypeName = grandma;
                break;
            case 4:
                TypeName = grandfather;
                break;
            case 5:
                TypeName = grandmother;
                break;
            case 6:
                TypeName = other;
                break;
        }
    return TypeName;
    }

    public String getTypeEn(Integer relation_type){
        String TypeName = "";
        switch(relation_type){
            case 0:
                TypeName = dadEn;
                break;
            case 1:
                TypeName = mamEn;
                break;
            case 2:
                TypeName = grandpaEn;
                break;
            case 3:
                TypeName = grandmaEn;
                break;
            case 4:
                TypeName = grandfatherEn;
                break;
            case 5:
                TypeName = grandmotherEn;
                break;
            case 6:
                TypeName = otherEn;
                break;
        }
        return TypeName;
    }
}
