package com.evlenix.fulidashi.model;

/**
 * 问股
 */
public class AskStockModel extends BaseModel {

}
