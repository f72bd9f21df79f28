/*
 * Serializable image group: a folder name, its image list, and a count field that nothing here
 * ties to the list.
 */
package com.talroza.teacher.bean;

import java.io.Serializable;
import java.util.List;

/** 
 * 相册
 */  
public class ImageBucket implements Serializable{  
    public int count = 0;   //相册下面照片的总数
    public String bucketName;   //相册中每个照片文件夹的名字
    public List<ImageItem> imageList;   //相册中每组图片的列表
}
