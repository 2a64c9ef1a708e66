package com.evlenix.fulidashi.model;

/**
 * 直播课
 */
public class ClazzModel extends BaseModel {

}
