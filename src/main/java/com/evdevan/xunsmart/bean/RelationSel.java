/*
 * Pairs two int identifiers, ImageId and StrId, set by the constructor.
 */
package com.evdevan.xunsmart.bean;

public class RelationSel {

    public int ImageId;
    public int StrId;

    public RelationSel(int ImageId,int StrId){
        this.ImageId =  ImageId;
        this.StrId = StrId;
    }

}
