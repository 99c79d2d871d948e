/*
 * Static lookup data: two arrays of relationship labels, the first holding the closer family
 * terms, and a help page address.
 */
package com.evdevan.xunsmart;

public class AppConstants {

    public static String[] parentLabels = {"爸爸","妈妈","爷爷","奶奶","外公","外婆", "姥爷", "姥姥"};
    public static String[] relativeLabels = {"伯伯","伯母","叔叔","婶婶","姑父","姑妈","姨夫","姨妈","舅舅","舅妈","干爸","干妈","哥哥","姐姐","弟弟","妹妹"};

    public static String helpUrl = "https://application.helpdesk.example/helpcenter/index";
}
